/*
 * Draws a horizontal progress bar with three layers. A rounded background covers the padded
 * content area, an inset rounded fill has a width proportional to currentProgress over
 * maxProgress, and an optional square thumb bitmap rides at the end of the fill. Styled attributes
 * seed the colours, radius, insets and values, and onLayout computes the padding and content sizes
 * that onDraw and drawProgress depend on. setCurrentProgress animates toward its target and
 * redraws on each frame, while the other setters store a value and invalidate.
 */
package com.dorvilia.talkpallive.views.customviews.progress;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorvilia.talkpallive.R;

/**
 * Horizontal rounded progress bar with an optional thumb bitmap at the progress end.
 */
public class TalkPalProgress extends View {
    private int backgroundColor = Color.WHITE;
    private int progressColor = Color.BLUE;
    private float progressRadius = 0f;
    private float progressPadding = 0f;
    private float thumbPadding = 0f;

    private Paint paint;
    private Bitmap thumbBitmap;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int contentHeight;
    private int contentWidth;

    private int maxProgress = 100;
    private int currentProgress = 0;
    private int scaledProgressWidth;
    private int progressHeight;
    private int progressRight;
    private ValueAnimator progressAnimator;

    public TalkPalProgress(Context context) {
        super(context);

        initAttributes(null, 0);
    }

    public TalkPalProgress(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(attrs, 0);
    }

    public TalkPalProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs, defStyle);
    }



    /**
     * initialize the attributes of the view.
     */
    private void initAttributes(AttributeSet attrs, int defStyle) {
        // load the styled attributes and set their properties
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.TalkPalProgress, defStyle, 0);

        // Attribute index 7 supplies the thumb; without it, no thumb is drawn. The cast requires a
        // BitmapDrawable.
        if(a.hasValue(7)) {
            thumbBitmap = ((BitmapDrawable) a.getDrawable(7)).getBitmap();
        }
        backgroundColor = a.getColor(1, backgroundColor);
        progressColor = a.getColor(0,progressColor);
        progressRadius = a.getDimension(3,progressRadius);
        progressPadding = a.getDimension(2,progressPadding);
        thumbPadding = a.getDimension(6,thumbPadding);
        maxProgress = a.getInteger(4,maxProgress);
        currentProgress = a.getInteger(5,currentProgress);

        a.recycle();

        // set the paint properties
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    void initData(){

        Log.i("TalkPal", "initData");
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        paddingRight = getPaddingRight();
        paddingBottom = getPaddingBottom();
        // Content size excludes the view's own padding. It is read in onLayout because getWidth
        // and getHeight hold the final size by then.
        contentWidth = getWidth() - paddingLeft - paddingRight;
        contentHeight = getHeight() - paddingTop - paddingBottom;

        //如果大于最大进度，会溢出
        currentProgress = (currentProgress>maxProgress)?maxProgress:currentProgress;
        // The fill is inset by progressPadding at top and bottom, so contentHeight 30 with padding
        // 5 leaves 20. This value is recomputed only on layout.
        progressHeight = contentHeight-(int)(2*progressPadding);

        Log.i("TalkPal", "paddingLeft = "+paddingLeft+"\n"
                +"paddingTop = "+paddingTop+"\n"
                +"paddingRight = "+paddingRight+"\n"
                +"paddingBottom = "+paddingBottom+"\n"
                +"contentWidth = "+contentWidth+"\n"
                +"contentHeight = "+contentHeight+"\n"
                +"currentProgress = "+currentProgress+"\n"
                +"progressHeight = "+progressHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Log.i("TalkPal", "onLayout");
        initData();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Log.i("TalkPal", "onMeasure");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The fill width computed next is the inner width scaled by current over max, multiplying
        // before dividing to keep integer precision: an inner width of 290 at 40 of 100 gives 116.
        Log.i("TalkPal", "onDraw");

        //按照最大进度缩放成进度
        scaledProgressWidth = (contentWidth-(int)(2*progressPadding))*currentProgress/maxProgress;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(paddingLeft, paddingTop,contentWidth+paddingLeft,contentHeight+paddingTop),
                progressRadius,progressRadius,paint);

        progressRight = (int)(paddingLeft+progressPadding);
        // At maximum, the fill reaches the content's right edge with no right inset. Otherwise it
        // ends at the left padding plus progressPadding plus the scaled width, for example 0 + 5 +
        // 116 = 121.
        progressRight = currentProgress>=maxProgress?contentWidth+paddingLeft:(int)(scaledProgressWidth+paddingLeft+ progressPadding);

        drawProgress(canvas,progressRight);
    }

    void drawProgress(Canvas canvas,int progressRight){
        Log.i("TalkPal", "drawProgress progressRight = "+progressRight);
        paint.setColor(progressColor);
        // The fill's corner radius is reduced by the inset so its corners follow the background's
        // curve at the smaller size.
        canvas.drawRoundRect(new RectF(paddingLeft+progressPadding,paddingTop+progressPadding,progressRight,progressHeight+progressPadding+paddingTop),
                progressRadius-progressPadding,progressRadius-progressPadding,paint);

        //有设置图像，就去绘制
        if(thumbBitmap!=null){
            paint.setFilterBitmap(true);
            paint.setDither(true);
            Rect srcRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());

            // Until the fill is wider than it is tall, the thumb stays at the left end,
            // thumbPadding inside the fill.
            int dstRectLeft = (int)thumbPadding +0+paddingLeft + (int)progressPadding;
            // The thumb is a square whose side is the fill height minus thumbPadding on each side.
            // The padding is truncated to int before it is doubled.
            int dstRectSize = progressHeight - (int)thumbPadding*2;
            if(scaledProgressWidth>progressHeight){
                // After that point, the thumb's right edge follows the fill end minus
                // thumbPadding. Height 20 and thumb padding 2 give a side of 16, and width 116
                // with inset 5 places the thumb from 103 to 119, just inside 121.
                dstRectLeft = scaledProgressWidth-dstRectSize-(int)thumbPadding+paddingLeft + (int)progressPadding;
            }
            Rect dstRect = new Rect(dstRectLeft,(int)thumbPadding+(int)progressPadding+paddingTop,
                    dstRectLeft+dstRectSize,(int)progressPadding-(int)thumbPadding+paddingTop+progressHeight);
            canvas.drawBitmap(thumbBitmap,srcRect,dstRect,paint);
        }
    }

    public void setThumbDrawable(Bitmap drawable){
        thumbBitmap = drawable;
        invalidate();
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setProgressColor(int color){
        progressColor =color;
        invalidate();
    }

    public void setProgressRadius(float radius){
        progressRadius = radius;
        invalidate();
    }

    public void setProgressPadding(float padding){
        progressPadding = padding;
        invalidate();
    }

    public void setThumbPadding(float padding){
        thumbPadding = padding;
        invalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
        invalidate();
    }

    public int getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(int currentProgress) {
        // Only values above maxProgress are clamped.
        if(currentProgress>maxProgress){
            currentProgress = maxProgress;
        }
        // Growing progress animates at 17 ms per unit, so 0 to 40 takes 680 ms; any decrease or
        // unchanged value takes a fixed 300 ms.
        long duration = (currentProgress>this.currentProgress)?(currentProgress - this.currentProgress) * 17 : 300;
        // Cancelling the running animator keeps two animators from writing currentProgress at
        // once. The new one starts from wherever the old one stopped.
        if(progressAnimator!=null){
            progressAnimator.cancel();
        }
        progressAnimator = ValueAnimator.ofInt(this.currentProgress,currentProgress);
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new LinearInterpolator());
        progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Each frame stores the interpolated value, so getCurrentProgress returns
                // intermediate values until the animation ends.
                TalkPalProgress.this.currentProgress = (Integer)valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        progressAnimator.start();
    }
}
