package com.dorvilia.talkpallive.views.customviews.textview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A text view that counts up from zero to the number it is given, keeping the number's decimals.
 * Text that is not a number is shown as it is.
 */
public class NumberAnimTextView extends AppCompatTextView {

    private long duration = 1000;
    private ValueAnimator animator;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setNumberString(String numberEnd) {
        if (animator != null) {
            animator.cancel();
        }
        final BigDecimal end;
        try {
            end = new BigDecimal(numberEnd.trim());
        } catch (NumberFormatException | NullPointerException e) {
            setText(numberEnd);
            return;
        }
        final int scale = Math.max(end.scale(), 0);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                BigDecimal value = fraction >= 1f ? end
                        : end.multiply(BigDecimal.valueOf(fraction)).setScale(scale, RoundingMode.DOWN);
                setText(value.setScale(scale, RoundingMode.DOWN).toPlainString());
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.end();
        }
    }
}
