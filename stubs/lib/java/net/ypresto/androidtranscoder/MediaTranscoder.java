// Stand-in for android-transcoder's MediaTranscoder (net.ypresto.androidtranscoder): re-encoding needs the
// device's codecs, so transcodeVideo hands the input on unchanged: it copies the input file to the output
// path on a worker thread and reports completion (or the failure, or the cancel) on the main thread.
package net.ypresto.androidtranscoder;

import android.os.Handler;
import android.os.Looper;

import net.ypresto.androidtranscoder.format.MediaFormatStrategy;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class MediaTranscoder {

    private static MediaTranscoder sMediaTranscoder;

    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    public interface Listener {
        void onTranscodeProgress(double progress);

        void onTranscodeCompleted();

        void onTranscodeCanceled();

        void onTranscodeFailed(Exception exception);
    }

    public static synchronized MediaTranscoder getInstance() {
        if (sMediaTranscoder == null) {
            sMediaTranscoder = new MediaTranscoder();
        }
        return sMediaTranscoder;
    }

    /**
     * outFormatStrategy is never read, whereas android-transcoder asks it for the output formats.
     */
    public Future<Void> transcodeVideo(final String inPath, final String outPath, MediaFormatStrategy outFormatStrategy, final Listener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        return mExecutor.submit(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                Exception failure = null;
                try {
                    copy(inPath, outPath);
                } catch (Exception e) {
                    failure = e;
                }
                final Exception exception = failure;
                final boolean canceled = Thread.currentThread().isInterrupted() || exception instanceof InterruptedIOException;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (canceled) {
                            listener.onTranscodeCanceled();
                        } else if (exception != null) {
                            listener.onTranscodeFailed(exception);
                        } else {
                            // Progress is reported only once, at 1.0, just before completion,
                            // while the library reports it repeatedly during encoding.
                            listener.onTranscodeProgress(1.0);
                            listener.onTranscodeCompleted();
                        }
                    }
                });
                if (exception != null) {
                    throw exception;
                }
                return null;
            }
        });
    }

    private void copy(String inPath, String outPath) throws Exception {
        InputStream in = new FileInputStream(inPath);
        OutputStream out = new FileOutputStream(outPath);
        byte[] buffer = new byte[64 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            if (Thread.currentThread().isInterrupted()) {
                in.close();
                out.close();
                throw new InterruptedIOException("transcode canceled");
            }
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }
}
