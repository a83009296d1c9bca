// Stand-in for Robinhood Ticker 1.x (com.robinhood.ticker): TickerView, draws text whose characters scroll through the character list from the old text to the new.
package com.robinhood.ticker;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class TickerView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** EMPTY_CHAR first, then the caller's characters. */
    private char[] characterList = {TickerUtils.EMPTY_CHAR};
    private char[] fromText = new char[0];
    private char[] text = new char[0];
    private long animationDuration = 350;
    private float progress = 1f;
    private ValueAnimator animator;

    public TickerView(Context context) {
        this(context, null);
    }

    public TickerView(Context context, AttributeSet attrs) {
        // The XML attributes are ignored here, so text size, colour and animation duration stay at
        // 12sp, black and 350 ms until the setters change them. The library reads
        // android:textSize, android:textColor and its ticker_* attributes from the layout.
        super(context, attrs);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics()));
    }

    public TickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs);
    }

    public void setCharacterList(char[] characterList) {
        this.characterList = new char[characterList.length + 1];
        this.characterList[0] = TickerUtils.EMPTY_CHAR;
        System.arraycopy(characterList, 0, this.characterList, 1, characterList.length);
    }

    public void setAnimationDuration(long animationDurationInMillis) {
        this.animationDuration = animationDurationInMillis;
    }

    public long getAnimationDuration() {
        return animationDuration;
    }

    public String getText() {
        return new String(text);
    }

    public void setText(String text) {
        setText(text, true);
    }

    public void setText(String newText, boolean animate) {
        char[] next = newText == null ? new char[0] : newText.toCharArray();
        if (java.util.Arrays.equals(next, text)) {
            return;
        }
        fromText = text;
        text = next;
        if (animator != null) {
            animator.cancel();
        }
        requestLayout();
        if (animate && animationDuration > 0) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(animationDuration);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            progress = 0f;
            animator.start();
        } else {
            progress = 1f;
            invalidate();
        }
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(float textSize) {
        textPaint.setTextSize(textSize);
        requestLayout();
        invalidate();
    }

    private int indexOf(char c) {
        for (int i = 0; i < characterList.length; i++) {
            if (characterList[i] == c) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int columns = Math.max(text.length, fromText.length);
        // Every column gets the width of "0" here, so narrow characters such as "." or "," take as
        // much room as a digit. The library measures each character's own width.
        float charWidth = textPaint.measureText("0");
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int w = (int) Math.ceil(columns * charWidth) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    /** Each column, aligned right, moves from its old character to its new one through the list; characters not in the list switch at the end. */
    @Override
    protected void onDraw(Canvas canvas) {
        int columns = Math.max(text.length, fromText.length);
        float charWidth = textPaint.measureText("0");
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        float baseline = getPaddingTop() - fm.ascent;
        canvas.save();
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getPaddingTop() + lineHeight);
        for (int col = 0; col < columns; col++) {
            char from = charAt(fromText, columns, col);
            char to = charAt(text, columns, col);
            float x = getPaddingLeft() + col * charWidth;
            int fromIndex = indexOf(from);
            int toIndex = indexOf(to);
            if (progress >= 1f || fromIndex < 0 || toIndex < 0 || fromIndex == toIndex) {
                char shown = progress >= 1f || from == to ? to : from;
                if (shown != TickerUtils.EMPTY_CHAR) {
                    canvas.drawText(String.valueOf(shown), x, baseline, textPaint);
                }
                continue;
            }
            float position = fromIndex + (toIndex - fromIndex) * progress;
            int lower = (int) Math.floor(position);
            float offset = (position - lower) * lineHeight;
            for (int k = 0; k < 2; k++) {
                int index = lower + k;
                if (index < 0 || index >= characterList.length || characterList[index] == TickerUtils.EMPTY_CHAR) {
                    continue;
                }
                canvas.drawText(String.valueOf(characterList[index]), x, baseline - offset + k * lineHeight, textPaint);
            }
        }
        canvas.restore();
    }

    private static char charAt(char[] chars, int columns, int col) {
        int i = col - (columns - chars.length);
        return i >= 0 && i < chars.length ? chars[i] : TickerUtils.EMPTY_CHAR;
    }
}
