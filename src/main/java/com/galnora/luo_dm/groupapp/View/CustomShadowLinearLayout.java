/*
 * A LinearLayout that paints its own filled background shape with a blurred shadow behind it,
 * configured from XML attributes. The attribute constructor reads colors and pixel sizes, then
 * sets a transparent background and software rendering. onDraw paints the shadow shape and then
 * the background shape over it, both inset by the shadow radius. Children are drawn after onDraw,
 * so they sit on top.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.galnora.luo_dm.groupapp.R;

public class CustomShadowLinearLayout extends LinearLayout{
    Paint bgPaint = new Paint();
    Paint shadowPaint = new Paint();

    /**
     * 阴影范围
     */
    float shadowRadius = 0;
    /**
     * All sizes are in pixels. The four padding fields only inset the shadow shape in onDraw and
     * do not change the layout's View padding.
     */
    float cornerRadius = 0;
    float paddingTop = 0;
    float paddingLeft = 0;
    float paddingRight = 0;
    float paddingBottom = 0;
    int shadowColor = 0 ;
    int backgroundColor = 0 ;

    public CustomShadowLinearLayout(Context context,  @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomShadowLinearLayout);
        shadowColor = a.getColor(R.styleable.CustomShadowLinearLayout_shadowColor, Color.BLACK);
        backgroundColor = a.getColor(R.styleable.CustomShadowLinearLayout_backgroundColor, Color.BLACK);
        cornerRadius = a.getDimensionPixelSize(R.styleable.CustomShadowLinearLayout_cornerRadius, 0);
        shadowRadius = a.getDimensionPixelSize(R.styleable.CustomShadowLinearLayout_shadowRadius, 0);
        paddingTop = a.getDimensionPixelSize(R.styleable.CustomShadowLinearLayout_paddingTop, 0);
        paddingLeft = a.getDimensionPixelSize(R.styleable.CustomShadowLinearLayout_paddingLeft, 0);
        paddingRight = a.getDimensionPixelSize(R.styleable.CustomShadowLinearLayout_paddingRight, 0);
        paddingBottom = a.getDimensionPixelSize(R.styleable.CustomShadowLinearLayout_paddingBottom, 0);
        a.recycle();
        // A ViewGroup with no background normally skips onDraw; setting one, even a transparent
        // one, makes it draw.
        setBackgroundColor(Color.TRANSPARENT);
        // BlurMaskFilter is not applied under hardware acceleration, hence the software layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Without attributes, every size and color stays 0, so any shapes drawn are transparent and
     * unblurred.
     */
    public CustomShadowLinearLayout(Context context) {
        super(context);
    }

    public CustomShadowLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        // BlurMaskFilter needs a radius above 0, so a radius of 0 means no filter. OUTER keeps
        // only the blur outside the shape.
        shadowPaint.setMaskFilter(shadowRadius > 0 ? new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.OUTER) : null);
        shadowPaint.setColor(shadowColor);
        bgPaint.setColor(backgroundColor);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // Example: a 200x100 view with shadowRadius 10 and all paddings 5 gives a shadow rect
            // of (15,15,185,85) and a background rect of (10,10,190,90), so the 10 px blur shows 5
            // px beyond the background.
            canvas.drawRoundRect(0 + shadowRadius + paddingLeft, 0 + shadowRadius + paddingTop, getWidth() - shadowRadius - paddingRight, getHeight() - shadowRadius - paddingBottom, cornerRadius, cornerRadius, shadowPaint);
            canvas.drawRoundRect(0 + shadowRadius, 0 + shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius, cornerRadius, cornerRadius, bgPaint);
        }else {
            // Before Lollipop the float-coordinate drawRoundRect is unavailable, so the corners
            // are square.
            canvas.drawRect(0 + shadowRadius + paddingLeft, 0 + shadowRadius + paddingTop, getWidth() - shadowRadius - paddingRight, getHeight() - shadowRadius - paddingBottom, shadowPaint);
            canvas.drawRect(0 + shadowRadius, 0 + shadowRadius, getWidth() - shadowRadius, getHeight() - shadowRadius, bgPaint);
        }
    }

}
