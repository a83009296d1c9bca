/*
 * Animates a WaveView: the constructor builds three property animators into one AnimatorSet, start
 * plays them together and stop ends the set. Each animator sets a float property on the view by
 * name, so WaveView must expose the matching setters.
 */
package com.dorvilia.talkpallive.presenters;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.dorvilia.talkpallive.views.customviews.wave.WaveView;

import java.util.ArrayList;
import java.util.List;

public class WaveHelper {

    private AnimatorSet animatorSet;
    private WaveView waveView;

    public WaveHelper(WaveView waveView) {
        this.waveView = waveView;
        initAnimators();
    }

    public void start() {
        if (animatorSet != null) {
            animatorSet.start();
        }
    }

    private void initAnimators() {

        List<Animator> animatorList = new ArrayList<>();

        //设波形从左到右的移动
        ObjectAnimator waveShiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f);waveShiftAnim.setRepeatCount(ValueAnimator.INFINITE);
        // Shifts from 0 to 1 every 1000 ms at constant speed and repeats forever, giving a steady
        // horizontal scroll.
        waveShiftAnim.setDuration(1000);
        waveShiftAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(waveShiftAnim);

        //设波形随着水位的上浮
        ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", 0f, 0.5f);
        // Runs once: the level climbs from 0 to 0.5 over 10 s, slowing toward the end, then stays
        // there.
        waterLevelAnim.setDuration(10000);
        waterLevelAnim.setInterpolator(new DecelerateInterpolator());
        animatorList.add(waterLevelAnim);

        //设波形的震动幅度
        ObjectAnimator amplitudeAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", 0.0001f, 0.050f);amplitudeAnim.setRepeatCount(ValueAnimator.INFINITE);
        // REVERSE swings the amplitude from 0.0001 to 0.05 and back, one full cycle every 10 s.
        amplitudeAnim.setRepeatMode(ValueAnimator.REVERSE);
        amplitudeAnim.setDuration(5000);
        amplitudeAnim.setInterpolator(new LinearInterpolator());
        animatorList.add(amplitudeAnim);

        animatorSet = new AnimatorSet();
        // All three start at once; only the water level animator ever finishes.
        animatorSet.playTogether(animatorList);
    }

    public void stop() {
        if (animatorSet != null) {
            animatorSet.end();
        }
    }
}
