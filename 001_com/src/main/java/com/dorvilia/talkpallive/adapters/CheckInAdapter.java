/*
 * Renders one day cell of a check-in calendar from a CheckInBean: the day number, a tick image, a
 * highlight border and a cover layer. The cover is hidden first, and each branch then sets the
 * border visibility and text colour, because a recycled cell keeps the state of the day it showed
 * before. Checked-in days show the tick, whose image depends on whether that day's bonus is still
 * untaken. Other days are styled as needing check-in today, as past, or as neither.
 */
package com.dorvilia.talkpallive.adapters;

import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CheckInBean;

import java.util.List;

public class CheckInAdapter extends BaseQuickAdapter<CheckInBean, BaseViewHolder> {


    public CheckInAdapter(int layoutResId, List<CheckInBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckInBean item) {
        bindCheckIn(helper, item);
    }

    protected void bindCheckIn(BaseViewHolder helper, CheckInBean bean) {
        if (null != bean) {

            TextView dayView = (TextView) helper.getView(R.id.tv_day);
            // The number is turned into a string by concatenation. Passing the int itself to
            // setText would make it be read as a string resource id.
            dayView.setText(bean.getNum() + "");

            SimpleDraweeView okView = (SimpleDraweeView) helper.getView(R.id.iv_check_in_ok);
            View borderView = helper.getView(R.id.border_layout);
            View forbidLayout = helper.getView(R.id.forbid_layout);
            forbidLayout.setVisibility(View.GONE);

            if (bean.isAlreadyCheckIn()) {

                dayView.setTextColor(dayView.getResources().getColor(R.color.ffaa09));
                borderView.setVisibility(View.INVISIBLE);
                okView.setVisibility(View.VISIBLE);

                // The first image is used only when a bonus entry exists and is not yet taken. A
                // missing bonus entry falls through to the second image.
                if (bean.getDailyBonusesBean() != null && !bean.getDailyBonusesBean().isTaken()) {
                    okView.setImageURI(Uri.parse("res://com.dorvilia.talkpallive/2130903329"));

                } else {
                    okView.setImageURI(Uri.parse("res://com.dorvilia.talkpallive/2130903201"));
                }

            } else {
                okView.setVisibility(View.INVISIBLE);
                //签到
                if (bean.isTodayNeedCheckIn()) {
                    dayView.setTextColor(dayView.getResources().getColor(R.color.ffaa09));
                    borderView.setVisibility(View.VISIBLE);
                } else if (bean.isPast()) {
                    //签到未到状态 有一个灰色背景
                    forbidLayout.setVisibility(View.VISIBLE);
                    borderView.setVisibility(View.INVISIBLE);
                    dayView.setTextColor(dayView.getResources().getColor(R.color.white));
                } else {
                    borderView.setVisibility(View.INVISIBLE);
                    dayView.setTextColor(dayView.getResources().getColor(R.color.bec1c8));
                }
            }
        }

    }

}
