/*
 * Animator evaluator that moves a PointF along a cubic Bézier curve. The two inner control points
 * are fixed at construction, and the animator's start and end values supply the curve's ends.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

public class BezierEvaluator implements TypeEvaluator {

    private PointF controlPoint1;
    private PointF controlPoint2;

    public BezierEvaluator(PointF controlPoint1, PointF controlPoint2) {
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
    }

    /**
     * Start and end values must be PointF objects, or the cast throws ClassCastException.
     */
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        PointF point = interpolate(fraction, (PointF) startValue, (PointF) endValue);
        return point;
    }

    /**
     * B(t) = P0 * (1-t)^3 + 3 * P1 * t * (1-t)^2 + 3 * P2 * t^2 * (1-t) + P3 * t ^ 3, t ∈ [0,1]
     */
    public PointF interpolate(float t, PointF p0, PointF p3) {
        // Example: at t=0.5 the four weights are 0.125, 0.375, 0.375 and 0.125. With x values 0,
        // 0, 100, 100 for p0, control 1, control 2 and p3, x = 0 + 0 + 37.5 + 12.5 = 50.
        float oneMinusT = 1.0f - t;
        PointF point = new PointF();
        point.x = oneMinusT * oneMinusT * oneMinusT * p0.x
                + 3 * oneMinusT * oneMinusT * t * controlPoint1.x
                + 3 * oneMinusT * t * t * controlPoint2.x
                + t * t * t * p3.x;
        point.y = oneMinusT * oneMinusT * oneMinusT * p0.y
                + 3 * oneMinusT * oneMinusT * t * controlPoint1.y
                + 3 * oneMinusT * t * t * controlPoint2.y
                + t * t * t * p3.y;
        return point;
    }

}
