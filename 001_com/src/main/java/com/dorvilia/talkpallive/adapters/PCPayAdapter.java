/*
 * Builds purchase-package rows for one course. Each package period "N u" yields a title,
 * backgrounds and a new expiry date: N units of u added to whichever is later, the course's
 * current expiry or now. The context, course title and expiry date are fixed at construction. Any
 * parse or format exception is caught and printed, which leaves the row partly bound.
 */
package com.dorvilia.talkpallive.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.PayPackage;
import com.dorvilia.talkpallive.utils.L;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class PCPayAdapter extends BaseQuickAdapter {
    Context context;
    String courseTitle;
    /**
     * Parsed as yyyy-MM-dd; null means there is no current expiry, so the calculation starts from
     * now.
     */
    String expireDate;

    public PCPayAdapter(int layoutResId, List data, Context context, String courseTitle, String expireDate) {
        super(layoutResId, data);
        this.context = context;
        this.courseTitle = courseTitle;
        this.expireDate = expireDate;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PayPackage.DataEntity coursesEntity = (PayPackage.DataEntity) item;
        bindPackage(helper, coursesEntity);
    }

    protected void bindPackage(BaseViewHolder holder, PayPackage.DataEntity item) {
        if (item != null) {
            try {
                // The position is read only for the debug log below.
                int position = holder.getLayoutPosition();

                String period = item.getPeriod();
                if (!TextUtils.isEmpty(period)) {
                    String[] split = period.split(" ");

                    // split[0] must be an integer and split[1] must exist; "3 m" gives date 3 and
                    // unit "m". Anything else throws into the catch below.
                    int date = Integer.parseInt(split[0]);//数量
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

                    String payNumMsg = null;
                    String substring = split[1];
                    Date parse;
                    if (expireDate != null) {
                        L.debug("课程到期日：" + expireDate);
                        parse = format.parse(expireDate);
                    } else {
                        parse = new Date();
                    }

                    Calendar calendar = Calendar.getInstance();
                    long datetime = parse.getTime();
                    long mDatetime = System.currentTimeMillis();
                    // An expiry that has already passed is moved up to now, so a lapsed course is
                    // extended from today and not from its old date.
                    if (datetime < mDatetime) {
                        //课程过期
                        L.debug("当前日期大于到期日");
                        datetime = mDatetime;
                    }
                    calendar.setTime(new Date(datetime));

                    // Only the units d, m and y are handled; any other unit leaves the title null
                    // and shows the base date unchanged as the expiry.
                    if ("d".equals(substring)) {
                        payNumMsg = String.format(context.getString(R.string.pay_day), courseTitle, "" + date);
                        holder.setBackgroundRes(R.id.pc_pay_relative, R.drawable.bg_pc_pay_month);
                        holder.setBackgroundRes(R.id.pc_pay_img, R.mipmap.pay_mouth);

                        calendar.add(Calendar.DAY_OF_MONTH, date);
                    }
                    if ("m".equals(substring)) {
                        payNumMsg = String.format(context.getString(R.string.pay_month), courseTitle, "" + date);
                        holder.setBackgroundRes(R.id.pc_pay_relative, R.drawable.bg_pc_pay_month);
                        holder.setBackgroundRes(R.id.pc_pay_img, R.mipmap.pay_mouth);

                        // Calendar clamps the day when adding months, so a 31st plus one month
                        // becomes the last day of a shorter month.
                        calendar.add(Calendar.MONTH, date);
                    }
                    if ("y".equals(substring)) {
                        payNumMsg = String.format(context.getString(R.string.year), courseTitle, "" + date);
                        holder.setBackgroundRes(R.id.pc_pay_relative, R.drawable.bg_pc_pay_year);
                        holder.setBackgroundRes(R.id.pc_pay_img, R.mipmap.pay_year);

                        calendar.add(Calendar.YEAR, date);
                    }
                    //套餐名称
                    holder.setText(R.id.payClass, payNumMsg);
                    //有效期
                    Date time = calendar.getTime();
                    String format1 = format.format(time);
                    // The new expiry is formatted back with the same yyyy-MM-dd pattern.
                    holder.setText(R.id.timeOut, String.format(context.getString(R.string.pay_time_out), format1 + ""));
                }

                //金额
                holder.setText(R.id.money, item.getPrice() + "");

                //标签
                List<String> tags = item.getTags();
                // Each non-empty tag overwrites payTip, so only the last one is shown. If every
                // tag is empty, payTip keeps its previous visibility.
                if (tags != null) {
                    if (tags.size() > 0) {
                        for (String tip :
                                tags) {
                            if (!TextUtils.isEmpty(tip)) {
                                holder.setVisible(R.id.payTip, true);
                                holder.setText(R.id.payTip, tip);
                            }
                        }
                    } else {
                        holder.setVisible(R.id.payTip, false);
                    }
                } else {
                    holder.setVisible(R.id.payTip, false);
                }

                L.debug("position:" + position);
                L.debug("getItemCount:" + getItemCount());
            } catch (Exception e) {
                // An exception here leaves whatever views were set before the failure.
                e.printStackTrace();
            }
        }
    }

}
