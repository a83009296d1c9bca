/*
 * Binds every annotated view of MentalPalRankingActivity from the source view and sends clicks on
 * the week and total tab buttons to onViewClicked. The clicked view is passed along so the
 * activity can switch on its id. Every lookup is required, so an absent id or a view of the wrong
 * type throws with the field name in the message. unbind clears all target fields, detaches both
 * click listeners and drops the target, after which calling it again throws.
 */
package com.dorvilia.talkpallive.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;

public class MentalPalRankingActivity_ViewBinding<T extends MentalPalRankingActivity> implements Unbinder {
    protected T target;

    /**
     * The two tab views are kept apart from the target fields so that unbind can still reach them
     * to detach their listeners.
     */
    private View weekRankingView;
    private View totalRankingView;

    @UiThread
    public MentalPalRankingActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each tab button is both a field and a click source, so it is looked up once, cast for
        // the field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.btn_week_ranking, "field 'btnWeekRanking' and method 'onViewClicked'");
        target.btnWeekRanking = Utils.castView(view, R.id.btn_week_ranking, "field 'btnWeekRanking'", TextView.class);
        weekRankingView = view;
        // A debouncing listener ignores a click that arrives while a previous one is still being
        // delivered, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_total_ranking, "field 'btnTotalRanking' and method 'onViewClicked'");
        target.btnTotalRanking = Utils.castView(view, R.id.btn_total_ranking, "field 'btnTotalRanking'", TextView.class);
        totalRankingView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The remaining views are plain fields; findRequiredViewAsType does the lookup and the
        // type check in one step.
        target.ivSecond = Utils.findRequiredViewAsType(source, R.id.iv_second, "field 'ivSecond'", SimpleDraweeView.class);
        target.tvSecondName = Utils.findRequiredViewAsType(source, R.id.tv_second_name, "field 'tvSecondName'", TextView.class);
        target.ivFirst = Utils.findRequiredViewAsType(source, R.id.iv_first, "field 'ivFirst'", SimpleDraweeView.class);
        target.tvFirstName = Utils.findRequiredViewAsType(source, R.id.tv_first_name, "field 'tvFirstName'", TextView.class);
        target.ivThird = Utils.findRequiredViewAsType(source, R.id.iv_third, "field 'ivThird'", SimpleDraweeView.class);
        target.tvThirdName = Utils.findRequiredViewAsType(source, R.id.tv_third_name, "field 'tvThirdName'", TextView.class);
        target.tvRankingNum = Utils.findRequiredViewAsType(source, R.id.tv_ranking_num, "field 'tvRankingNum'", TextView.class);
        target.ivRankingImg = Utils.findRequiredViewAsType(source, R.id.iv_ranking_img, "field 'ivRankingImg'", SimpleDraweeView.class);
        target.tvRankingName = Utils.findRequiredViewAsType(source, R.id.tv_ranking_name, "field 'tvRankingName'", TextView.class);
        target.tvTotalReward = Utils.findRequiredViewAsType(source, R.id.tv_total_reward, "field 'tvTotalReward'", TextView.class);
        target.rlRankingList = Utils.findRequiredViewAsType(source, R.id.rl_ranking_list, "field 'rlRankingList'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Guards against a second unbind, since target is set to null at the end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clears every field the constructor assigned so the activity stops referencing the views
        // once unbinding is done.
        target.btnWeekRanking = null;
        target.btnTotalRanking = null;
        target.ivSecond = null;
        target.tvSecondName = null;
        target.ivFirst = null;
        target.tvFirstName = null;
        target.ivThird = null;
        target.tvThirdName = null;
        target.tvRankingNum = null;
        target.ivRankingImg = null;
        target.tvRankingName = null;
        target.tvTotalReward = null;
        target.rlRankingList = null;

        // Detaching the listeners stops the views from calling into the activity.
        weekRankingView.setOnClickListener(null);
        weekRankingView = null;
        totalRankingView.setOnClickListener(null);
        totalRankingView = null;

        this.target = null;
    }
}
