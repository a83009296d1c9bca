/*
 * Moves a view along any Path. It turns animation progress into a distance along the path and
 * translates the view to the point found there.
 */
package com.dorvilia.talkpallive.utils;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {

    private PathMeasure pathMeasure;
    private float[] position = new float[2];

    public PathAnimation(Path path) {
        pathMeasure = new PathMeasure(path, false);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // For example, a path of length 300 at interpolatedTime 0.5 gives the point 150 along it.
        // The tangent is not requested, so the view is only translated, never rotated.
        pathMeasure.getPosTan(pathMeasure.getLength() *
                interpolatedTime, position, null);
        t.getMatrix().setTranslate(position[0], position[1]);
    }
}
