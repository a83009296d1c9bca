/*
 * Provides the answer countdown shared by exercise fragments: startCountdown animates a SeekBar
 * from its max down to 0 and, unless cancelled, calls onCountdownOver(true). Subclasses override
 * startAnswer and onCountdownOver. Only one animator is held, and starting a new countdown cancels
 * the old one first.
 */
package com.dorvilia.talkpallive.views.fragments;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.widget.SeekBar;

import com.dorvilia.talkpallive.utils.L;

public class ModelBaseFragment extends BaseFragment {

  private ValueAnimator countdownAnimator;


  /**
   * Set in onAnimationCancel and checked in onAnimationEnd, because ValueAnimator.cancel also
   * fires the end callback; this stops a cancelled countdown from reporting as finished.
   */
  private boolean cancelled = false;

  public ModelBaseFragment() {
    super();
  }

  public void startAnswer() {
    L.debug("startAnswer");
  }

  public void startCountdown(int countDuration, final SeekBar progressBar) {
    // The old animator is cancelled while cancelled is still set to true by its cancel callback,
    // so its end callback stays silent before the flag is reset for the new run.
    cancelCountdown();
    cancelled = false;
    countdownAnimator = ValueAnimator.ofInt(progressBar.getMax(), 0);
    countdownAnimator.setDuration(countDuration);
    // The decelerating interpolator makes the bar fall fast at first and slow down near 0.
    countdownAnimator.setInterpolator(new DecelerateInterpolator());
    countdownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        int progress = (Integer) animation.getAnimatedValue();
        if (progressBar != null) {
          progressBar.setProgress(progress);
        }
      }
    });

    countdownAnimator.addListener(new Animator.AnimatorListener() {
      @Override
      public void onAnimationStart(Animator animation) {

      }

      @Override
      public void onAnimationEnd(Animator animation) {
        // 动画结束回调
        L.info("onAnimationEnd");
        if (!cancelled) {
          onCountdownOver(true);
        }
      }

      @Override
      public void onAnimationCancel(Animator animation) {
        // 动画取消回调
        L.info("onAnimationCancel");
        cancelled = true;

      }

      @Override
      public void onAnimationRepeat(Animator animation) {
        // 动画重复执行回调
      }
    });
    countdownAnimator.start();
  }

  public void cancelCountdown() {
    if (countdownAnimator != null) {
      countdownAnimator.cancel();
    }
  }

  public void onCountdownOver(boolean cancelled) {
    L.debug("countdownOver");
  }

  @Override
  public void onDestroy() {
    // Cancels the countdown on destroy; the cancel marks it cancelled, so the end callback does
    // not call onCountdownOver on a destroyed fragment.
    super.onDestroy();

    cancelCountdown();
  }
}
