// Stand-in for the PLDroid player's IMediaController (com.pili.pldroid.player): the playback controls a
// PLVideoTextureView is given.
package com.pili.pldroid.player;

public interface IMediaController {
    void hide();
}
