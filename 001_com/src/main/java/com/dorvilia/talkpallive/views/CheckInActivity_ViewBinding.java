/*
 * Binds the check-in screen's views from a root view into fields of the target activity and
 * attaches click handlers to four of them. Each lookup goes through Butter Knife's Utils helpers,
 * which throw if a required view is absent or has the wrong type. The four clickable views are
 * also kept in private fields so that unbind can detach their listeners. Build it on the UI
 * thread. Call unbind once, when the views go away: it nulls every bound field and listener, then
 * the target, and a second call throws.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.views.customviews.progress.TalkPalProgress;

public class CheckInActivity_ViewBinding<T extends CheckInActivity> implements Unbinder {
    protected T target;
    /**
     * The four clickable views are held here, apart from the target's fields, because unbind nulls
     * those fields first and still needs these references to clear the listeners.
     */
    private View viewBtnBack;
    private View viewBtnShare;
    private View viewCheckInDays;
    private View viewBtnReward;

    @UiThread
    public CheckInActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string is only used in the exception message if btn_back cannot be found
        // or cast.
        view = Utils.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onViewClicked'");
        target.btnBack = Utils.castView(view, R.id.btn_back, "field 'btnBack'", ImageView.class);
        viewBtnBack = view;
        // Back and share both forward the clicked view to onViewClicked, so that method must tell
        // them apart by the view's id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_share, "field 'btnShare' and method 'onViewClicked'");
        target.btnShare = Utils.castView(view, R.id.btn_share, "field 'btnShare'", TextView.class);
        viewBtnShare = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.dataLayout = Utils.findRequiredViewAsType(source, R.id.data_layout, "field 'dataLayout'", RecyclerView.class);
        target.ivCombo = Utils.findRequiredViewAsType(source, R.id.iv_combo, "field 'ivCombo'", ImageView.class);
        target.tv_mysterious = Utils.findRequiredViewAsType(source, R.id.tv_mysterious, "field 'tv_mysterious'", TextView.class);
        // Unlike back and share, this view's handler takes no argument; a tap on the day count
        // calls showRulesDialog directly.
        view = Utils.findRequiredView(source, R.id.tv_check_in_days, "field 'tvCheckInDays' and method 'showRulesDialog'");
        target.tvCheckInDays = Utils.castView(view, R.id.tv_check_in_days, "field 'tvCheckInDays'", TextView.class);
        viewCheckInDays = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.showRulesDialog();
            }
        });
        // The reward button routes to clickBtnGetReward rather than the shared onViewClicked
        // handler.
        view = Utils.findRequiredView(source, R.id.btn_reward, "field 'btn_reward' and method 'clickBtnGetReward'");
        target.btn_reward = Utils.castView(view, R.id.btn_reward, "field 'btn_reward'", TextView.class);
        viewBtnReward = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.clickBtnGetReward();
            }
        });
        // The progress view is bound but gets no listener, so unbind only nulls it.
        target.talkpal_progress = Utils.findRequiredViewAsType(source, R.id.talkpal_progress, "field 'talkpal_progress'", TalkPalProgress.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeated call fails fast instead of
        // touching views that were already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.btnBack = null;
        target.btnShare = null;
        target.tvTitle = null;
        target.dataLayout = null;
        target.ivCombo = null;
        target.tv_mysterious = null;
        target.tvCheckInDays = null;
        target.btn_reward = null;
        target.talkpal_progress = null;

        // Listeners are removed before the references are dropped so the views stop calling into
        // the activity after unbinding.
        viewBtnBack.setOnClickListener(null);
        viewBtnBack = null;
        viewBtnShare.setOnClickListener(null);
        viewBtnShare = null;
        viewCheckInDays.setOnClickListener(null);
        viewCheckInDays = null;
        viewBtnReward.setOnClickListener(null);
        viewBtnReward = null;

        this.target = null;
    }
}
