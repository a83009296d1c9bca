/*
 * Assigns the four views that PlaybackListActivity marks with @BindView from the given root view
 * in the constructor, and nulls them again in unbind. These are the list, refresh layout, progress
 * view and title bar. A view that is missing or of the wrong type makes the constructor fail. A
 * second unbind throws, since the first call clears target.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.customviews.ProgressActivity;
import com.dorvilia.talkpallive.views.customviews.TemplateTitle;

public class PlaybackListActivity_ViewBinding<T extends PlaybackListActivity> implements Unbinder {

    protected T target;

    @UiThread
    public PlaybackListActivity_ViewBinding(T target,View view){
        this.target = target;

        target.watch_recyclerView = Utils.findRequiredViewAsType(view, R.id.watch_recyclerView, "field 'watch_recyclerView'", RecyclerView.class);
        // The progressActivity field is bound to the view whose id is progress, so here the field
        // name and the id differ.
        target.progressActivity = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progressActivity'", ProgressActivity.class);
        target.tt_head = Utils.findRequiredViewAsType(view, R.id.tt_head, "field 'tt_head'", TemplateTitle.class);
        target.watch_swiperefreshlayout = Utils.findRequiredViewAsType(view,R.id.watch_swiperefreshlayout,"field 'watch_swiperefreshlayout'",SwipeRefreshLayout.class);
    }
    @Override
    @CallSuper
    public void unbind(){
        T target = this.target;
        if (target == null){
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.watch_recyclerView = null;
        target.progressActivity = null;
        target.tt_head = null;
        target.watch_swiperefreshlayout = null;
        this.target = null;
    }

}
