/*
 * Tells the transcoder what to produce for a smaller re-encode: H.264 video at 640x360, 560 kbps
 * and 30 fps with a key frame every 3 seconds, plus mono AAC-LC audio at 48 kbps.
 */
package com.galnora.luo_dm.groupapp.Util.VideoCompressor;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

public class LowQualityVideoStratey implements MediaFormatStrategy {
    @Override
    public android.media.MediaFormat createVideoOutputFormat(android.media.MediaFormat inputFormat) {
        // The output size is fixed and inputFormat is ignored here, so every source is scaled to
        // 640x360.
        MediaFormat format = android.media.MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360);
        format.setInteger(android.media.MediaFormat.KEY_BIT_RATE, 560000);
        format.setInteger(android.media.MediaFormat.KEY_FRAME_RATE, 30);
        format.setInteger(android.media.MediaFormat.KEY_I_FRAME_INTERVAL, 3);
        format.setInteger(android.media.MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        return format;
    }

    @Override
    public android.media.MediaFormat createAudioOutputFormat(android.media.MediaFormat inputFormat) {
        // Only the sample rate comes from the input and the channel count is forced to 1;
        // getInteger throws if the input format has no sample rate.
        android.media.MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, inputFormat.getInteger(android.media.MediaFormat.KEY_SAMPLE_RATE), 1);
        format.setInteger(android.media.MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(android.media.MediaFormat.KEY_BIT_RATE, 48000);
        return format;
    }
}
