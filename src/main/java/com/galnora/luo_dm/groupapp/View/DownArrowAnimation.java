/*
 * Draws a down-arrow bitmap twice, one under the other, and loops a fade-in, a slide and a
 * fade-out over them. startAnimation builds four ValueAnimators linked by listeners; they write
 * alpha and offset fields that draw reads through fresh paints each frame. The bitmap is loaded in
 * onMeasure, so drawing needs a measure pass first. stopAnimation must follow startAnimation and
 * must not be repeated before the next start, because it calls the animators and then drops them.
 */
package com.galnora.luo_dm.groupapp.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galnora.luo_dm.groupapp.R;

/**
 * Android 自定义View
 */

public class DownArrowAnimation extends View {
    private BitmapDrawable drawable;
    private Bitmap bitmap;

    /**
     * View size from the last measure; width also sets the arrows' horizontal scale.
     */
    private int width;
    private int height;

    private Paint firstArrowPaint;
    private Paint secondArrowPaint;
    private ValueAnimator secondAlphaAnimator;
    private ValueAnimator firstAlphaAnimator;
    private ValueAnimator finalAlphaAnimator;
    private ValueAnimator posAnimator;
    /**
     * Vertical offset of both arrows, from 0 to 20 px during the slide.
     */
    private float moveLength = 0;
    /**
     * Alpha from 0 to 255 for the upper arrow; secondAlphaChange holds the lower arrow's alpha.
     */
    private int firstAlphaChange = 0;
    private int secondAlphaChange = 0;
    /**
     * Timeline of each loop in ms: the lower arrow fades in from 0 to 1800, the upper from 800 to
     * 1800, the slide runs from 1600 to 2600, both arrows fade out from 2600 to 3100, and then the
     * loop repeats.
     */
    private final int fadeInSumTime = 1800;
    private final int fadeInDelay = 800;
    private final int moveTime = 1000;
    private final int fadeOutTime = 500;

    /**
     * True from startAnimation until stopAnimation; the chaining listeners continue only while it
     * is true.
     */
    private Boolean animatorStarted = false;

    public DownArrowAnimation(Context context) {
        super(context);
    }

    public DownArrowAnimation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DownArrowAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startAnimation() {
        animatorStarted = true;
        secondAlphaAnimator = ValueAnimator.ofInt(0, 255);
        secondAlphaAnimator.setDuration(fadeInSumTime);
        secondAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                secondAlphaChange = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        // Each time the lower fade-in starts, including every loop restart, it starts the upper
        // fade-in and the slide, and their own start delays set their offsets.
        secondAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (animatorStarted) {
                    firstAlphaAnimator.start();
                    posAnimator.start();
                }
            }
        });
        firstAlphaAnimator = ValueAnimator.ofInt(0, 255);
        firstAlphaAnimator.setDuration(moveTime);
        firstAlphaAnimator.setStartDelay(fadeInDelay);
        // There is no invalidate here; the lower fade-in, which runs until the same 1800 ms,
        // triggers the redraws.
        firstAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                firstAlphaChange = (int) valueAnimator.getAnimatedValue();
            }
        });
        posAnimator = ValueAnimator.ofFloat(0f, 10f);
        posAnimator.setDuration(moveTime);
        posAnimator.setStartDelay(1600L);
        posAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The animated value of 0 to 10 is doubled, giving a 0 to 20 px shift.
                moveLength = (float) valueAnimator.getAnimatedValue() * 2.0f;
                invalidate();
            }
        });
        posAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorStarted) {
                    finalAlphaAnimator.start();
                }
            }
        });

        // Drives both alphas together from 255 to 0 so that the arrows fade out as one.
        finalAlphaAnimator = ValueAnimator.ofInt(255, 0);
        finalAlphaAnimator.setDuration(fadeOutTime);
        finalAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                firstAlphaChange = (int) valueAnimator.getAnimatedValue();
                secondAlphaChange = (int) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        finalAlphaAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (animatorStarted) {
                    // The offset is reset before restarting so that the arrows return to the top
                    // for the next loop.
                    moveLength = 0f;
                    secondAlphaAnimator.start();
                }
            }
        });
        // Started last because its start listener starts firstAlphaAnimator and posAnimator, which
        // must already be assigned.
        secondAlphaAnimator.start();
    }

    public void stopAnimation() {
        // Cleared before cancelling because cancel() still fires onAnimationEnd, and the end
        // listeners would otherwise start the next step.
        animatorStarted = false;
        if (secondAlphaAnimator.isStarted()) {
            secondAlphaAnimator.cancel();
        }
        if (firstAlphaAnimator.isStarted()) {
            firstAlphaAnimator.cancel();
        }
        if (finalAlphaAnimator.isStarted()) {
            finalAlphaAnimator.cancel();
        }
        if (posAnimator.isStarted()) {
            posAnimator.cancel();
        }
        secondAlphaAnimator = null;
        firstAlphaAnimator = null;
        finalAlphaAnimator = null;
        posAnimator = null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The drawable must be a BitmapDrawable or the cast throws; loading it here leaves bitmap
        // null until the first measure.
        drawable = ((BitmapDrawable) getResources().getDrawable(R.drawable.down_arrow));
        bitmap = drawable.getBitmap();
        width = measureWidth(widthMeasureSpec);
        height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    private int measureWidth(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            // AT_MOST takes the bitmap width; EXACTLY and UNSPECIFIED keep the spec size.
            specSize = bitmap.getWidth();
        }
        return specSize;
    }

    private int measureHeight(int measureSpec) {
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        if (specMode == MeasureSpec.AT_MOST) {
            // Leaves room for two stacked arrows plus 30 px, which covers the 20 px slide; a 40 px
            // bitmap gives 110.
            specSize = bitmap.getHeight() * 2 + 30;
        }
        return specSize;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // The arrows are drawn after super.draw, so they cover the background.
        initDrawPaint();
        drawArrow(canvas);
    }

    private void drawArrow(Canvas canvas) {
        // Shifts the canvas once, which moves both arrows by the slide offset.
        canvas.translate(0, moveLength);
        Matrix matrix = new Matrix();
        // Stretches the bitmap only horizontally to the view width: a 30 px bitmap in a 60 px view
        // is scaled 2x, with its height unchanged.
        matrix.setScale(width / (float) bitmap.getWidth(), 1f);
        canvas.drawBitmap(bitmap, matrix, firstArrowPaint);
        canvas.save();
        // The lower arrow sits one bitmap height below the upper one.
        canvas.translate(0, bitmap.getHeight());
        Matrix matrix2 = new Matrix();
        matrix2.setScale(width / (float) bitmap.getWidth(), 1f);
        canvas.drawBitmap(bitmap, matrix2, secondArrowPaint);
    }

    private void initDrawPaint() {
        // New paints are made each frame so that they carry the current alphas set by the
        // animators.
        firstArrowPaint = new Paint();
        firstArrowPaint.setAlpha(firstAlphaChange);
        firstArrowPaint.setAntiAlias(true);
        secondArrowPaint = new Paint();
        secondArrowPaint.setAlpha(secondAlphaChange);
        secondArrowPaint.setAntiAlias(true);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public Boolean getAnimatorStarted() {
        return animatorStarted;
    }
}
