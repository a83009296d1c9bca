/*
 * Binds the city screen's recycler view and title bar from a root view into the target activity's
 * fields; Utils throws if either is missing or of the wrong type. No listeners are attached, so
 * unbind only nulls the two fields and the target.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class CityActivity_ViewBinding<T extends CityActivity> implements Unbinder {
    protected T target;

    @UiThread
    public CityActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.payRecyclerView = Utils.findRequiredViewAsType(source, R.id.city_recyclerView, "field 'payRecyclerView'", RecyclerView.class);
        target.ttHead = Utils.findRequiredViewAsType(source, R.id.tt_head, "field 'ttHead'", TemplateTitle.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.payRecyclerView = null;
        target.ttHead = null;

        this.target = null;
    }
}
