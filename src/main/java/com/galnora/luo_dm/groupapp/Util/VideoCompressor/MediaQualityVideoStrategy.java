/*
 * Gives the same output shape as LowQualityVideoStratey (640x360 H.264 at 30 fps with 3-second key
 * frames, and mono 48 kbps AAC-LC) but at 1 Mbps video, so more picture detail is kept.
 */
package com.galnora.luo_dm.groupapp.Util.VideoCompressor;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

public class MediaQualityVideoStrategy implements MediaFormatStrategy {

    @Override
    public android.media.MediaFormat createVideoOutputFormat(android.media.MediaFormat inputFormat) {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360);
        format.setInteger(MediaFormat.KEY_BIT_RATE, 1000000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        // COLOR_FormatSurface makes the encoder take its frames from an input Surface rather than
        // from byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    @Override
    public android.media.MediaFormat createAudioOutputFormat(android.media.MediaFormat inputFormat) {
        // The input sample rate is kept and the channels are forced to 1; an input format without
        // a sample rate makes getInteger throw.
        android.media.MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, inputFormat.getInteger(android.media.MediaFormat.KEY_SAMPLE_RATE), 1);
        format.setInteger(android.media.MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(android.media.MediaFormat.KEY_BIT_RATE, 48000);
        return format;
    }

}
