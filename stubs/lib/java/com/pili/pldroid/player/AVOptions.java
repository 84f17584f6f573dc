// Stand-in for the PLDroid player's AVOptions (com.pili.pldroid.player): the player options, of which
// callers set none.
package com.pili.pldroid.player;

public class AVOptions {
}
