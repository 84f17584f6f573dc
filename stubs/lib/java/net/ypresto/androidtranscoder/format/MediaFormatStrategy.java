// Stand-in for android-transcoder's MediaFormatStrategy (net.ypresto.androidtranscoder.format): gives the
// output formats of a transcode from the input ones.
package net.ypresto.androidtranscoder.format;

import android.media.MediaFormat;

public interface MediaFormatStrategy {

    MediaFormat createVideoOutputFormat(MediaFormat inputFormat);

    MediaFormat createAudioOutputFormat(MediaFormat inputFormat);
}
