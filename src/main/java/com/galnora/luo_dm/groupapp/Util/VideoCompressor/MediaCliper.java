/*
 * Copies the first part of a media file into a new MP4 without re-encoding. A background thread
 * reads every sample from all tracks with MediaExtractor and writes it through MediaMuxer. It
 * stops at the first sample later than a cutoff, which is the longest track duration times the
 * requested fraction. Success or the thrown exception is then posted to the listener through a
 * main-looper Handler held by the lazily created shared instance.
 */
package com.galnora.luo_dm.groupapp.Util.VideoCompressor;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.Handler;
import android.os.Looper;

import java.io.FileDescriptor;
import java.nio.ByteBuffer;

/**
 * describe：截取视频开头的一段（按占总时长的比例），不重新编码，直接复制音视频轨道
 */
public class MediaCliper {

    private static MediaCliper sMediaCliper;
    /**
     * The Handler is bound to the main looper, so listener callbacks land on the UI thread
     * whichever thread started the clip.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public interface Listener {
        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    public static MediaCliper getInstance() {
        if (sMediaCliper == null) {
            sMediaCliper = new MediaCliper();
        }
        return sMediaCliper;
    }

    /**
     * 在后台线程截取，结果在主线程回调
     *
     * @param percentage 截取部分占总时长的比例，大于 1 时截取整段
     */
    public void transcodeVideo(final FileDescriptor inFileDescriptor, final String outPath, final double percentage, final Listener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Every exception from clip is caught below and delivered to
                    // onTranscodeFailed, including failures from setDataSource, the muxer
                    // constructor or muxer state errors.
                    clip(inFileDescriptor, outPath, percentage);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeCompleted();
                        }
                    });
                } catch (final Exception e) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onTranscodeFailed(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void clip(FileDescriptor in, String outPath, double percentage) throws Exception {
        MediaExtractor extractor = new MediaExtractor();
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(in);
            muxer = new MediaMuxer(outPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            int trackCount = extractor.getTrackCount();
            // Maps each extractor track index to the index the muxer assigned, because the two
            // numberings need not match.
            int[] outTracks = new int[trackCount];
            // The cutoff is based on the longest track. If no track declares KEY_DURATION this
            // stays 0, so only samples stamped at time 0 are copied.
            long durationUs = 0;
            // The buffer starts at 1 MiB and grows to the largest KEY_MAX_INPUT_SIZE declared by
            // any track, so every readSampleData call fits.
            int maxInputSize = 1024 * 1024;
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = extractor.getTrackFormat(i);
                // Every track is selected, so the extractor returns the samples of all tracks
                // interleaved in one stream.
                extractor.selectTrack(i);
                outTracks[i] = muxer.addTrack(format);
                if (format.containsKey(MediaFormat.KEY_DURATION)) {
                    durationUs = Math.max(durationUs, format.getLong(MediaFormat.KEY_DURATION));
                }
                if (format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)) {
                    maxInputSize = Math.max(maxInputSize, format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE));
                }
            }
            // Example: with a duration of 10,000,000 µs and a percentage of 0.3, endUs is
            // 3,000,000. A percentage of 1.5 is clamped to 1.0 and keeps the whole 10,000,000. A
            // negative percentage gives a negative cutoff, so nothing is written.
            long endUs = (long) (durationUs * Math.min(percentage, 1.0));
            ByteBuffer buffer = ByteBuffer.allocate(maxInputSize);
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // MediaMuxer accepts addTrack only before start, so every track is added in the loop
            // above first.
            muxer.start();
            while (true) {
                // readSampleData always fills the buffer from position 0, so the offset is reset
                // on every sample.
                info.offset = 0;
                info.size = extractor.readSampleData(buffer, 0);
                // The loop stops at end of stream, when the size is negative, or at the first
                // sample past the cutoff. Because tracks are interleaved, one late sample from any
                // track ends every track.
                if (info.size < 0 || extractor.getSampleTime() > endUs) {
                    break;
                }
                info.presentationTimeUs = extractor.getSampleTime();
                info.flags = extractor.getSampleFlags();
                // The sample's source track is translated to its muxer track through outTracks.
                muxer.writeSampleData(outTracks[extractor.getSampleTrackIndex()], buffer, info);
                extractor.advance();
            }
            // stop finalizes the MP4 container and is reached only on the normal path. release in
            // the finally block runs in every case.
            muxer.stop();
        } finally {
            // muxer is still null when setDataSource or the MediaMuxer constructor threw.
            if (muxer != null) {
                muxer.release();
            }
            extractor.release();
        }
    }
}
