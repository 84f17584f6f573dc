/*
 * Fresco image view with pinch zoom, drag, double-tap reset and a single-tap callback. Both
 * gesture detectors read every touch event and edit one Matrix plus a tracked scale, and onDraw
 * applies that matrix to the canvas before normal drawing. Scale is clamped between 1 and 4, and
 * translation is clamped so the image edges never come inside the view. While zoomed, the parent
 * is asked not to intercept, so a pager or list cannot take the drag.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 可双指缩放、拖动的图片，双击复原，单击回调OnClickListener
 */
public class ZoomableDraweeView extends SimpleDraweeView {
    private static final float MAX_SCALE = 4f;
    private Matrix matrix = new Matrix();
    /**
     * Mirrors the matrix's scale so clamping needs no read-back; it must be reset together with
     * the matrix.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleGestureDetector;
    private GestureDetector gestureDetector;
    /**
     * Takes the nested interface with no View argument, so its setter overloads rather than
     * replaces View.setOnClickListener.
     */
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick();
    }

    public ZoomableDraweeView(Context context) {
        super(context);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ZoomableDraweeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    private void init() {
        scaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // The target scale is clamped first and then turned back into a relative factor;
                // e.g. at scale 3 a pinch factor of 2 would give 6, clamped to 4, so the matrix
                // scales by 4/3.
                float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
                factor = newScale / scale;
                scale = newScale;
                // Scaling about the pinch focus keeps the point under the fingers fixed.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                limitTranslate();
                return true;
            }
        });
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onClickListener != null) {
                    onClickListener.onClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                matrix.reset();
                scale = 1f;
                invalidate();
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At scale 1 the image exactly fills the view, so drags are ignored; distances are
                // old minus new position, hence the negation to follow the finger.
                if (scale > 1f) {
                    matrix.postTranslate(-distanceX, -distanceY);
                    limitTranslate();
                }
                return true;
            }
        });
    }

    /**
     * 放大后不能把图片拖出边界
     */
    private void limitTranslate() {
        float[] values = new float[9];
        matrix.getValues(values);
        // Translation may range from size*(1-scale) to 0; e.g. width 500 at scale 2 allows X from
        // -500 to 0.
        float minX = getWidth() - getWidth() * scale;
        float minY = getHeight() - getHeight() * scale;
        values[Matrix.MTRANS_X] = Math.min(0, Math.max(minX, values[Matrix.MTRANS_X]));
        values[Matrix.MTRANS_Y] = Math.min(0, Math.max(minY, values[Matrix.MTRANS_Y]));
        matrix.setValues(values);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event is fed to both detectors and then always consumed, so super.onTouchEvent and
        // its click handling never run.
        scaleGestureDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f) {
            // Only requested while zoomed, so at scale 1 a parent pager can still swipe.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = canvas.save();
        // Concatenates onto the existing canvas transform so padding and scroll offsets still
        // apply; restoreToCount undoes it afterwards.
        canvas.concat(matrix);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
