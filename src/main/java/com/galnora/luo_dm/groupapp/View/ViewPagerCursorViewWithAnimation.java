/*
 * Draws a filled cursor bar with rounded ends for a tab strip whose width is split into counts
 * equal cells. As a page scroll offset changes, the bar stretches between cells and its colour
 * shifts between two colour resources. setXY computes the bar's edges and paint colour, then
 * invalidates; onDraw paints the bar inset by padding.
 */
package com.galnora.luo_dm.groupapp.View;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.galnora.luo_dm.groupapp.R;

public class ViewPagerCursorViewWithAnimation extends View {

    private Paint paint;
    private RectF rect;
    private int counts = 0, padding = 0,cursorColor;
    private float startX = 0, endX = 0;
    private Integer redSub, greenSub,blueSub,AlphaSub;
    /**
     * Field initializers run after the View super constructor and before init(), so both colours
     * exist when init computes the channel differences.
     */
    private int firstColor = getResources().getColor(R.color.feed_top_first);
    private int secColor = getResources().getColor(R.color.feed_top_secend);

    public ViewPagerCursorViewWithAnimation(Context context) {
        super(context);
        this.init();
    }

    public ViewPagerCursorViewWithAnimation(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public ViewPagerCursorViewWithAnimation(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        cursorColor = firstColor;
        paint.setColor(cursorColor);
        paint.setStyle(Paint.Style.FILL);
        rect = new RectF();
        //计算两个颜色之间的减数
        AlphaSub = Color.alpha(secColor) - Color.alpha(firstColor);
        redSub = Color.red(secColor) - Color.red(firstColor);
        greenSub = Color.green(secColor) - Color.green(firstColor);
        blueSub = Color.blue(secColor) - Color.blue(firstColor);
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    /**
     * Stores only the horizontal inset used by onDraw; it does not change the View's own padding.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    /**
     * counts must be positive, since w is an integer division by it. Example: width 300 and counts
     * 3 give w 100; position 0 with offset 0.25 gives startX 0 and endX 150, and offset 0.75 gives
     * startX 50 and endX 200.
     */
    public void setXY(int position, float offset) {
        int w = getMeasuredWidth() / this.counts;
        if (offset < 0.5) {
            this.endX = (float) (position + 1) * w + w * offset * 2;
            this.startX = position * w;
        } else {
            this.endX = (float) (position + 2) * w;
            this.startX = (float) (position) * w + w * (offset - 0.5f) * 2;
        }
        //设置颜色的改变，offset*颜色减数加上第一个颜色就是颜色的渐变
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("#");
        String AlphaColor;
        String redColor;
        String greenColor;
        String blueColor;
        // Position 0 moves from the first colour toward the second; other positions move back.
        // Example: red 0x20 to 0x80 gives redSub 96, so offset 0.5 yields 32 plus 48, hex 50.
        if (position == 0) {
            AlphaColor = Integer.toHexString((int)(Color.alpha(firstColor) + AlphaSub * offset));
            redColor = Integer.toHexString((int)(Color.red(firstColor) + redSub * offset ));
            greenColor = Integer.toHexString((int)(Color.green(firstColor) + greenSub * offset ));
            blueColor = Integer.toHexString((int)(Color.blue(firstColor) + blueSub * offset ));
        } else {
            AlphaColor=Integer.toHexString((int)(Color.alpha(secColor) + AlphaSub * offset * -1));
            redColor=Integer.toHexString((int)(Color.red(secColor) + redSub * offset * -1));
            greenColor=Integer.toHexString((int)(Color.green(secColor) + greenSub * offset * -1));
            blueColor=Integer.toHexString((int)(Color.blue(secColor) + blueSub * offset * -1));
        }
        // Each channel is padded to two hex digits so the string parses as #AARRGGBB.
        if(AlphaColor.length()==1) {
            AlphaColor = "0" + AlphaColor;
        }
        if(redColor.length()==1) {
            redColor = "0" + redColor;
        }
        if(greenColor.length()==1){
            greenColor="0"+greenColor;
        }
        if(blueColor.length()==1){
            blueColor="0"+blueColor;
        }

        stringBuffer.append(AlphaColor);
        stringBuffer.append(redColor);
        stringBuffer.append(greenColor);
        stringBuffer.append(blueColor);
        paint.setColor(Color.parseColor(stringBuffer.toString()));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.rect.set(this.startX + this.padding, 0, endX - this.padding, this.getMeasuredHeight());
        // A corner radius equal to the full height gives the bar rounded ends.
        canvas.drawRoundRect(this.rect, this.getMeasuredHeight(), this.getMeasuredHeight(), paint);

    }

}
