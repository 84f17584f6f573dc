/*
 * A Fresco drawee view that draws a circular border ring and, inside it, its current drawable
 * cropped to a circle. Each draw computes centre and radius again if a size change reset them,
 * then draws the ring. It then turns the drawable into a bitmap, scales and crops it to a square
 * twice the radius wide, masks it with a circle, and draws it offset by half the border width.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 外圆内方的自定义图片
 */

public class PupImage extends SimpleDraweeView {

    /**
     * -1 means not yet computed. Both values are set on the first draw after a size change, from
     * the size at that moment.
     */
    private int cx = -1, cy = -1;//中心x ,y
    /**
     * Ring radius: half the width minus half the border width.
     */
    private int radius;//半径
    private int borderWidth;//边宽
    private int borderColor;//边色
    private Paint borderPaint;//画笔

    public PupImage(Context context) {
        super(context);
    }

    public PupImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PupImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PupImage(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public PupImage(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Marks centre and radius as stale so the next draw computes them for the new size.
        cx = -1;
        cy = -1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The paint is built once, on the first draw, using the border width and color at that
        // moment.
        if (borderPaint == null) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            borderPaint.setColor(borderColor);
        }
        if (cx == -1) {
            // The radius comes from the width only. The stroke is centred on the circle, so
            // subtracting half the border keeps it inside the view: width 100 and border 4 give cx
            // 50 and radius 48, with the ring from 46 to 50 pixels out.
            cx = getWidth() / 2;
            radius = cx - borderWidth / 2;
        }
        if (cy == -1) {
            cy = getHeight() / 2;
        }
        canvas.drawCircle(cx, cy, radius, borderPaint);
        // Uses the bitmap of a BitmapDrawable directly, otherwise renders the current drawable into
        // a bitmap. Offset by half the border so the image sits inside the ring.
        Drawable drawable = getDrawable();
        Bitmap source = drawable instanceof BitmapDrawable
                ? ((BitmapDrawable) drawable).getBitmap() : drawableToBitmap(drawable);
        // With radius 48 and border 4, the image is a 96-pixel square placed at 2, 2.
        canvas.drawBitmap(getRoundBitmap(source,radius*2),borderWidth/2,borderWidth/2,null);
    }

    /**
     * 裁剪图片
     *
     * @param bitmap 要处理的图片
     * @param len    长
     */
    private Bitmap getRoundBitmap(Bitmap bitmap, int len) {
        // Scales by the larger of the two ratios so the shorter side becomes len, then keeps a len
        // by len square from the top-left corner. Example: 200 x 100 with len 96 scales by 0.96 to
        // 192 x 96 and keeps the left 96 x 96; 100 x 200 becomes 96 x 192 and keeps the top
        // square.
        int bitmapW = bitmap.getWidth();
        int bitmapH = bitmap.getHeight();
        // 将较短边长度匹配圆(视图)
        Matrix matrix = new Matrix();
        float scale = Math.max(len / (bitmapW + 0.0f), len
                / (bitmapH + 0.0f));//取较大的缩放比,使较短边与len相等
        matrix.postScale(scale, scale);
        Bitmap scaleBitmap = Bitmap.createBitmap(bitmap, 0, 0,
                bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        bitmapW = scaleBitmap.getWidth();
        bitmapH = scaleBitmap.getHeight();
        // 裁剪处理
        Bitmap squareBitmap;
        if (bitmapH == bitmapW) {// 正方形
            squareBitmap = scaleBitmap;
        } else {
            if (bitmapH >= bitmapW) {// 长方形,此时height=width
                bitmapH = bitmapW;
            }

            // Setting the side to len makes up for rounding in the scaled size.
            if (bitmapH != len) {
                bitmapH = len;
            }
            squareBitmap = Bitmap.createBitmap(scaleBitmap, 0, 0, bitmapH,
                    bitmapH);
        }
        Bitmap output = Bitmap.createBitmap(squareBitmap.getWidth(),
                squareBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas myCanvas = new Canvas(output);
        Paint mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
        // The opaque circle is drawn first, then SRC_IN keeps only the picture pixels inside it;
        // its centre is len / 2, which equals radius because len is radius * 2.
        myCanvas.drawCircle(len / 2f, len / 2f, radius, mPaint);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        myCanvas.drawBitmap(squareBitmap, 0, 0, mPaint);
        return output;
    }

    private Bitmap drawableToBitmap(Drawable drawable) {
        // Renders the drawable at its current bounds into a bitmap the size of the view.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

}
