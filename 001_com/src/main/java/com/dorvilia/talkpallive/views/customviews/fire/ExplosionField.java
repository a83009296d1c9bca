package com.dorvilia.talkpallive.views.customviews.fire;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A transparent layer over the whole activity on which exploding views are drawn. It is put on
 * the activity's content when made and lets every touch through.
 */
public class ExplosionField extends View {

    private final ExplodeParticleFactory particleFactory;

    public ExplosionField(Activity activity, ExplodeParticleFactory particleFactory) {
        super(activity);
        this.particleFactory = particleFactory;
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        if (root != null) {
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
