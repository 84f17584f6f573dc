/*
 * Decodes image files or URL streams at a power-of-two sample size so the decoded width lands just
 * under a target display width. The overloads that take Options expect them already filled by a
 * bounds-only decode (outWidth and outHeight) and do only the full decode. The path-and-width
 * overload does both passes itself. All of them pick the factor with caculateSample.
 */
package com.lormenix.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

    public static Bitmap compressBitmap(String path, BitmapFactory.Options options,int showingWidth) {
        double ratio = options.outWidth * 1d / options.outHeight;
        // ratio and showingHeight are only logged; the returned bitmap's size comes from
        // inSampleSize alone.
        int showingHeight = (int) (showingWidth / ratio);
        Log.e("RichText ratio", ratio + "  width:" + options.outWidth + "  height:" + options.outHeight);
        Log.e("RichText", "" + showingWidth + "  " + showingHeight);

        options.inJustDecodeBounds = false;
        options.inSampleSize = caculateSample(showingWidth, options.outWidth);
        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap compressBitmap(URL url, BitmapFactory.Options options,int showingWidth) throws IOException {
        InputStream instream;
        // A fresh stream is opened because the caller's bounds pass consumed its own, so the image
        // is downloaded a second time for the full decode.
        instream = url.openStream();
        double ratio = options.outWidth * 1d / options.outHeight;
        int showingHeight = (int) (showingWidth / ratio);

        Log.e("RichText ratio", ratio + "  width:" + options.outWidth + "  height:" + options.outHeight);
        Log.e("RichText", "" + showingWidth + "  " + showingHeight);

        options.inJustDecodeBounds = false;
        options.inSampleSize = caculateSample(showingWidth, options.outWidth);
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(instream, null, options);
        } finally {
            // The stream is closed even when decoding throws.
            instream.close();
        }
        Log.e("streamBitmapSize", "width:" + bitmap.getWidth() + " height:" + bitmap.getHeight() + " size:" + bitmap.getByteCount() / 1024.0 / 1024.0);

        return bitmap;
    }

    public static Bitmap compressBitmap(String path) {
        return compressBitmap(path, 1080);
    }

    public static Bitmap compressBitmap(String path, int showingWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = caculateSample(showingWidth, options.outWidth);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    private static int caculateSample(int showingWidth, int originWidth) {
        int sample = 1;
        // Doubles the factor until the sampled width falls below showingWidth: an original width
        // of 4000 and a target of 1080 step through 4000, 2000 and then 1000, so 4 is returned.
        while ((originWidth / sample) >= showingWidth) {
            sample *= 2;
        }
        return sample;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel.
        return (int) (dpValue * scale + 0.5f);
    }

}
