// Stand-in for QMUI Android 1.x (com.qmuiteam.qmui): QMUIProgressBar, a rect or circle progress bar drawn on a canvas, animated between values.
package com.qmuiteam.qmui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qmuiteam.qmui.util.QMUIAttrs;

/**
 * Draws a progress bar as a filled rectangle or a ring, taking type, colours, maximum, value, text
 * size, text colour and stroke width from layout attributes through QMUIAttrs, with the DEFAULT_*
 * values as fallbacks. An animated setProgress ignores values outside 0 to the maximum and stores
 * the start value, distance, start time and a duration proportional to the change (0 to 50 of 100
 * gives 1000 × 50 / 100 = 500 ms). onDraw then draws shownValue's interpolated value and posts
 * redraws until that time has passed. An optional generator's text is centred on the bar.
 */
public class QMUIProgressBar extends View {

    public final static int TYPE_RECT = 0;
    public final static int TYPE_CIRCLE = 1;
    public final static int TOTAL_DURATION = 1000;
    public static int DEFAULT_PROGRESS_COLOR = Color.BLUE;
    public static int DEFAULT_BACKGROUND_COLOR = Color.GRAY;
    public static int DEFAULT_TEXT_SIZE = 20;
    public static int DEFAULT_TEXT_COLOR = Color.BLACK;

    /** Gives the text drawn in the middle for a value. */
    public interface QMUIProgressBarTextGenerator {
        String generateText(QMUIProgressBar progressBar, int value, int maxValue);
    }

    private QMUIProgressBarTextGenerator mTextGenerator;
    private final RectF mBgRect = new RectF();
    private final RectF mProgressRect = new RectF();
    private int mType;
    private int mProgressColor;
    private int mBackgroundColor;
    private int mMaxValue;
    private int mValue;
    private int mAnimationStartValue;
    private int mAnimationDistance;
    private long mAnimationStartTime = -1;
    private int mAnimationDuration;
    private int mStrokeWidth;
    private final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public QMUIProgressBar(Context context) {
        super(context);
        setup(context, null);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context, attrs);
    }

    public QMUIProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup(context, attrs);
    }

    /** Reads the attributes, falling back to the DEFAULT_* values as they are now. */
    public void setup(Context context, AttributeSet attrs) {
        mType = QMUIAttrs.getInt(attrs, "qmui_type", TYPE_RECT);
        mProgressColor = QMUIAttrs.getColor(context, attrs, "qmui_progress_color", DEFAULT_PROGRESS_COLOR);
        mBackgroundColor = QMUIAttrs.getColor(context, attrs, "qmui_background_color", DEFAULT_BACKGROUND_COLOR);
        mMaxValue = QMUIAttrs.getInt(attrs, "qmui_max_value", 100);
        mValue = QMUIAttrs.getInt(attrs, "qmui_value", 0);
        int textSize = QMUIAttrs.getDimension(context, attrs, "textSize", DEFAULT_TEXT_SIZE);
        int textColor = QMUIAttrs.getColor(context, attrs, "textColor", DEFAULT_TEXT_COLOR);
        mStrokeWidth = QMUIAttrs.getDimension(context, attrs, "qmui_stroke_width", (int) (4 * context.getResources().getDisplayMetrics().density));
        mTextPaint.setColor(textColor);
        mTextPaint.setTextSize(textSize);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        configPaint();
        invalidate();
    }

    private void configPaint() {
        mPaint.setColor(mProgressColor);
        mBackgroundPaint.setColor(mBackgroundColor);
        if (mType == TYPE_CIRCLE) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(mStrokeWidth);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mBackgroundPaint.setStyle(Paint.Style.STROKE);
            mBackgroundPaint.setStrokeWidth(mStrokeWidth);
        } else {
            mPaint.setStyle(Paint.Style.FILL);
            mBackgroundPaint.setStyle(Paint.Style.FILL);
        }
    }

    public void setBarColor(int backgroundColor, int progressColor) {
        mBackgroundColor = backgroundColor;
        mProgressColor = progressColor;
        configPaint();
        invalidate();
    }

    public void setQMUIProgressBarTextGenerator(QMUIProgressBarTextGenerator generator) {
        mTextGenerator = generator;
    }

    public int getMaxValue() {
        return mMaxValue;
    }

    public void setMaxValue(int maxValue) {
        mMaxValue = maxValue;
        invalidate();
    }

    public int getProgress() {
        return mValue;
    }

    public void setProgress(int progress) {
        setProgress(progress, true);
    }

    public void setProgress(int progress, boolean animated) {
        if (progress > mMaxValue || progress < 0) {
            return;
        }
        if (animated && progress != mValue) {
            mAnimationDuration = Math.abs(TOTAL_DURATION * (mValue - progress) / Math.max(1, mMaxValue));
            mAnimationStartTime = System.currentTimeMillis();
            mAnimationDistance = progress - mValue;
            mAnimationStartValue = mValue;
        } else {
            mAnimationStartTime = -1;
        }
        mValue = progress;
        invalidate();
    }

    private int shownValue() {
        if (mAnimationStartTime < 0) {
            return mValue;
        }
        long elapsed = System.currentTimeMillis() - mAnimationStartTime;
        if (elapsed >= mAnimationDuration) {
            mAnimationStartTime = -1;
            return mValue;
        }
        postInvalidateOnAnimation();
        return mAnimationStartValue + (int) (mAnimationDistance * elapsed / (float) mAnimationDuration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int value = shownValue();
        int w = getWidth() - getPaddingLeft() - getPaddingRight();
        int h = getHeight() - getPaddingTop() - getPaddingBottom();
        float fraction = mMaxValue <= 0 ? 0 : value / (float) mMaxValue;
        if (mType == TYPE_CIRCLE) {
            float r = Math.min(w, h) / 2f - mStrokeWidth / 2f;
            float cx = getPaddingLeft() + w / 2f;
            float cy = getPaddingTop() + h / 2f;
            mBgRect.set(cx - r, cy - r, cx + r, cy + r);
            canvas.drawArc(mBgRect, 0, 360, false, mBackgroundPaint);
            canvas.drawArc(mBgRect, 270, 360 * fraction, false, mPaint);
        } else {
            mBgRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w, getPaddingTop() + h);
            mProgressRect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + w * fraction, getPaddingTop() + h);
            canvas.drawRect(mBgRect, mBackgroundPaint);
            canvas.drawRect(mProgressRect, mPaint);
        }
        if (mTextGenerator != null) {
            String text = mTextGenerator.generateText(this, value, mMaxValue);
            if (text != null) {
                Paint.FontMetrics fm = mTextPaint.getFontMetrics();
                canvas.drawText(text, getPaddingLeft() + w / 2f, getPaddingTop() + h / 2f - (fm.ascent + fm.descent) / 2f, mTextPaint);
            }
        }
    }
}
