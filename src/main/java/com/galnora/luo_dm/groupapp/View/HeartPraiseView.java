/*
 * Draws a tappable picture with an optional text label, such as a like button with a count. XML
 * attributes set the picture size, padding, text color and size, two bitmaps, and which side of
 * the picture the text sits on. onMeasure rebuilds the paints and sizes the view around picture
 * and text; onDraw then picks the bitmap by status and places picture and text for the chosen
 * side. changeStatus sets or flips the state, updates the count text, requests a new layout and
 * runs a three-step animation whose scale field each draw reads. A release inside the picture's
 * last drawn rectangle, widened by padding, goes to the click listener.
 */
package com.galnora.luo_dm.groupapp.View;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.galnora.luo_dm.groupapp.R;

public class HeartPraiseView extends View {
    private String zanText = "";//赞文字
    /**
     * Null until setZan(Integer) is called; while it is null, changeStatus without text leaves
     * zanText unchanged.
     */
    private Integer zanNum;//赞数量值
    /**
     * At draw time, true selects highLightBitmap and false selects normalBitmap.
     */
    private Boolean status = false;//赞状态
    private Paint bitMapPaint;//位图画笔
    private TextPaint textPaint;//文字画笔
    private Paint.FontMetrics fontMetrics;//文字度量
    private Bitmap bitmap, highLightBitmap = null, normalBitmap = null;//位图
    private int textColor = 0;//颜色
    /**
     * 12dp converted to pixels; getContext() is already usable here because field initializers run
     * after the super constructor.
     */
    private float textSize = dip2px(getContext(), 12);//文字大小
    private float picWidth = 0;//图片宽
    private float picHeight = 0;//图片高
    /**
     * 0 puts the text above the picture, 1 below it, 2 to its left, and any other value to its
     * right.
     */
    private int textPosition;//文字方位
    /**
     * Space around the picture; it also sets how far the picture grows at the animation peak and
     * widens the touch area.
     */
    private float padding;//文字与图片间隔
    private boolean isShowText;//是否显示文字
    /**
     * Picture rectangle from the latest draw; onTouchEvent reuses it for hit testing.
     */
    private RectF rectF;//矩形
    private OnZanClickListener onZanClickListener = null;//内置监听器
    /**
     * Animated picture scale, 1 at rest.
     */
    private float scale = 1;//缩放比
    private AnimatorSet jumpAnimation;//动画集

    /**
     * No attributes are read here, so picture size and padding stay 0 and both bitmaps stay null;
     * only text is drawn.
     */
    public HeartPraiseView(Context context) {
        super(context);
    }

    //自定义属性
    public HeartPraiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The second argument of each getter is the value used when the attribute is absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.HeartPraiseView);
        //获取各种属性，并有默认值
        textColor = ta.getColor(R.styleable.HeartPraiseView_hpvTextColor, Color.BLACK);
        textSize = ta.getDimensionPixelSize(R.styleable.HeartPraiseView_hpvTextSize, (int) textSize);
        picWidth = ta.getDimensionPixelSize(R.styleable.HeartPraiseView_hpvPicWidth, 0);
        picHeight = ta.getDimensionPixelSize(R.styleable.HeartPraiseView_hpvPicHeight, 0);
        padding = ta.getDimensionPixelSize(R.styleable.HeartPraiseView_hpvPadding, 0);
        isShowText = ta.getBoolean(R.styleable.HeartPraiseView_hpvIsShowText, false);
        // The default of 3 places the text to the right of the picture.
        textPosition = ta.getInt(R.styleable.HeartPraiseView_hpvTextPosition, 3);
        // -1 marks an unset attribute, and the drawable is then skipped; a set drawable must be a
        // BitmapDrawable or the cast below throws.
        int normalId = ta.getResourceId(R.styleable.HeartPraiseView_hpvNormalSrc, -1);
        int highLightId = ta.getResourceId(R.styleable.HeartPraiseView_hpvHighLightSrc, -1);
        //获取SRC;
        if (normalId != -1)
            normalBitmap = ((BitmapDrawable) getResources().getDrawable(normalId)).getBitmap();
        if (highLightId != -1)
            highLightBitmap = ((BitmapDrawable) getResources().getDrawable(highLightId)).getBitmap();
        // The TypedArray must not be used after recycle, so every value is read first.
        ta.recycle();
    }

    public HeartPraiseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The paints are rebuilt on every measure pass, so the current textColor and textSize take
        // effect, and textPaint exists before measureHeight and onDraw read it.
        initPaint();
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * Under EXACTLY the parent size is used as is. Otherwise the width is the picture plus padding
     * on both sides, plus 1 to make up for truncation. Side text adds its width; text above or
     * below only widens the view when it is wider. Example: picWidth 40, padding 10 and text
     * measuring 30 give 61; position 3 makes 61 + 31 = 92, and position 0 keeps 61.
     */
    private int measureWidth(int widthMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(widthMeasureSpec);//得到mod
        int specSize = MeasureSpec.getSize(widthMeasureSpec);//得到尺寸
        if (specMode == MeasureSpec.EXACTLY) {//模式
            //如果精准模式,直接赋值尺寸
            result = specSize;
        } else {
            //否则,要自行赋值计算好的尺寸
            result = (int) (padding * 2 + picWidth) + 1;
            if (!zanText.equals("") && textPaint != null) {
                //如果有文字就重新计算的到的widthSize,再获得大值
                int testSize = (int) (textPaint.measureText(zanText) + 1);
                if (textPosition == 2 || textPosition == 3) {
                    result += testSize;
                } else if (textPosition == 0 || textPosition == 1) {
                    if (result <= testSize) {
                        result = testSize;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Mirrors measureWidth on the vertical axis, with |top| + bottom + 1 as the text height.
     * Example: picHeight 40, padding 10, top -30 and bottom 8 give 61 and 39; position 1 yields
     * 100, and position 3 keeps 61.
     */
    private int measureHeight(int heightMeasureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(heightMeasureSpec);
        int specSize = MeasureSpec.getSize(heightMeasureSpec);
        if (specMode == MeasureSpec.EXACTLY) {
            result = specSize;
        } else {
            result = (int) (picHeight + padding * 2) + 1;//主要是这个.高设置,如果有差值,差值直接加载padding上
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            int testSize = (int) (Math.abs(fm.top) + fm.bottom) + 1;
            if (!zanText.equals("") && textPaint != null) {
                if (textPosition == 0 || textPosition == 1) {
                    result += testSize;
                } else if (textPosition == 2 || textPosition == 3) {
                    if (result <= testSize) {
                        result = testSize;
                    }
                }
            }
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The metrics are refreshed on each draw because initPaint may have replaced textPaint
        // since the last one.
        fontMetrics = textPaint.getFontMetrics();
        drawBitMap(canvas);
        drawText(canvas);
    }

    //初始化画笔
    private void initPaint() {
        bitMapPaint = new Paint();
        bitMapPaint.setAntiAlias(true);//抗锯齿
        textPaint = new TextPaint();
        textPaint.setColor(textColor);//画笔颜色
        textPaint.setTextSize(textSize);//字体大小
        textPaint.setAntiAlias(true);//抗锯齿
        textPaint.setTextAlign(Paint.Align.LEFT);//水平对齐
    }

    //绘图
    private void drawBitMap(Canvas canvas) {
        if (status) {
            bitmap = highLightBitmap;
        } else {
            bitmap = normalBitmap;
        }
        float realPicHeight = picHeight * scale;//缩放时变化的高度
        float realPicWidth = picWidth * scale;//缩放时变化的宽度
        // In the text layouts each edge moves out by diffPic / 2, so the picture grows around its
        // resting centre; with picWidth 40 and scale 1.5, diffPic is 20 and each edge moves 10
        // pixels.
        float diffPic = realPicWidth - picWidth;//用以去补正图片作为中点时,游离点偏离中点的差值

        if (zanText.equals("")) {
            //如果无文字,则直接缩放图片位。
            rectF = new RectF((getMeasuredWidth() - realPicWidth) / 2, (getMeasuredHeight()
                    - realPicHeight) / 2, (getMeasuredWidth() - realPicWidth) / 2 + realPicWidth,
                    (getMeasuredHeight() - realPicHeight) / 2 + realPicHeight);
        } else {
            //如果有文字,则根据方位放置
            switch (textPosition) {
                // Text above: the picture is centred horizontally, with its resting bottom edge
                // padding above the view's bottom.
                case 0:
                    rectF = new RectF((getMeasuredWidth() - realPicWidth) / 2, getMeasuredHeight() - padding - diffPic / 2 - picHeight, (getMeasuredWidth() - realPicWidth) / 2 + realPicWidth, getMeasuredHeight() - padding + diffPic / 2);

                    break;
                // Text below: the picture's resting top edge sits padding below the view's top.
                case 1:
                    rectF = new RectF((getMeasuredWidth() - realPicWidth) / 2, padding - diffPic / 2, (getMeasuredWidth() - realPicWidth) / 2 + realPicWidth, padding + picHeight + diffPic / 2);
                    break;
                // Text to the left: the picture's resting right edge sits padding inside the
                // view's right edge, centred vertically.
                case 2:
                    rectF = new RectF(
                            getMeasuredWidth() - picWidth - padding - diffPic / 2,
                            (getMeasuredHeight() - realPicHeight) / 2,
                            getMeasuredWidth() - padding + diffPic / 2,
                            (getMeasuredHeight() - realPicHeight) / 2 + realPicHeight);
                    break;
                // Text to the right, including the default 3: the picture's resting left edge sits
                // at padding.
                default:
                    rectF = new RectF(
                            padding - diffPic / 2,
                            (getMeasuredHeight() - realPicHeight) / 2,
                            padding + picWidth + diffPic / 2,
                            (getMeasuredHeight() - realPicHeight) / 2 + realPicHeight);
                    break;
            }
        }
        // With no bitmap for the current status nothing is drawn, but rectF has still been updated
        // for hit testing.
        if (bitmap != null)
            canvas.drawBitmap(bitmap, null, rectF, bitMapPaint);
    }

    //绘文字
    private void drawText(Canvas canvas) {
        float textWidth = textPaint.measureText(zanText);//文字宽
        // This baseline centres the text vertically: half the height plus half of |top| - bottom.
        // Example: height 60, top -30 and bottom 8 give 30 + 11 = 41.
        float nomal = getMeasuredHeight() / 2 + (Math.abs(fontMetrics.top) - fontMetrics.bottom) / 2;
        switch (textPosition) {
            case 0:
                // A baseline of |top| - bottom keeps the text in the strip above the picture.
                canvas.drawText(zanText, (getMeasuredWidth() - textWidth) / 2, Math.abs(fontMetrics.top) - fontMetrics.bottom, textPaint);
                break;
            case 1:
                canvas.drawText(zanText, (getMeasuredWidth() - textWidth) / 2, picHeight + padding + (Math.abs(fontMetrics.top) - fontMetrics.bottom), textPaint);
                break;
            case 2:
                canvas.drawText(zanText, 0, nomal, textPaint);
                break;
            default:
                // The text starts past the picture and the padding on both its sides.
                canvas.drawText(zanText, picWidth + padding * 2, nomal, textPaint);
                break;
        }
    }

    /**
     * 改变状态供外部调用
     */
    public void changeStatus() {
        // Toggles the status and, when zanNum is set, counts up or down.
        changeStatus(null, null);
    }

    public void changeStatus(String text) {
        changeStatus(null, text);
    }

    public void changeStatus(Boolean status) {
        changeStatus(status, null);
    }

    //改变状态内部
    public void changeStatus(Boolean status, String text) {
        // A null status flips the state. A non-null text replaces the label; otherwise a set
        // zanNum goes up by one when the new state is on and down by one when it is off, never
        // below 0. Example: zanNum 0 with the state turning off gives -1, which is stored as 0.
        if (status != null) {
            this.status = status;
        } else {
            this.status = !this.status;
        }
        if (text != null) {
            zanText = text;
            // A new layout is requested because the new text can change the measured size.
            requestLayout();
        } else {
            if (zanNum != null) {
                if (this.status) {
                    zanNum++;
                } else {
                    zanNum--;
                }
                zanNum = zanNum < 0 ? 0 : zanNum;
                zanText = String.valueOf(zanNum);
                requestLayout();
            }
        }
        //这里是动画的集:放大、缩小、再恢复
        if (jumpAnimation != null) {
            jumpAnimation.cancel();
        }
        jumpAnimation = new AnimatorSet();
        // The peak scale is (picWidth + 2 * padding) / picWidth, so the picture grows into its
        // padding; picWidth 40 and padding 10 give 1.5.
        ValueAnimator animation1 = ObjectAnimator.ofFloat(1f, (picWidth + padding * 2) / (picWidth));
        animation1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the value in scale and redraws, and drawBitMap reads it.
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animation1.setDuration(200);
        animation1.setInterpolator(new AccelerateDecelerateInterpolator());
        // Falls from the peak to 0.8, below resting size.
        ValueAnimator animation2 = ObjectAnimator.ofFloat((picWidth + padding * 2) / (picWidth), 0.8F);
        animation2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animation2.setDuration(200);
        animation2.setInterpolator(new AccelerateDecelerateInterpolator());
        ValueAnimator animation3 = ObjectAnimator.ofFloat(0.8f, 1f);
        animation3.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scale = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animation3.setDuration(100);
        animation3.setInterpolator(new AccelerateDecelerateInterpolator());
        // Grow, shrink to 0.8, then settle at 1 over 200 + 200 + 100 = 500 ms. Each call cancels
        // the previous set, then builds and starts a new one.
        jumpAnimation.playSequentially(animation1, animation2, animation3);
        jumpAnimation.start();
    }

    //dp,px单位转化
    public static int dip2px(Context context, float dpValue) {
        // Multiplies by the screen density and adds 0.5 so the int cast rounds to nearest.
        // Example: 5dp at density 1.5 gives 7.5 + 0.5 = 8.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public String getZanText() {
        return zanText;
    }

    public Integer getZanNum() {
        return zanNum;
    }

    //下面都是一些公有方法
    public void setZan(String text) {
        // Replaces only the label; zanNum keeps its value and later changeStatus calls without
        // text still count from it.
        this.zanText = text;
        invalidate();
        requestLayout();
    }

    public void setZan(Integer num) {
        // Keeps text and counter in step, so changeStatus counts from num.
        this.zanText = num + "";
        this.zanNum = num;
        invalidate();
        requestLayout();
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        // This only redraws; textPaint takes the new color at the next measure pass.
        this.textColor = textColor;
        invalidate();
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
        requestLayout();
    }

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        // Sets the state with no animation and no change to the count.
        this.status = status;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the normal View touch handling applies.
        if (onZanClickListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                float x = event.getX();
                float y = event.getY();
                // The hit area is the picture rectangle from the last draw, grown by padding on
                // each side.
                if (x >= rectF.left - padding &&
                        x <= rectF.right + padding &&
                        y >= rectF.top - padding &&
                        y <= rectF.bottom + padding) {
                    onZanClickListener.onZanClick(this);
                }
                break;
            default:
                break;
        }
        // Consuming every event while a listener is set keeps ACTION_UP coming to this view after
        // ACTION_DOWN.
        return true;
    }

    public void setOnZanClickListener(OnZanClickListener onZanClickListener) {
        this.onZanClickListener = onZanClickListener;
    }

    /**
     * Called when a release lands on the picture; the view does not change its status on its own.
     */
    public interface OnZanClickListener {
        void onZanClick(View v);
    }
}
