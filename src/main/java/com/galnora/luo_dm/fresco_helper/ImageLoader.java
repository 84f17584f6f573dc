/*
 * Loads images into SimpleDraweeView through Fresco: every overload turns its source (URL, file
 * path or drawable id) into a URI string and passes it to load(). load() builds one ImageRequest
 * with optional resizing, RGB_565 decoding and postprocessing, then puts a new controller on the
 * view; an empty source clears the view instead. getCachedImageOnDisk looks an image up in
 * Fresco's main disk cache, and downloadImage fetches the encoded bytes and writes them to the
 * file an IDownloadResult names, reporting through its callbacks.
 */
package com.galnora.luo_dm.fresco_helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.galnora.luo_dm.fresco_helper.listener.IDownloadResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * describe：通过 Fresco 把网络图片、本地文件、drawable 资源加载进 SimpleDraweeView，
 * 给出宽高时按该尺寸解码；另可把网络图片下载成文件
 */
public class ImageLoader {

    public static void loadImage(SimpleDraweeView simpleDraweeView, String url) {
        // Passing 0, 0 skips resizing, so the image decodes at its natural size.
        loadImage(simpleDraweeView, url, 0, 0);
    }

    public static void loadImage(SimpleDraweeView simpleDraweeView, String url, int reqWidth, int reqHeight) {
        load(simpleDraweeView, url, reqWidth, reqHeight, false, null);
    }

    /**
     * 小图：按 RGB_565 解码，省内存
     */
    public static void loadImageSmall(SimpleDraweeView simpleDraweeView, String url) {
        loadImageSmall(simpleDraweeView, url, 0, 0);
    }

    public static void loadImageSmall(SimpleDraweeView simpleDraweeView, String url, int reqWidth, int reqHeight) {
        load(simpleDraweeView, url, reqWidth, reqHeight, true, null);
    }

    public static void loadFile(SimpleDraweeView simpleDraweeView, String filePath) {
        loadFile(simpleDraweeView, filePath, 0, 0);
    }

    public static void loadFile(SimpleDraweeView simpleDraweeView, String filePath, int reqWidth, int reqHeight) {
        // An empty path becomes null so that load() clears the view; otherwise the path becomes a
        // file URI.
        load(simpleDraweeView, TextUtils.isEmpty(filePath) ? null : Uri.fromFile(new File(filePath)).toString(),
                reqWidth, reqHeight, false, null);
    }

    public static void loadDrawable(SimpleDraweeView simpleDraweeView, int resId) {
        loadDrawable(simpleDraweeView, resId, 0, 0);
    }

    public static void loadDrawable(SimpleDraweeView simpleDraweeView, int resId, int reqWidth, int reqHeight) {
        // Builds a res URI with this app's package as authority and the resource id as path, which
        // Fresco resolves to the drawable.
        String url = new Uri.Builder().scheme("res").authority(simpleDraweeView.getContext().getPackageName())
                .path(String.valueOf(resId)).build().toString();
        load(simpleDraweeView, url, reqWidth, reqHeight, false, null);
    }

    /**
     * 模糊显示（先缩小再放大），用作背景
     */
    public static void loadImageBlur(SimpleDraweeView simpleDraweeView, String url, int reqWidth, int reqHeight) {
        load(simpleDraweeView, url, reqWidth, reqHeight, false, new BasePostprocessor() {
            @Override
            public void process(Bitmap dest, Bitmap source) {
                // Shrinking to a sixteenth and stretching back with filtering blurs the image:
                // 800×600 becomes 50×37 (integer division), and Math.max keeps tiny images at
                // least 1 pixel wide and high.
                Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / 16),
                        Math.max(1, source.getHeight() / 16), true);
                // A null source rect draws the whole small bitmap, scaled to fill dest.
                new Canvas(dest).drawBitmap(small, null, new Rect(0, 0, dest.getWidth(), dest.getHeight()),
                        new Paint(Paint.FILTER_BITMAP_FLAG));
            }
        });
    }

    private static void load(SimpleDraweeView simpleDraweeView, String url, int reqWidth, int reqHeight,
                             boolean small, Postprocessor postprocessor) {
        // Clearing with a null URI keeps a reused view from showing its previous image.
        if (TextUtils.isEmpty(url)) {
            simpleDraweeView.setImageURI((Uri) null);
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(url));
        // Both sides must be positive; a single zero turns resizing off.
        if (reqWidth > 0 && reqHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(reqWidth, reqHeight));
        }
        if (small) {
            // RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha.
            builder.setImageDecodeOptions(ImageDecodeOptions.newBuilder()
                    .setBitmapConfig(Bitmap.Config.RGB_565).build());
        }
        if (postprocessor != null) {
            builder.setPostprocessor(postprocessor);
        }
        // Passing the view's current controller lets Fresco reuse it instead of allocating a new
        // one.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(builder.build())
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);
    }

    /**
     * 磁盘缓存中的图片文件，没有时为 null
     */
    public static File getCachedImageOnDisk(Uri uri) {
        // Uses the default encoded cache key for the request, so it finds only images stored under
        // that key; a miss returns null.
        ImageRequest request = ImageRequest.fromUri(uri);
        BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache()
                .getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, null));
        // The cast relies on the main disk cache handing back file-backed resources.
        return resource == null ? null : ((FileBinaryResource) resource).getFile();
    }

    /**
     * 下载图片原文件保存到 result.getFilePath()，在后台线程回调
     */
    public static void downloadImage(Context context, String url, final IDownloadResult result) {
        ImageRequest request = ImageRequest.fromUri(Uri.parse(url));
        // context is passed as the caller context of the fetch.
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(request, context);
        // CallerThreadExecutor runs the subscriber on whichever pipeline thread delivers the
        // result, which is why the result callbacks may run off the main thread.
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // Intermediate results are ignored; only the final one is written.
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> reference = dataSource.getResult();
                // A finished source with no result counts as a failure.
                if (reference == null) {
                    result.onFail();
                    return;
                }
                try {
                    File file = new File(result.getFilePath());
                    // Creates missing parent directories; a bare file name has no parent.
                    if (file.getParentFile() != null) {
                        file.getParentFile().mkdirs();
                    }
                    InputStream in = new PooledByteBufferInputStream(reference.get());
                    FileOutputStream out = new FileOutputStream(file);
                    try {
                        // Copies the pooled buffer to the file in 8 KB chunks.
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                        }
                    } finally {
                        // Both streams are closed even if a write throws, and onResult runs only
                        // after they are closed, so the file on disk is complete.
                        out.close();
                        in.close();
                    }
                    result.onResult(file.getPath());
                } catch (Exception e) {
                    // Any I/O error reports onFail instead of propagating.
                    result.onFail();
                } finally {
                    // Releasing the reference returns the buffer to Fresco's pool, on success and
                    // on failure alike.
                    CloseableReference.closeSafely(reference);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                // A failed fetch also reports onFail.
                result.onFail();
            }
        }, CallerThreadExecutor.getInstance());
    }
}
