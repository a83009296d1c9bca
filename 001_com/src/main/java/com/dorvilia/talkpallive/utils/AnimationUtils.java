/*
 * Holds a set of view animation helpers reached through one shared instance, each of which builds
 * an animation for the given view and starts it at once. Some methods use classic view Animations
 * (AnimationSet, TranslateAnimation or XML resources), which only change how the view is drawn,
 * while others use ObjectAnimator and AnimatorSet, which change the view's real alpha, scale,
 * rotation or translation and leave those values at their last frame. Listeners attached at the
 * end of an animation hide the view, remove it from a RelativeLayout, reset alpha, or call back
 * the caller. showThenSwitch hands over to popIn, and popIn reverses the values that shrinkAndHide
 * leaves behind. Animators start as soon as they are built, so these methods are called from the
 * thread that draws the view.
 */
package com.dorvilia.talkpallive.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.dialog.AlertView;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALL")
public class AnimationUtils{


    /**
     * Created when the class loads and handed out by getInstance; the class keeps the default
     * public constructor, so other instances can still be made.
     */
    private static AnimationUtils instance = new AnimationUtils();

    /**
     * Enlarges and dims the view, then brings it back to its normal size and alpha.
     *
     * @param view view to pulse
     */
    public void pulseView(final View view){
        // Passing true makes the set's interpolator apply to its children. The scale runs from 1.0
        // to 1.2 around the view's centre, because a pivot of 0.5 RELATIVE_TO_SELF is half the
        // view's own width and height.
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(new ScaleAnimation(1.0f, 1.2f, 1.0f, 1.2f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        animationSet.addAnimation(new AlphaAnimation(1.0f, 0.7f));
        animationSet.setDuration(500);
        animationSet.setInterpolator(new AccelerateInterpolator());
        // Fill-after keeps the view enlarged and dimmed between the two halves; without it the
        // view would snap back to normal size for a frame before the restore set starts.
        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The second half mirrors the first with the values swapped and a decelerating
                // curve, so a full pulse takes 500 + 500 = 1000 ms.
                try {
                    // scale and fade back to the original state
                    AnimationSet restoreSet = new AnimationSet(true);
                    restoreSet.addAnimation(new ScaleAnimation(1.2f, 1.0f, 1.2f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
                    restoreSet.addAnimation(new AlphaAnimation(0.7f, 1.0f));
                    restoreSet.setDuration(500);
                    restoreSet.setInterpolator(new DecelerateInterpolator());
                    // Fill-after is off here, so when the restore set finishes no transform is
                    // left on the view.
                    restoreSet.setFillAfter(false);
                    if(view!=null) view.startAnimation(restoreSet);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // The view must not be null: unlike shakeView and rotateView, this method has no guard,
        // and a null view throws here.
        view.startAnimation(animationSet);
    }

    /**
     * shake animation method, uses a view animation loaded from xml rather than a property animation.
     *
     * @param view use to start shake animation
     */
    public void shakeView(View view){
        if(view == null) return;
        // Clearing first cancels any classic animation still running, so the shake starts from the
        // view's resting state.
        view.clearAnimation();
        Context context = view.getContext();
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(
                context, R.anim.shaking_view);
        view.setAnimation(anim);
        view.startAnimation(anim);
    }


    public void rotateView(View view) {
        if(view == null) return;
        view.clearAnimation();
        Context context = view.getContext();
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(
                context, R.anim.rotate_view);
        // Setting a linear interpolator overrides any interpolator in the XML resource, so the
        // rotation runs at a constant speed.
        anim.setInterpolator(new LinearInterpolator());
        view.setAnimation(anim);
        view.startAnimation(anim);
    }

    public void flipView(View fromView,View toView) {
        if(fromView==null) return;
        // The Y rotation and the fade run together for 300 ms on an accelerating curve. fromView
        // keeps rotationY 180 and alpha 0 afterwards, so code that shows it again has to reset
        // those properties.
        ObjectAnimator rotateYAnim = ObjectAnimator.ofFloat(fromView, "rotationY",0.0f,180);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(fromView,"alpha",1.0f,0.0f);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The swap happens only when the fade finishes. toView itself is not animated and
                // simply appears.
                if(fromView!=null) fromView.setVisibility(View.INVISIBLE);
                if(toView!=null) toView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new AccelerateInterpolator());
        animatorSet.setDuration(300);
        animatorSet.play(rotateYAnim).with(alphaAnim);
        animatorSet.start();
    }

    /**
     * Moves a view along a curve towards the target view while shrinking and fading it,
     * then removes it from its layout.
     *
     * @param view view to move
     * @param target view whose window position is the end of the curve
     * @param layout layout the moved view is removed from
     */
    public void flyToTarget(final View view, View target, final RelativeLayout layout) {
        // Both positions are taken in window coordinates, so the path is correct even when the
        // view and target sit in different parents. Both views must be non-null.
        int[] startLocation = new int[2];
        int[] endLocation = new int[2];
        view.getLocationInWindow(startLocation);
        target.getLocationInWindow(endLocation);
        // The curve's control point comes from integer arithmetic. For a start of (100,800) and an
        // end of (300,200), controlX = 400/4 = 100. Because the start is lower on screen (800 >=
        // 200), controlY becomes -800/4 = -200, so the curve bows upward. controlX stays 100
        // because the start is left of the end.
        float controlX = (startLocation[0] + endLocation[0]) / 4;
        float controlY = Math.min(startLocation[1], endLocation[1]);
        if (startLocation[1] >= endLocation[1]) {
            controlY = -Math.max(startLocation[1], endLocation[1]) / 4;
        }
        if (startLocation[0] >= endLocation[0]) {
            controlX = -Math.max(startLocation[0], endLocation[0]) / 4;
        }
        L.f("\ncontrolX = " + controlX + "\ncontrolY = " + controlY);
        Path path = new Path();
        // The path has no moveTo, so it begins at (0,0) and ends at the target's offset from the
        // start. The whole curve is therefore relative to where the view already is; the example
        // above ends at (200,-600).
        path.quadTo(controlX, controlY, endLocation[0] - startLocation[0], endLocation[1] - startLocation[1]);
        PathAnimation pathAnimation = new PathAnimation(path);
        // The path motion lasts 1250 ms, 50 ms longer than the shrink-and-fade set below, so the
        // view is already small and faint when it is removed.
        pathAnimation.setDuration(1250);
        pathAnimation.setInterpolator(new DecelerateInterpolator());
        pathAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if(view!=null&&layout!=null)
                    {
                        L.g("移除view");
                        // Alpha is set to 0 before removal so the view cannot be drawn opaque in
                        // the frame when the path transform ends. The view is expected to be a
                        // child of layout.
                        view.setAlpha(0);
                        layout.removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(pathAnimation);

        // Running alongside the path animation, these animators fade the view to 0.2, halve its
        // size and spin it once around the X axis in 1200 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.2f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 0.5f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 0.5f);
        ObjectAnimator rotateX = ObjectAnimator.ofFloat(view, "rotationX", 0.0f, 360.0f);
        AnimatorSet flySet = new AnimatorSet();
        flySet.setInterpolator(new DecelerateInterpolator());
        flySet.setDuration(1200);
        flySet.play(scaleX).with(scaleY).with(alpha).with(rotateX);
        flySet.start();
    }

    /**
     * This method makes the view shake repeatedly for about the given duration.
     * @param view view to shake
     * @param duration shaking time in milliseconds
     */
    public void shakeRepeatedly(Context context, View view,long duration) {
        Animation anim = android.view.animation.AnimationUtils.loadAnimation(
                context, R.anim.view_shake);
        // The repeat count is the requested duration divided by 700 and cut to an int. For 2000 ms
        // the count is 2, so the XML animation plays three times in all; anything under 700 ms
        // gives 0 and it plays once.
        anim.setRepeatCount((int) (duration/700));
        view.startAnimation(anim);
    }


    private AnimationSet showAnimation;
    private AnimationSet hideAnimation;
    /**
     * Message view slides into the visible screen area, stays a moment and slides out again.
     *
     * @param alertView notified when the message view starts sliding out
     */
    public void slideAlertIn(final AlertView alertView,View messageView){
        // getLeft is the view's left edge inside its parent and is read before any translation is
        // applied. A view that has not been measured reports a width of 0.
        float fromx = messageView.getLeft();
        float viewWidth = messageView.getMeasuredWidth();


        messageView.setVisibility(View.VISIBLE);
        messageView.clearAnimation();

        // translationX is added to that left edge. With left 0 and width 200, the view slides in
        // from -200 to 0, stays at 0 for 2000 ms, then moves to +200. With left 40, it goes from
        // -240 to 10, drifts slowly to 20, then moves to 280. The default accelerate-decelerate
        // curve applies to each step.
        ObjectAnimator show = ObjectAnimator.ofFloat(messageView, "translationX", -(fromx + viewWidth), fromx / 4);
        show.setDuration(500);
        ObjectAnimator stay = ObjectAnimator.ofFloat(messageView, "translationX", fromx / 4, fromx / 2);
        stay.setDuration(2000);
        ObjectAnimator hide = ObjectAnimator.ofFloat(messageView, "translationX", fromx / 2, fromx * 2 + viewWidth);
        hide.setDuration(500);
        hide.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationStart(Animator animation) {
                // The alert is dismissed as soon as the slide-out begins, while the message view
                // is still moving.
                if(alertView!=null) alertView.dismiss();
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

        AnimatorSet animation = new AnimatorSet();
        // show, stay and hide run one after another; alertView is told when the slide-out
        // begins, not when it ends.
        animation.play(hide).after(stay);
        animation.play(stay).after(show);
        animation.start();
    }

    /**
     * blinding notice,please set target view visibility invisible.
     *
     * @param target target view
     */
    public void blinkView(View parentView,View target) {
        // clearAnimation affects only classic view Animations, not the ObjectAnimators started
        // below.
        target.clearAnimation();
        ObjectAnimator alphaIn = ObjectAnimator.ofFloat(target,"alpha",0.0f,1.0f);
        alphaIn.setDuration(500);
        alphaIn.start();

        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(target,"alpha",1.0f,0.0f);
        alphaOut.setDuration(500);
        // The fade-out is started now with a 3200 ms delay instead of being chained to the
        // fade-in. The target is fully visible from about 500 ms to 3200 ms and transparent at
        // 3700 ms, and its visibility is never changed.
        alphaOut.setStartDelay(3200);
        alphaOut.start();
    }

    /**
     * when a view need fade in show or fade out invisible,call this method to animation show or hide.
     *
     * @param target view to fade
     * @param needHide true to fade out, false to fade in
     */
    public void fadeView(View target, boolean needHide) {
        if(target==null) return;
        target.clearAnimation();
        // Fading from the current alpha rather than from 0 or 1 means a fade interrupted halfway
        // carries on without a jump. Only alpha changes; visibility stays as it was.
        float originalAlpha = target.getAlpha();
        ObjectAnimator objectAnimator ;
        if (needHide) {
            objectAnimator = ObjectAnimator.ofFloat(target, "alpha", originalAlpha, 0f);
        } else {
            objectAnimator = ObjectAnimator.ofFloat(target, "alpha", originalAlpha, 1f);
        }
        objectAnimator.setDuration(400);
        objectAnimator.start();
    }

    /**
     * 把元素悬浮地收起/展开
     *
     * @param view
     */
    public void floatLoop(View view) {
        List<Animator> animators = new ArrayList<Animator>();
        // Each scale animator goes 1 → 0.8 → 1 in 1500 ms and repeats forever in REVERSE mode.
        // Because the keyframes are symmetric, a reversed pass looks the same as a forward one,
        // giving a steady breathing pulse.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        anim1.setDuration(1500);
        anim2.setDuration(1500);
        anim2.setInterpolator(new AccelerateDecelerateInterpolator());
        anim1.setInterpolator(new AccelerateDecelerateInterpolator());
        anim1.setRepeatCount(ValueAnimator.INFINITE);
        anim1.setRepeatMode(ValueAnimator.REVERSE);
        anim2.setRepeatCount(ValueAnimator.INFINITE);
        anim2.setRepeatMode(ValueAnimator.REVERSE);
        animators.add(anim1);
        animators.add(anim2);

        // The view also bobs 4 px above and below its place on the same 1500 ms cycle. Nothing
        // here stops the loop, so all three animators keep running after this method returns.
        ObjectAnimator posAnimY = ObjectAnimator.ofFloat(view,"translationY",-4f,4f,-4f);
        posAnimY.setDuration(1500);
        posAnimY.setInterpolator(new AccelerateDecelerateInterpolator());
        posAnimY.setRepeatCount(ValueAnimator.INFINITE);
        posAnimY.setRepeatMode(ValueAnimator.REVERSE);
        posAnimY.start();
        animators.add(posAnimY);

        AnimatorSet animSet = new AnimatorSet();
        animSet.playTogether(animators);
        animSet.start();
    }

    //===================================================================================
    public interface StartAnswerListener{
        /**
         * Called once the flash in flashAndNotify has finished.
         */
        void onStartAnswer();
    }
    StartAnswerListener answerListener;

    public void flashAndNotify(View view, final StartAnswerListener listener){
        // The keyframes 1,0,1,0,1 spread over 550 ms give two blinks, each step about 137 ms. The
        // view ends fully opaque.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view,"alpha",1,0,1,0,1);
        animator.setDuration(550);
        animator.start();
        // The listener is added after start. It still gets the end callback, because the animation
        // finishes on a later frame.
        animator.addListener(new Animator.AnimatorListener(){

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // Exceptions thrown by the caller's callback are caught and printed here, so
                    // they never reach the animation framework.
                    if(listener!=null) listener.onStartAnswer();
                } catch (Exception e) {
                    e.printStackTrace();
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

    public void showThenHide(final View shown){
        // Passing null for the next view means the hint only disappears and nothing takes its
        // place.
        showThenSwitch(shown,null);
    }
    /**
     * 用来做提示的view,默认显示几秒钟后消失.
     * @param shown
     */
    public void showThenSwitch(final View shown,final View next){
        shown.clearAnimation();
        // The view fades in over 500 ms. The separate fade-out below waits 9000 ms, so the view is
        // fully visible for about 8.5 s and transparent at 9.5 s.
        ObjectAnimator animator = ObjectAnimator.ofFloat(shown,"alpha",0.0f,1.0f);
        animator.setDuration(500);
        animator.start();

        ObjectAnimator alphaOut = ObjectAnimator.ofFloat(shown,"alpha",1.0f,0.0f);
        alphaOut.setDuration(500);
        alphaOut.setStartDelay(9000);


        alphaOut.start();

        alphaOut.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // The parent check skips views that were detached while the long delay ran.
                    // Alpha is put back to 1 after hiding so that showing the view again later
                    // does not leave it invisible.
                    if(shown!=null&&shown.getParent()!=null) {
                        shown.clearAnimation();
                        shown.setVisibility(View.GONE);
                        shown.setAlpha(1f);
                    }
                    // The next view is made VISIBLE before popIn, because popIn animates only
                    // alpha and scale and never changes visibility.
                    if(next!=null&&next.getParent()!=null) {
                        next.setVisibility(View.VISIBLE);
                        popIn(next, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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


    //===================================================================================


    /**
     * 逐渐显示一个view
     * @param target
     */
    public void fadeIn(View target){

        AnimationSet animationSet = new AnimationSet(true);
        // The fade starts at 0.1, not 0, and fill-after holds the final frame. This is a drawing
        // effect only: the view's own alpha and visibility are unchanged.
        AlphaAnimation alpha = new AlphaAnimation(0.1f, 1);
        animationSet.addAnimation(alpha);
        animationSet.setDuration(1000);
        animationSet.setInterpolator(new AccelerateInterpolator());

        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        target.startAnimation(animationSet);
    }
    public void fadeOutLong(View target,int seconds) {
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(target, "alpha", 1.0f, 0.0f);
        // Multiplying by 1000L does the sum in long arithmetic, so a large seconds value cannot
        // overflow int; 3 seconds gives 3000 ms.
        objectAnimator.setDuration(seconds * 1000L);
        objectAnimator.start();
    }


    public void slideOffTop(View view) {
        // The view moves up from its current offset to minus its own height, so its bottom ends
        // where its top was laid out. A view not yet laid out has height 0 and does not move.
        ObjectAnimator statFly = ObjectAnimator.ofFloat(view,"translationY",view.getTranslationY(), -view.getHeight());
        statFly.setDuration(400);
        statFly.addListener(new Animator.AnimatorListener() {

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
        statFly.start();
    }

    public void resetTranslationY(View view) {
        // The view moves from wherever it is back to translationY 0, which undoes slideOffTop over
        // the same 400 ms.
        ObjectAnimator statFly = ObjectAnimator.ofFloat(view,"translationY",view.getTranslationY(), 0);
        statFly.setDuration(400);
        statFly.addListener(new Animator.AnimatorListener() {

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
        statFly.start();
    }

    /**
     * 弹性侧滑，direction为-1向左滑，为1向右滑，为0不滑动。
     * @param direction 滑动方向
     * @param target 目标view
     * @param fromx 滑动距离加上目标view宽度的一半
     */
    public void bounceSlide(int direction,View target,int fromx){
        // Direction 1 moves right and -1 moves left. Any other non-zero value adds no child, so
        // the set runs for 1000 ms without moving anything.
        if(direction==0) return;
        AnimationSet bounceSet = new AnimationSet(true);
        // The distance is fromx minus half the width, worked out in integers: fromx 300 and width
        // 100 give 300 - 50 = 250 px.
        if(direction==1)
            bounceSet.addAnimation(new TranslateAnimation(0.0f, fromx -target.getWidth()/2 , 0.0f, 0.0f));
        if(direction==-1)
            bounceSet.addAnimation(new TranslateAnimation(0.0f, -(fromx -target.getWidth()/2) , 0.0f, 0.0f));
        bounceSet.setInterpolator(new BounceInterpolator());
        bounceSet.setDuration(1000);//滑动动画时长

        // Fill-after keeps the view drawn at the end point. Being a TranslateAnimation, it leaves
        // the layout position and touch area where they were.
        bounceSet.setFillAfter(true);
        bounceSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        target.startAnimation(bounceSet);
    }

    public static AnimationUtils getInstance(){
        // Returns the instance created when the class loaded.
        return instance;
    }

    public void shrinkAndHide(final View view){
        view.clearAnimation();
        AnimatorSet shrinkAndHideSet = new AnimatorSet();
        // Alpha falls to 0 and both scales to 0.3 over 400 ms. These values remain on the view,
        // and popIn starts from the same 0 and 0.3.
        ObjectAnimator hide = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",1.0f,0.3f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",1.0f,0.3f);
        shrinkAndHideSet.setDuration(400);
        shrinkAndHideSet.play(hide).with(scaleX).with(scaleY);
        shrinkAndHideSet.start();
        shrinkAndHideSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                try {
                    // The view is made INVISIBLE only if it is still attached. It keeps its space
                    // in the layout.
                    if(view!=null&&view.getParent()!=null)
                    view.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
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
    public void popIn(View view,Animator.AnimatorListener listener){
        view.clearAnimation();
        AnimatorSet shrinkAndHideSet = new AnimatorSet();
        // This is the reverse of shrinkAndHide, played in 150 ms. Visibility is not changed, so
        // the caller must make the view visible first.
        ObjectAnimator hide = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view,"scaleX",0.3f,1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view,"scaleY",0.3f,1.0f);
        shrinkAndHideSet.setDuration(150);
        // The listener is added before start, so it receives onAnimationStart as well as
        // onAnimationEnd.
        if(listener!=null) shrinkAndHideSet.addListener(listener);
        shrinkAndHideSet.play(hide).with(scaleX).with(scaleY);
        shrinkAndHideSet.start();
    }

    public void moveAndRemove(final RelativeLayout layout,final View view,float transValX,float transYVal){
            AnimatorSet shrinkAndHideSet = new AnimatorSet();
            // Both translations start at 0 rather than the current offset, so a view that is
            // already translated first jumps back to its layout position. The deltas are in
            // pixels.
            ObjectAnimator posAnimX = ObjectAnimator.ofFloat(view,"translationX",0.0f,transValX);
            ObjectAnimator posAnimY = ObjectAnimator.ofFloat(view,"translationY",0.0f,transYVal);
            ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f);
            shrinkAndHideSet.setInterpolator(new DecelerateInterpolator());
            shrinkAndHideSet.setDuration(1200);
            shrinkAndHideSet.play(posAnimX).with(posAnimY).with(alpha);
            shrinkAndHideSet.start();
            shrinkAndHideSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                L.g("移除view");
                try {
                    if(view!=null&&layout!=null)
                    {
                        L.g("移除view");
                        // Alpha is zeroed before the view is removed, in the same way as
                        // flyToTarget. The view is expected to be a child of layout.
                        view.setAlpha(0);
                        layout.removeView(view);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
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



    public void fadeOutAndHide(final View autoHideTarget) {
        AnimationSet animationSet = new AnimationSet(true);
        AlphaAnimation alpha = new AlphaAnimation(1f, 0f);
        animationSet.addAnimation(alpha);
        // Fill-after keeps the view transparent until the end callback hides it.
        animationSet.setDuration(800);
        animationSet.setInterpolator(new AccelerateInterpolator());

        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    if(autoHideTarget!=null) {
                        // Setting GONE before clearAnimation means the view is already hidden when
                        // the held transparent frame is dropped. The cleared view is then fully
                        // opaque if it is shown again later.
                        autoHideTarget.setVisibility(View.GONE);
                        autoHideTarget.clearAnimation();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        autoHideTarget.startAnimation(animationSet);

    }


    public void floatUpAndFade(final View autoHideTarget,int fromy) {
        L.g("fromy:" + fromy);

        TranslateAnimation tAnim = null;
        // The view rises by fromy pixels; a negative value moves it down. With fromy 120 it ends
        // 120 px above its place.
        tAnim = new TranslateAnimation(0f, 0f, 0f, -fromy);
        tAnim.setDuration(2500);

        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(tAnim);

        // The fade lasts 3000 ms against 2500 ms for the movement, and no duration is set on the
        // set itself. The view therefore stops rising half a second before the fade and the set
        // finish.
        AlphaAnimation alpha = new AlphaAnimation(1f, 0.1f);
        alpha.setDuration(3000);
        animationSet.addAnimation(alpha);

        // With true passed to the set, this accelerating curve applies to both the movement and
        // the fade.
        animationSet.setInterpolator(new AccelerateInterpolator());

        animationSet.setFillAfter(true);
        animationSet.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                try {
                    // Fill-after keeps the raised, faded frame on screen until the view is made
                    // INVISIBLE here, after all animations in the set have ended.
                    if(autoHideTarget!=null)
                    autoHideTarget.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        autoHideTarget.startAnimation(animationSet);

    }

}
