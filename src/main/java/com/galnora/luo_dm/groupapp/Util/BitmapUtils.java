/*
 * Reads image files at reduced size by measuring their bounds first and picking a power-of-two
 * sample size. Also encodes bitmaps as JPEG, writes them to files, optionally lowering quality to
 * meet a size limit, and center-crops bitmaps. compress and writeBytes are the shared encode and
 * write steps behind every save method.
 */
package com.galnora.luo_dm.groupapp.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * describe：图片压缩、裁剪与保存
 */
public class BitmapUtils {

    /**
     * 按目标宽高算采样率
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // The size doubles while both halved dimensions still reach the request. A 4000x3000 image
        // asked for at 720x1280 stops at 2 (2000x1500), because at 4 the height 750 is under 1280.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * 按宽高采样读取图片文件
     */
    public static Bitmap compressImageFromFile(String srcPath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode only fills outWidth and outHeight without allocating pixels; the
        // second decode uses the chosen sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * 上传前读取：长边不超过约 1280
     */
    public static Bitmap compressImageFromFileNew(String srcPath) {
        return compressImageFromFile(srcPath, 720, 1280);
    }

    /**
     * 省内存读取：RGB_565，长边不超过约 960
     */
    public static Bitmap compressImageFromFileMemory(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        options.inSampleSize = calculateInSampleSize(options, 540, 960);
        options.inJustDecodeBounds = false;
        // RGB_565 uses 2 bytes per pixel and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        return BitmapFactory.decodeFile(srcPath, options);
    }

    /**
     * 缩略图
     */
    public static Bitmap getSmallBitmap(String filePath) {
        return compressImageFromFile(filePath, 480, 800);
    }

    /**
     * 按质量压缩写入 JPEG 文件
     */
    public static void compressBitmapByJni(Bitmap bitmap, int quality, String fileName) {
        try {
            writeBytes(compress(bitmap, quality), fileName);
        } catch (IOException e) {
            // Write failures are only printed; the caller gets no signal.
            e.printStackTrace();
        }
    }

    /**
     * 逐步降低质量直到不超过 maxSize KB 后写入文件
     */
    public static void compressAndGenImage(Bitmap image, String outPath, int maxSize) throws IOException {
        int quality = 100;
        byte[] bytes = compress(image, quality);
        // Sizes are whole kilobytes by integer division and quality stops at 10. So at most ten
        // encodes run, and the result can still exceed maxSize.
        while (bytes.length / 1024 > maxSize && quality > 10) {
            quality -= 10;
            bytes = compress(image, quality);
        }
        writeBytes(bytes, outPath);
    }

    /**
     * 以 JPEG 保存到 dir/name
     */
    public static void saveBitmap(Bitmap bitmap, String dir, String name) throws IOException {
        writeBytes(compress(bitmap, 100), dir + File.separator + name);
    }

    private static byte[] compress(Bitmap bitmap, int quality) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        return baos.toByteArray();
    }

    private static void writeBytes(byte[] bytes, String path) throws IOException {
        File file = new File(path);
        // Missing parent directories are created; an existing file at the path is overwritten.
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file);
        try {
            fos.write(bytes);
        } finally {
            fos.close();
        }
    }

    /**
     * 居中裁剪成 width × height（先等比缩放铺满）
     */
    public static Bitmap centerCropBitmap(Bitmap bitmap, int width, int height) {
        // The larger ratio makes the scaled image cover both target sides. 1000x500 cropped to
        // 200x200 scales by 0.4 to 400x200 and cuts from x 100, y 0.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.round(bitmap.getWidth() * scale);
        int scaledHeight = Math.round(bitmap.getHeight() * scale);
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }

    /**
     * 居中裁剪成边长 edgeLength 的正方形
     */
    public static Bitmap centerSquareScaleBitmap(Bitmap bitmap, int edgeLength) {
        return centerCropBitmap(bitmap, edgeLength, edgeLength);
    }

    public static int dip2px(Context context, float dpValue) {
        return BasicUtil.dip2px(context, dpValue);
    }
}
