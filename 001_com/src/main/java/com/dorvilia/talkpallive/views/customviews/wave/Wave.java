/*
 * Animates two translucent filled sine waves that scroll sideways inside a thin strip. configure
 * sets amplitude, speed, width ratio and the strip's height, and applyPaints turns the stored
 * colours into fill paints. The metrics that fix the wave's period wait until the view has a
 * non-zero width. While the window isn't gone, a self-reposting runnable advances both phases,
 * rebuilds the two paths and invalidates, and onDraw paints the secondary path first so the
 * primary one lies on top. Both waves share amplitude, period and speed and differ only in their
 * starting phase.
 */
package com.dorvilia.talkpallive.views.customviews.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.dorvilia.talkpallive.R;

class Wave extends View {

    /**
     * Rebuilt from scratch on every frame by buildPaths and read by onDraw; the paints are also
     * handed out through getters so WaveView can pass them on.
     */
    private Path primaryPath, secondaryPath;
    private Paint primaryPaint, secondaryPaint;

    private RefreshProgressRunnable refreshRunnable;

    private final int levelWidth = 2;
    private final int levelAmplitude = 2;
    private final int levelSpeed = 2;

    /**
     * Fraction of the view width that one full sine period spans; 0.2 gives five periods across
     * the view.
     */
    private final float widthFactor = 0.2f;
    private final float amplitudeFactor = 0.2f;
    private final float speedFactor = 0.2f;

    private final float widthStep = 0.02f;
    private final float amplitudeStep = 0.02f;
    private final float speedStep = 0.02f;

    private int primaryColor;
    private int secondaryColor;

    /**
     * Alpha on a 0–255 scale, applied after the colour so it replaces the colour's own alpha; 50
     * is roughly 20% opacity and 30 roughly 12%.
     */
    public final int primaryAlpha = 50;
    public final int secondaryAlpha = 30;

    private float width;
    private int amplitude;
    private int left, right, bottom;

    private float widthRatio;

    private float speed;
    private float secondPhase;
    private float phase = 0.0f;
    /**
     * Horizontal spacing in pixels between the sampled points of each wave.
     */
    private final float step = 20.0f;
    private float maxX;

    /**
     * Radians per pixel, 2π divided by the period width; set by updateMetrics.
     */
    private double angularFrequency;
    private final double twoPi = 2.0d * Math.PI;

    public Wave(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.waveViewStyle);
    }

    public Wave(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        primaryPath = new Path();
        secondaryPath = new Path();
        primaryPaint = new Paint();
        secondaryPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(secondaryPath, secondaryPaint);
        canvas.drawPath(primaryPath, primaryPaint);
    }

    public void setPrimaryColor(int color) {
        primaryColor = color;
    }

    public void setSecondaryColor(int color) {
        secondaryColor = color;
    }

    public Paint getPrimaryPaint() {
        return primaryPaint;
    }

    public Paint getSecondaryPaint() {
        return secondaryPaint;
    }

    /**
     * Each recognised level yields the same values, and any other mode yields zero. For
     * mediumLevel this gives widthRatio 0.2, amplitude 2, speed 0.02, a second-wave phase offset
     * of 0.8 radians, and a layout height of 4 px so the full swing from 0 to 2 × amplitude fits.
     */
    public void configure(int widthMode, int amplitudeMode, int speedMode) {
        widthRatio = widthRatioFor(widthMode);
        amplitude = amplitudeFor(amplitudeMode);
        speed = speedFor(speedMode);
        secondPhase = amplitude * 0.4f;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, amplitude * 2);
        setLayoutParams(params);
    }

    /**
     * Must follow setPrimaryColor and setSecondaryColor, since it copies the stored colours into
     * the paints only at this point.
     */
    public void applyPaints() {
        primaryPaint.setColor(primaryColor);
        primaryPaint.setAlpha(primaryAlpha);
        primaryPaint.setStyle(Paint.Style.FILL);
        primaryPaint.setAntiAlias(true);

        secondaryPaint.setColor(secondaryColor);
        secondaryPaint.setAlpha(secondaryAlpha);
        secondaryPaint.setStyle(Paint.Style.FILL);
        secondaryPaint.setAntiAlias(true);
    }

    private float widthRatioFor(int mode) {
        switch (mode) {
            case WaveView.lowLevel:
            case WaveView.mediumLevel:
            case WaveView.highLevel:
                return widthFactor;
            default:
                return 0;
        }
    }

    private int amplitudeFor(int mode) {
        switch (mode) {
            case WaveView.lowLevel:
            case WaveView.mediumLevel:
            case WaveView.highLevel:
                return levelAmplitude;
            default:
                return 0;
        }
    }

    private float speedFor(int mode) {
        switch (mode) {
            case WaveView.lowLevel:
            case WaveView.mediumLevel:
            case WaveView.highLevel:
                return speedStep;
            default:
                return 0;
        }
    }

    private void buildPaths() {
        primaryPath.reset();
        secondaryPath.reset();
        advancePhases();

        // Each path starts at the bottom-left, follows the curve and ends at the bottom-right, so
        // the fill covers everything below the wave.
        primaryPath.moveTo(left, bottom);
        for (float x = 0; x <= maxX; x += step) {
            // The sine is shifted up by the amplitude, so y runs from 0 to 2 × amplitude; with
            // amplitude 2, phase 0 and a 200 px period, x = 50 gives 2·sin(π/2) + 2 = 4.
            float y = (float) (amplitude * Math.sin(angularFrequency * x + phase) + amplitude);
            primaryPath.lineTo(x, y);
        }
        primaryPath.lineTo(right, bottom);

        secondaryPath.moveTo(left, bottom);
        for (float x = 0; x <= maxX; x += step) {
            float y = (float) (amplitude * Math.sin(angularFrequency * x + secondPhase) + amplitude);
            secondaryPath.lineTo(x, y);
        }
        secondaryPath.lineTo(right, bottom);
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // GONE only cancels the pending frame; any other visibility cancels the old runnable and
        // posts a new one, so repeated callbacks don't stack refresh chains.
        if (View.GONE == visibility) {
            removeCallbacks(refreshRunnable);
        } else {
            removeCallbacks(refreshRunnable);
            refreshRunnable = new RefreshProgressRunnable();
            post(refreshRunnable);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    // Rebuilds and redraws the waves, scheduling itself about every 16 ms
    private class RefreshProgressRunnable implements Runnable {

        public void run() {
            synchronized (Wave.this) {
                long start = System.currentTimeMillis();

                buildPaths();
                invalidate();

                // Subtracts the rebuild time from a 16 ms frame: a 5 ms rebuild schedules the next
                // run in 11 ms, and one taking 20 ms gives −4, which is clamped to 0.
                long delay = 16 - (System.currentTimeMillis() - start);
                postDelayed(this, delay < 0 ? 0 : delay);
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        // Metrics are computed only once; width stays 0 until a pass finds the view laid out.
        if (hasWindowFocus && width == 0) {
            updateMetrics();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (width == 0) {
            updateMetrics();
        }
    }

    private void updateMetrics() {
        // Before layout the view has no width; returning here leaves width at 0 so the next focus
        // or layout callback tries again.
        if (getWidth() == 0) {
            return;
        }
        // With a 1000 px wide view and ratio 0.2 the period is 200 px, giving an angular frequency
        // of about 0.0314 radians per pixel.
        width = getWidth() * widthRatio;
        this.left = getLeft();
        this.right = getRight();
        // The closing points sit 2 px below the view's bottom edge.
        this.bottom = getBottom() + 2;
        // Sampling runs one step past the right edge so the last segment reaches it.
        this.maxX = right + step;
        this.angularFrequency = twoPi / width;
    }

    private void advancePhases() {
        // Both phases grow by the same speed each frame, so the waves drift together and keep
        // their 0.8 radian offset (for amplitude 2). At 0.02 per frame and about 60 frames a
        // second they move roughly 1.2 radians a second.
        if (secondPhase > Float.MAX_VALUE) {
            secondPhase = 0;
        } else {
            secondPhase += speed;
        }

        if (phase > Float.MAX_VALUE) {
            phase = 0;
        } else {
            phase += speed;
        }
    }

}
