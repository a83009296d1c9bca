/*
 * Renders UserOrders.DataBean rows with status buttons and badges, a title built from the
 * product's period and tags, and price lines. bindOrder first hides all optional status views,
 * then shows the ones for the order status, then lets the product status override them. This order
 * matters because each step adjusts views that the step before it set. The cancel button is
 * registered for child clicks.
 */
package com.dorvilia.talkpallive.adapters;

import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.RetrofitData.UserOrders;
import com.dorvilia.talkpallive.utils.L;

import java.util.List;

public class MyOrdersAdapter extends BaseQuickAdapter {
    public MyOrdersAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        UserOrders.DataBean dataBean = (UserOrders.DataBean) item;
        bindOrder(helper, dataBean);
    }

    protected void bindOrder(BaseViewHolder holder, UserOrders.DataBean item) {
        if (item != null) {
            // This fallback title stays when there is no product detail or when the period
            // contains neither "m" nor "y".
            String text = "课程";

            //设置课程图片
            SimpleDraweeView ivImage = holder.getView(R.id.iv_image);

            // These resets are needed because a recycled holder keeps the previous row's
            // visibility.
            holder.setVisible(R.id.btn_cancel_pay, false);
            holder.setVisible(R.id.btn_cancel_alread, false);
            holder.setVisible(R.id.iv_complete, false);
            holder.setVisible(R.id.iv_delete, false);
            if (TextUtils.isEmpty(item.getStatus())) {
                // A null or empty status is replaced with the literal "null" so that the string
                // switch, which would throw on null, can route it to the unknown case. This
                // changes the item itself.
                item.setStatus("null");
            }
            // A status that matches no case leaves all four views hidden.
            switch (item.getStatus()) {
                case "Processing":
                    //付款处理中
                    holder.setVisible(R.id.btn_cancel_pay, true);
                    break;
                case "Completed":
                    //付款完成
                    holder.setVisible(R.id.iv_complete, true);
                    break;
                case "Canceled":
                    //订单取消
                    holder.setVisible(R.id.btn_cancel_alread, true);
                    break;
                case "null":
                    //未知状态
                    holder.setText(R.id.btn_cancel_alread, "Unknown Status");
                    holder.setVisible(R.id.btn_cancel_alread, true);
                    break;
            }

            UserOrders.DataBean.ProductDetailBean product_detail = item.getProduct_detail();
            if (product_detail != null) {
                String period = item.getProduct_detail().getPeriod();
                // The period is split on spaces and its first token is the count; for example, "3
                // m" gives "3".
                String[] s = period.split(" ");

                //订单名称
                if (item.getProduct_detail().getPeriod().contains("m")) {
                    //几个月
                    //设置课程图片
                    ivImage.setImageURI(Uri.parse("res://com.dorvilia.talkpallive/2130903242"));

                    // "m" is tested before "y", so a period containing both letters takes the
                    // month branch. The title is formatted from the course title and the count
                    // token.
                    text = mContext.getString(R.string.pay_month, item.getProduct_detail().getCourse_title(), s != null && s.length > 0 ? s[0] : " ");
                } else if (item.getProduct_detail().getPeriod().contains("y")) {
                    //几年
                    ivImage.setImageURI(Uri.parse("res://com.dorvilia.talkpallive/2130903243"));
                    // The yearly title is built from the same course title and count token.
                    text = mContext.getString(R.string.year, item.getProduct_detail().getCourse_title(), s != null && s.length > 0 ? s[0] : " ");
                } else {
                    //设置课程图片
                    ivImage.setImageURI(Uri.parse("res://com.dorvilia.talkpallive/2130903183"));
                }
                L.debug("title2 = " + text);

                // Tags are appended with single spaces; for example, title "X" with tags ["a","b"]
                // becomes "X a b".
                if (item.getProduct_detail().getTags() != null && item.getProduct_detail().getTags().size() > 0) {
                    StringBuilder title = new StringBuilder(text);
                    for (int i = 0; i < item.getProduct_detail().getTags().size(); i++) {
                        title.append(" ").append((String) item.getProduct_detail().getTags().get(i));
                    }
                    text = title.toString();
                }

                // Product status "Removed" overrides the order status: it shows the delete mark
                // and the cancelled button and hides the complete badge. "Active" and "Pending"
                // change nothing.
                String status = product_detail.getStatus();
                if (status != null) {
                    switch (status) {
                        case "Removed":
                            //已删除
                            holder.setVisible(R.id.iv_delete, true);
                            holder.setVisible(R.id.iv_complete, false);
                            holder.setVisible(R.id.btn_cancel_alread, true);
                            break;
                        case "Active":
                            //有效
                            break;
                        case "Pending":
                            //待定
                            break;
                    }
                }
            }

            //实付金额
            double actuallyPayMoney = item.getAmount() / 1d;

            holder.setText(R.id.tv_order_title, text);
            holder.setText(R.id.tv_order_no, mContext.getString(R.string.order_no, item.getId() + ""));
            // The total is pal_coins plus the amount as a double; for example, 20 coins and an
            // amount of 80 give "100.0".
            holder.setText(R.id.tv_order_price, mContext.getString(R.string.total_price, (item.getPal_coins() + actuallyPayMoney) + ""));
            holder.setText(R.id.tv_use_wallet_num, mContext.getString(R.string.pay_by_wallet, item.getPal_coins() + ""));
            // The actual payment shows only the amount, formatted as a double.
            holder.setText(R.id.tv_actually_pay, mContext.getString(R.string.yuan, actuallyPayMoney + ""));

            //取消订单
            holder.addOnClickListener(R.id.btn_cancel_pay);
        } else {
            // A null item is only logged and the holder keeps its previous content.
            L.i("item is null");
        }
    }

}
