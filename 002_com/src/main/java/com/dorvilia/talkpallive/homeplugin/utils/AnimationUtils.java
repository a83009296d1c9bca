/*
 * Holds animation helpers that take the views to animate, build an animation, start it at once and
 * return nothing. Some use view animations (AnimationSet with startAnimation), which only change
 * how a view is drawn. Others use property animators (ObjectAnimator, AnimatorSet), which set
 * alpha, scale, rotation and translation on the view itself. Several helpers end by changing
 * visibility or removing the view from a layout in an end listener, so a view hidden by one call
 * must be made visible again before a later fade or pop can show it. A shared instance comes from
 * getInstance, and no method reads or writes the fields.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;

import java.util.ArrayList;
import java.util.List;

public class AnimationUtils {
    /**
     * Created eagerly at class load; the public constructor still allows separate instances.
     */
    private static AnimationUtils instance = new AnimationUtils();
    StartAnswerListener answerListener;
    private AnimationSet enterSet;
    private AnimationSet exitSet;

    public AnimationUtils() {
    }

    public static AnimationUtils getInstance() {
        return instance;
    }

    /**
     * Grows the view to 120% around its centre while dimming it to 70% over 500 ms, then plays the
     * mirror image for another 500 ms. Pivot type 1 is Animation.RELATIVE_TO_SELF, so 0.5F means
     * the view's centre.
     */
    public void playPulse(final View view) {
        AnimationSet animationSet = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F, 1, 0.5F);
        animationSet.addAnimation(scaleAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.7F);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(500L);
        animationSet.setInterpolator(new AccelerateInterpolator());
        // Fill-after holds the enlarged, dimmed frame until the return set starts, so the view
        // does not jump back to full size in between.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                try {
                    AnimationSet animationSet = new AnimationSet(true);
                    ScaleAnimation scaleAnimation1 = new ScaleAnimation(1.2F, 1.0F, 1.2F, 1.0F, 1, 0.5F, 1, 0.5F);
                    animationSet.addAnimation(scaleAnimation1);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0.7F, 1.0F);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setDuration(500L);
                    animationSet.setInterpolator(new DecelerateInterpolator());
                    // No fill here, so once the pulse ends the view drops its animation state and
                    // draws at its normal size and opacity.
                    animationSet.setFillAfter(false);
                    if(view != null) {
                        view.startAnimation(animationSet);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Moves the logo in from off the left edge, lets it drift for 2 s, then sends it out to the
     * right, calling alertView.onSlideOut as the exit begins. Positions come from getLeft and
     * getMeasuredWidth, so the logo must already be laid out; otherwise every value is 0 and
     * nothing moves.
     */
    public void playSlideSequence(final AlertView alertView, final View logo) {
        float startPoint = (float)logo.getLeft();
        float width = (float)logo.getMeasuredWidth();
        logo.setVisibility(View.VISIBLE);
        logo.clearAnimation();
        // With left = 100 and width = 200 the logo enters from translationX -300 (right edge at 0)
        // to 25, drifts from 25 to 50, then leaves from 50 to 400, putting its left edge at 500.
        ObjectAnimator translateIn = ObjectAnimator.ofFloat(logo, "translationX", new float[]{-(startPoint + width), startPoint / 4.0F});
        translateIn.setDuration(500L);
        ObjectAnimator allowStay = new ObjectAnimator();
        ObjectAnimator stay = ObjectAnimator.ofFloat(logo, "translationX", new float[]{startPoint / 4.0F, startPoint / 2.0F});
        stay.setDuration(2000L);
        ObjectAnimator translateOut = ObjectAnimator.ofFloat(logo, "translationX", new float[]{startPoint / 2.0F, 2.0F * startPoint + width});
        translateOut.setDuration(500L);
        translateOut.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(alertView != null) {
                    alertView.onSlideOut();
                }

            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        AnimatorSet set = new AnimatorSet();
        // playSequentially chains the three steps into 500 + 2000 + 500 = 3000 ms.
        set.playSequentially(translateIn, stay, translateOut);
        set.start();
    }

    public void playShake(View view) {
        if(view != null) {
            // Clearing first stops any running view animation, so the shake starts from the view's
            // resting state.
            view.clearAnimation();
            Animation shakeAnim = android.view.animation.AnimationUtils.loadAnimation(view.getContext(), R.anim.shaking_view);
            view.setAnimation(shakeAnim);
            view.startAnimation(shakeAnim);
        }

    }

    public void playRotate(View view) {
        if(view != null) {
            view.clearAnimation();
            Animation rotateAnim = android.view.animation.AnimationUtils.loadAnimation(view.getContext(), R.anim.rotate_view);
            // A linear interpolator keeps the rotation at constant speed, whatever interpolator
            // the resource sets.
            rotateAnim.setInterpolator(new LinearInterpolator());
            view.setAnimation(rotateAnim);
            view.startAnimation(rotateAnim);
        }

    }

    /**
     * Spins the from view 180 degrees about its vertical axis while fading it out over 300 ms.
     * Only then does the to view appear, and it has no animation of its own. A null from skips
     * everything, including showing to.
     */
    public void flipViews(final View from, final View to) {
        if(from != null) {
            ObjectAnimator firstFlipAnim = ObjectAnimator.ofFloat(from, "rotationY", new float[]{0.0F, 180.0F});
            ObjectAnimator firstAlphaAnim = ObjectAnimator.ofFloat(from, "alpha", new float[]{1.0F, 0.0F});
            firstAlphaAnim.addListener(new AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // from is left rotated and fully transparent as well as INVISIBLE, so reusing
                    // it needs rotationY and alpha reset.
                    from.setVisibility(View.INVISIBLE);
                    to.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            AnimatorSet flipAnimSet = new AnimatorSet();
            flipAnimSet.setInterpolator(new AccelerateInterpolator());
            flipAnimSet.setDuration(300L);
            flipAnimSet.play(firstFlipAnim).with(firstAlphaAnim);
            flipAnimSet.start();
        }

    }

    /**
     * Flies startView along a quadratic curve toward targetView's window position over 1250 ms. A
     * parallel 1200 ms property set shrinks it to half size, fades it to 0.2 and flips it once
     * about its X axis. When the path ends, the view is made transparent and removed from layout.
     */
    public void flyToTarget(final View startView, final View targetView, final RelativeLayout layout) {
        int[] startloc = new int[2];
        int[] endloc = new int[2];
        startView.getLocationInWindow(startloc);
        targetView.getLocationInWindow(endloc);
        // The control point defaults to a quarter of the summed X coordinates (integer division)
        // and the smaller Y. On each axis where start is not before target, that value is replaced
        // by minus a quarter of the larger coordinate.
        float controlX = (float)((startloc[0] + endloc[0]) / 4);
        float controlY = (float)Math.min(startloc[1], endloc[1]);
        if(startloc[1] >= endloc[1]) {
            controlY = (float)(-Math.max(startloc[1], endloc[1]) / 4);
        }

        if(startloc[0] >= endloc[0]) {
            controlX = (float)(-Math.max(startloc[0], endloc[0]) / 4);
        }

        L.logDebug("\ncontrolX = " + controlX + "\ncontrolY = " + controlY);
        Path path = new Path();
        // The path begins at Path's origin and ends at the start-to-target offset, so it is
        // relative to startView. Example: start (100, 800), target (300, 200): controlX = 400 / 4
        // = 100; since 800 >= 200, controlY = -800 / 4 = -200; the end point is (200, -600).
        path.quadTo(controlX, controlY, (float)(endloc[0] - startloc[0]), (float)(endloc[1] - startloc[1]));
        PathAnimation anim = new PathAnimation(path);
        anim.setDuration(1250L);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                try {
                    if(startView != null && layout != null) {
                        L.logInfo("移除view");
                        startView.setAlpha(0.0F);
                        layout.removeView(startView);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            public void onAnimationRepeat(Animation animation) {
            }
        });
        startView.startAnimation(anim);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(startView, "alpha", new float[]{1.0F, 0.2F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(startView, "scaleX", new float[]{1.0F, 0.5F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(startView, "scaleY", new float[]{1.0F, 0.5F});
        ObjectAnimator rotateX = ObjectAnimator.ofFloat(startView, "rotationX", new float[]{0.0F, 360.0F});
        AnimatorSet match = new AnimatorSet();
        match.setInterpolator(new DecelerateInterpolator());
        match.setDuration(1200L);
        match.play(scaleX).with(scaleY).with(alpha).with(rotateX);
        match.start();
    }

    public void playShakeFor(Context ctx, View view, long duration) {
        Animation shakeAnim = android.view.animation.AnimationUtils.loadAnimation(ctx, R.anim.view_shake);
        // Integer division sets the repeat count, and the animation plays once more than that.
        // 2000 ms gives 2 repeats, so three runs; anything under 700 ms gives 0 repeats, so one
        // run.
        shakeAnim.setRepeatCount((int)(duration / 700L));
        view.startAnimation(shakeAnim);
    }

    /**
     * Fades layout in over 500 ms and schedules the fade-out at the same moment with a 3200 ms
     * delay. The layout is fully shown from 500 ms and transparent again at 3700 ms, and its
     * visibility is never changed.
     */
    public void fadeInOut(View icon, View layout) {
        layout.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(layout, "alpha", new float[]{0.0F, 1.0F});
        animator.setDuration(500L);
        animator.start();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(layout, "alpha", new float[]{1.0F, 0.0F});
        hideAnimator.setDuration(500L);
        hideAnimator.setStartDelay(3200L);
        hideAnimator.start();
    }

    public void fadeView(View view, boolean fadeout) {
        if(view != null) {
            view.clearAnimation();
            // Starting from the current alpha lets a fade that interrupts another continue from
            // where the view is instead of jumping.
            float alpha = view.getAlpha();
            ObjectAnimator fadeAnim;
            if(fadeout) {
                fadeAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{alpha, 0.0F});
            } else {
                fadeAnim = ObjectAnimator.ofFloat(view, "alpha", new float[]{alpha, 1.0F});
            }

            fadeAnim.setDuration(400L);
            fadeAnim.start();
        }

    }

    /**
     * Pulses the icon between full and 80% scale while bobbing it 4 px up and down, each on a 1500
     * ms cycle. Repeat count -1 is ValueAnimator.INFINITE and REVERSE plays alternate cycles
     * backward, so the motion never stops on its own. The set is neither stored nor returned.
     */
    public void playIdleBounce(View icon) {
        List<Animator> animators = new ArrayList<>();
        ObjectAnimator scaleIn = ObjectAnimator.ofFloat(icon, "scaleX", new float[]{1.0F, 0.8F, 1.0F});
        ObjectAnimator scaleInY = ObjectAnimator.ofFloat(icon, "scaleY", new float[]{1.0F, 0.8F, 1.0F});
        scaleIn.setDuration(1500L);
        scaleInY.setDuration(1500L);
        scaleInY.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleIn.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleIn.setRepeatCount(-1);
        scaleIn.setRepeatMode(ObjectAnimator.REVERSE);
        scaleInY.setRepeatCount(-1);
        scaleInY.setRepeatMode(ObjectAnimator.REVERSE);
        animators.add(scaleIn);
        animators.add(scaleInY);
        ObjectAnimator upDown = ObjectAnimator.ofFloat(icon, "translationY", new float[]{-4.0F, 4.0F, -4.0F});
        upDown.setDuration(1500L);
        upDown.setInterpolator(new AccelerateDecelerateInterpolator());
        upDown.setRepeatCount(-1);
        upDown.setRepeatMode(ObjectAnimator.REVERSE);
        upDown.start();
        animators.add(upDown);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.start();
    }

    public void blinkThenNotify(View view, final StartAnswerListener listener) {
        // Keyframes 1, 0, 1, 0, 1 give two blinks within 550 ms, ending fully visible before
        // onAnswerStart is called.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F, 1.0F, 0.0F, 1.0F});
        animator.setDuration(550L);
        animator.start();
        animator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // An exception thrown by the callback is caught and printed, so it does not escape
                // the animator's end callback.
                try {
                    if(listener != null) {
                        listener.onAnswerStart();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Fades the view in over 500 ms, keeps it shown, and fades it out after a 9000 ms delay,
     * ending at 9500 ms with the view GONE. Visibility is not set at the start, so a view left
     * GONE by an earlier call stays hidden when called again.
     */
    public void showThenHide(final View view) {
        view.clearAnimation();
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
        animator.setDuration(500L);
        animator.start();
        ObjectAnimator hideAnimator = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        hideAnimator.setDuration(500L);
        hideAnimator.setStartDelay(9000L);
        hideAnimator.start();
        hideAnimator.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator outAnimator) {
                try {
                    if(view != null) {
                        view.clearAnimation();
                        view.setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public void fadeIn(View view) {
        AnimationSet animationSet = new AnimationSet(true);
        // Starts from 0.1 rather than 0; fill-after keeps the view at full opacity as held
        // animation state once the 1000 ms end.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1F, 1.0F);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(1000L);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Fades the view out while shrinking it to 30% over 400 ms, then makes it INVISIBLE. Alpha and
     * scale stay at 0 and 0.3, which are popIn's start values.
     */
    public void shrinkAndHide(final View view) {
        view.clearAnimation();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{1.0F, 0.3F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{1.0F, 0.3F});
        set.setDuration(400L);
        set.play(alpha).with(scaleX).with(scaleY);
        set.start();
        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    if(view != null) {
                        view.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Reverse of shrinkAndHide: alpha 0 to 1 and scale 0.3 to 1 in 150 ms. Visibility is not
     * touched, so a view hidden by shrinkAndHide must be set VISIBLE first. The optional listener
     * is attached before start, so it receives every callback.
     */
    public void popIn(View view, AnimatorListener listener) {
        view.clearAnimation();
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0F, 1.0F});
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", new float[]{0.3F, 1.0F});
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", new float[]{0.3F, 1.0F});
        set.setDuration(150L);
        if(listener != null) {
            set.addListener(listener);
        }

        set.play(alpha).with(scaleX).with(scaleY);
        set.start();
    }

    /**
     * x and y are translation offsets in pixels from the target's laid-out position. After 1200 ms
     * of moving and fading, the target is removed from layout.
     */
    public void translateAndRemove(final RelativeLayout layout, final View target, float x, float y) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translateX = ObjectAnimator.ofFloat(target, "translationX", new float[]{0.0F, x});
        ObjectAnimator translateY = ObjectAnimator.ofFloat(target, "translationY", new float[]{0.0F, y});
        ObjectAnimator hide = ObjectAnimator.ofFloat(target, "alpha", new float[]{1.0F, 0.0F});
        set.setInterpolator(new DecelerateInterpolator());
        set.setDuration(1200L);
        set.play(translateX).with(translateY).with(hide);
        set.start();
        set.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                L.logInfo("移除view");

                try {
                    if(target != null && layout != null) {
                        L.logInfo("移除view");
                        target.setAlpha(0.0F);
                        layout.removeView(target);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Fades the view to transparent over 2500 ms; visibility and position are left as they are.
     */
    public void fadeOutSlow(View view, int fromY) {
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", new float[]{1.0F, 0.0F});
        fadeOut.setDuration(2500L);
        fadeOut.start();
    }

    public void fadeOutAndHide(final View view) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.0F);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setDuration(800L);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            // Setting GONE before clearAnimation means the dropped fill-after state, which would
            // redraw the view at full opacity, is never shown.
            public void onAnimationEnd(Animation arg0) {
                try {
                    if(view != null) {
                        view.setVisibility(View.GONE);
                        view.clearAnimation();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        view.startAnimation(animationSet);
    }

    /**
     * Animates translationY from its current value back to 0 over 400 ms, undoing an offset such
     * as the one slideOutUp leaves.
     */
    public void slideToOrigin(View target) {
        ObjectAnimator slide = ObjectAnimator.ofFloat(target, "translationY", new float[]{target.getTranslationY(), 0.0F});
        slide.setDuration(400L);
        slide.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slide.start();
    }

    public void slideOutUp(View target) {
        // Ending at minus the height moves the view up by exactly its own height: with height 120
        // it ends at translationY -120.
        ObjectAnimator slide = ObjectAnimator.ofFloat(target, "translationY", new float[]{target.getTranslationY(), (float)(-target.getHeight())});
        slide.setDuration(400L);
        slide.addListener(new AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        slide.start();
    }

    /**
     * Direction 1 slides right and -1 slides left by x minus half the view's width, ending with a
     * bounce. Direction 0 does nothing, and any other value starts a set with no movement.
     * Example: x = 300 and width 101 give 101 / 2 = 50, so the shift is 250. This is a view
     * animation with fill-after, so only the drawing moves and the layout position stays put.
     */
    public void bounceSlide(int direction, View view, int x) {
        if(direction != 0) {
            AnimationSet animationSet = new AnimationSet(true);
            if(direction == 1) {
                TranslateAnimation animation = new TranslateAnimation(0.0F, (float)(x - view.getWidth() / 2), 0.0F, 0.0F);
                animationSet.addAnimation(animation);
            }

            if(direction == -1) {
                TranslateAnimation animation = new TranslateAnimation(0.0F, (float)(-(x - view.getWidth() / 2)), 0.0F, 0.0F);
                animationSet.addAnimation(animation);
            }

            animationSet.setInterpolator(new BounceInterpolator());
            animationSet.setDuration(1000L);
            animationSet.setFillAfter(true);
            animationSet.setAnimationListener(new AnimationListener() {
                public void onAnimationStart(Animation arg0) {
                }

                public void onAnimationRepeat(Animation arg0) {
                }

                public void onAnimationEnd(Animation arg0) {
                }
            });
            view.startAnimation(animationSet);
        }

    }

    /**
     * Floats the view up by fromY pixels over 2500 ms while fading it to 10% over 3000 ms, then
     * makes it INVISIBLE. The set has no duration of its own, so each child keeps its own and the
     * set ends with the longer one. Both children share the set's AccelerateInterpolator. Example:
     * fromY = 200 gives a Y delta of -200.
     */
    public void floatUpAndFade(final View textView, int fromY) {
        L.logInfo("fromy:" + fromY);
        AnimationSet animationSet = new AnimationSet(true);
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, (float)(-fromY));
        translateAnimation.setDuration(2500L);
        animationSet.addAnimation(translateAnimation);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0F, 0.1F);
        alphaAnimation.setDuration(3000L);
        animationSet.addAnimation(alphaAnimation);
        animationSet.setInterpolator(new AccelerateInterpolator());
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new AnimationListener() {
            public void onAnimationStart(Animation arg0) {
            }

            public void onAnimationRepeat(Animation arg0) {
            }

            public void onAnimationEnd(Animation arg0) {
                try {
                    if(textView != null) {
                        textView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }
        });
        textView.startAnimation(animationSet);
    }

    /**
     * Callback run by blinkThenNotify once the blink animation ends.
     */
    public interface StartAnswerListener {
        void onAnswerStart();
    }
}
