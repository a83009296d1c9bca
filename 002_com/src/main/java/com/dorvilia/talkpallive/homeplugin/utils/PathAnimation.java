/*
 * An Animation that moves a view along a Path, translating it to the point that lies at the
 * current fraction of the path's length.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class PathAnimation extends Animation {
    private PathMeasure pathMeasure;
    private float[] position = new float[2];
    public PathAnimation(Path path){
        pathMeasure = new PathMeasure(path, false);
    }

    @Override
    protected void applyTransformation(float f, Transformation t) {
        // f runs from 0 to 1, so f = 0.5 on a 200-pixel path places the view 100 pixels along. The
        // tangent is not needed, so null is passed for it.
        pathMeasure.getPosTan(pathMeasure.getLength() * f, position, null);
        t.getMatrix().setTranslate(position[0], position[1]);
    }
}
