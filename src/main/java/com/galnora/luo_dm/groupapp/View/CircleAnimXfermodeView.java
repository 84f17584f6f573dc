/*
 * Draws a white rectangle into an offscreen layer, then clears a centred circle of the current
 * radius from it, so whatever lies behind shows through the hole. startAnim animates the radius
 * from 0 to half the view's diagonal over 800 ms and invalidates on every frame. When the
 * animation ends, it sets the radius back to 0 and sends the given message id to the handler.
 */
package com.galnora.luo_dm.groupapp.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在页面上的白色遮罩，中间的圆形空洞由小变大，把下面的页面展开出来。结束后给handler发送消息
 */
public class CircleAnimXfermodeView extends View {
    private Paint maskPaint;
    private Paint clearPaint;
    private float radius = 0;

    public CircleAnimXfermodeView(Context context) {
        this(context, null);
    }

    public CircleAnimXfermodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleAnimXfermodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setColor(Color.WHITE);
        clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode sets the pixels under the circle to transparent inside the layer.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * @param what    动画结束后发给handler的消息
     * @param handler 接收结束消息
     */
    public void startAnim(final int what, final Handler handler) {
        // Half the diagonal reaches the corners. For example, a 1080×1920 view gives hypot(540,
        // 960) ≈ 1101.5, so the final circle covers every pixel. This must run after layout,
        // because before layout the width and height are 0 and so is the end radius.
        float maxRadius = (float) Math.hypot(getWidth() / 2f, getHeight() / 2f);
        ValueAnimator animator = ValueAnimator.ofFloat(0, maxRadius).setDuration(800);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                radius = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                radius = 0;
                handler.sendEmptyMessage(what);
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The offscreen layer makes CLEAR erase only the white mask just drawn, not the canvas the
        // view draws into.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, clearPaint);
        // Restoring to the saved count composites the layer, with its hole, back onto the view's
        // canvas.
        canvas.restoreToCount(layer);
    }
}
