/*
 * Each call adds a new ImageView at the bottom centre and runs an AnimatorSet for 2.5 seconds. The
 * set moves the image from the bottom middle toward a random point on the top edge while its alpha
 * falls from 1 to 0. Random control points give each image a different curve. Running sets are
 * kept in a list so release can cancel them, and each set's end listener removes its image and its
 * own entry.
 */
package com.dorvilia.talkpallive.views.customviews.good;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.BezierEvaluator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Hearts (or emoji) that rise from the bottom centre of the layout along a random curve, fading
 * out as they go, and are removed when they reach the top.
 */
public class HeartLayout extends RelativeLayout {

    private static final long DURATION = 2500;
    /** Images of addHeart(int): the emoji a viewer sends, by index. */
    private static final int[] EMOJI = {
            R.drawable.class_emoji_hahaha,
            R.drawable.class_emoji_question_white,
            R.drawable.class_emoji_loving_white};

    private final Random random = new Random();
    private final List<Animator> running = new ArrayList<>();

    public HeartLayout(Context context) {
        super(context);
    }

    public HeartLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeart() {
        addImage(R.drawable.heart_default);
    }

    /**
     * Sends up emoji number index; an index outside the set sends the default heart.
     */
    public void addHeart(int index) {
        addImage(index >= 0 && index < EMOJI.length ? EMOJI[index] : R.drawable.heart_default);
    }

    private void addImage(int drawableRes) {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(drawableRes);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        addView(heart, lp);

        // Sizes are read when the image is added; Math.max keeps nextInt from throwing at width 0,
        // where every point falls on x 0.
        int width = getWidth();
        int height = getHeight();
        PointF start = new PointF(width / 2f, height);
        PointF end = new PointF(random.nextInt(Math.max(width, 1)), 0);
        // The control points sit at three quarters and one quarter of the height, e.g. height 800
        // gives y 600 and 200, each at a random x.
        PointF control1 = new PointF(random.nextInt(Math.max(width, 1)), height * 3 / 4f);
        PointF control2 = new PointF(random.nextInt(Math.max(width, 1)), height / 4f);
        ValueAnimator path = ValueAnimator.ofObject(new BezierEvaluator(control1, control2), start, end);
        path.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                // The animated point is the image's bottom centre, so x is shifted by half the
                // image's width and y by its full height.
                heart.setX(p.x - heart.getWidth() / 2f);
                heart.setY(p.y - heart.getHeight());
            }
        });
        ObjectAnimator fade = ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f);
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(path, fade);
        set.setDuration(DURATION);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
                running.remove(set);
            }
        });
        running.add(set);
        set.start();
    }

    /**
     * Stops every heart in flight and clears the layout.
     */
    public void release() {
        // Iterates over a copy because cancelling ends each set, and its end listener then removes
        // the image and the entry from running.
        for (Animator animator : new ArrayList<>(running)) {
            animator.cancel();
        }
        running.clear();
        removeAllViews();
    }
}
