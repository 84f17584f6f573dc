/*
 * Html.ImageGetter that downloads each image source synchronously, so on Android it has to run off
 * the main thread, and returns a drawable sized to the given text view width. It reads the bounds
 * from one connection, then lets BitmapUtils fetch the image again and decode it at a sample size.
 * Finally it stretches the drawable's bounds to the full width while keeping the aspect ratio. An
 * exception while closing the first stream or decoding makes it return null.
 */
package com.lormenix.richtext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DefaultImageGetter implements Html.ImageGetter {
    private Context context;
    private int textViewWidth;

    public DefaultImageGetter(Context context, int textViewWidth) {
        this.context = context;
        this.textViewWidth = textViewWidth;
    }


    @Override
    public Drawable getDrawable(String source) {
        InputStream mInputStream = null;
        URL mUrl = null;
        try {
            mUrl = new URL(source);
            HttpURLConnection mConn = (HttpURLConnection) mUrl.openConnection();
            mConn.setConnectTimeout(5000);
            mInputStream = mConn.getInputStream();
        } catch (Exception e) {
            Log.e("tagErr", e.toString() + " " + source);
        }

        //图片解析成Drawable
        Bitmap mBitmap = null;
        Drawable mDrawable = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Bounds-only pass: fills outWidth and outHeight without allocating pixels.
        BitmapFactory.decodeStream(mInputStream, null, options);
        double ratio = options.outWidth * 1d / options.outHeight;
        try {
            mInputStream.close();
            mBitmap = BitmapUtils.compressBitmap(mUrl, options, textViewWidth);
        } catch (Exception e) {
            Log.e("tagErr", e.toString() + "   " + e.getMessage() + " " + source);
            return null;
        }

        mDrawable = new BitmapDrawable(context.getResources(), mBitmap);
        Log.e("RichTextDrawableSize", "width:" + mDrawable.getIntrinsicWidth() + " height:" + mDrawable.getIntrinsicHeight());

        // For example, a 2000x1000 image in a 1080-pixel view gives ratio 2 and height 540,
        // whatever size the sampled bitmap has.
        int showingHeight = (int) (textViewWidth / ratio);

        Log.e("RichTextShowingSize", "width:" + textViewWidth + " height:" + showingHeight + " ratio:" + ratio);


        //设置图片显示大小
        mDrawable.setBounds(0, 0, textViewWidth, showingHeight);

        return mDrawable;
    }
}
