/*
 * Lists CoursesEntity items with subscription expiry, joined state, title, schedule and cover. The
 * action button is registered so that the base adapter's child-click listener receives taps on it.
 * A Context kept in a field supplies the strings; releaseContext clears it, so call it only once
 * no more rows will be bound.
 */
package com.dorvilia.talkpallive.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.CoursesEntity;
import com.dorvilia.talkpallive.model.SubscriptionEntity;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

public class MyCoursesAdapter extends BaseQuickAdapter {

    /**
     * Used only for string lookups while binding; set in the constructor and cleared by
     * releaseContext.
     */
    private Context context;

    public MyCoursesAdapter(Context context, int layoutResId, List data) {
        super(layoutResId, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        CoursesEntity coursesEntity = (CoursesEntity) item;
        bindCourse(helper, coursesEntity);
    }

    protected void bindCourse(BaseViewHolder holder, CoursesEntity item) {
        if (item != null) {

            SubscriptionEntity subscription = item.getSubscription();
            // Without a subscription, the date, flag and badge views are not touched in this bind.
            if (subscription != null) {
                //到期时间
                String due_date = subscription.getDue_date();
                if (!TextUtils.isEmpty(due_date)) {
                    // The expiry date is shown after the mucourses_date label.
                    holder.setText(R.id.courses_date, context.getString(R.string.mucourses_date) + due_date);
                }

                //是否加入
                if (subscription.getStatus().equals("joined")) {
                    //已加入
                    holder.setBackgroundRes(R.id.courses_flag, R.drawable.btn_buy_again);
                    // A "joined" status shows the buy-again label and the joined badge; the line
                    // above sets the button background.
                    holder.setText(R.id.courses_flag, context.getString(R.string.pay_again));
                    holder.setVisible(R.id.iv_joined_flag, true);
                } else {
                    // Any status other than "joined" replaces the date text with the not-joined
                    // string and switches the button to purchase style.
                    holder.setVisible(R.id.iv_joined_flag, false);
                    holder.setText(R.id.courses_date, context.getString(R.string.no_join));
                    holder.setText(R.id.courses_flag, context.getString(R.string.pay_btn));
                    holder.setBackgroundRes(R.id.courses_flag, R.drawable.btn_buy_course);
                }
            }

            //大标题
            holder.setText(R.id.courses_title, item.getTitle());
            //上课时间
            holder.setText(R.id.tv_open_time, item.getSchedule());

            SimpleDraweeView iv_icon = holder.getView(R.id.courses_img);
            String cover = item.getCover();
            // The cover is requested at 150x150.
            PhotoUtil.displayUrlResized(iv_icon, cover, 150, 150);

            // Taps on the button reach the adapter's item-child click listener, not the row click.
            holder.addOnClickListener(R.id.courses_flag);
        }
    }

    /**
     * Dropping the reference keeps the adapter from holding the Context after its screen is done
     * with it.
     */
    public void releaseContext() {
        context = null;
    }

}
