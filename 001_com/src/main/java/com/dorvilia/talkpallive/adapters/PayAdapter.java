/*
 * Lists purchase packages as rows with the subtitle and price, tag chips in a TagFlowLayout, a
 * selection mark, and a divider that is hidden on the last row. Selection is kept in each
 * DataEntity's sel flag. selectItem clears every flag, sets one and redraws; getSelected returns
 * the first entry whose flag is set. Both methods expect the data list to hold only
 * PayPackage.DataEntity.
 */
package com.dorvilia.talkpallive.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.PayPackage;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.views.customviews.flow.FlowLayout;
import com.dorvilia.talkpallive.views.customviews.flow.TagAdapter;
import com.dorvilia.talkpallive.views.customviews.flow.TagFlowLayout;

import java.util.Iterator;
import java.util.List;

public class PayAdapter extends BaseQuickAdapter {
    public PayAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        PayPackage.DataEntity coursesEntity = (PayPackage.DataEntity) item;
        bindPackage(helper, coursesEntity);
    }

    protected void bindPackage(BaseViewHolder holder, PayPackage.DataEntity item) {
        try {
            if (item != null) {
                int position = holder.getLayoutPosition();

                // Two spaces separate the subtitle from the price; for example, subtitle "Plan"
                // and price 30 give "Plan  ￥30".
                String period = item.getSub_title() + "  ";
                L.debug("period:" + period);
                TextView cPayClass = holder.getView(R.id.payClass);
                cPayClass.setText(period + "￥" + item.getPrice());

                List<String> tags = item.getTags();
                if (tags != null && tags.size() > 0) {
                    TagFlowLayout mFlowTv = holder.getView(R.id.id_flowlayout);
                    mFlowTv.setVisibility(View.VISIBLE);
                    // A new TagAdapter is created on every bind, and each tag is inflated from
                    // item_flow_tv as its own TextView.
                    mFlowTv.setAdapter(new TagAdapter<String>(tags) {

                        @Override
                        public View getView(FlowLayout parent, int position, String content) {
                            TextView contentTv = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow_tv, parent, false);
                            contentTv.setText(content);
                            return contentTv;
                        }
                    });
                } else {
                    TagFlowLayout mFlowTv = holder.getView(R.id.id_flowlayout);
                    // INVISIBLE keeps the space the flow layout takes in the row.
                    mFlowTv.setVisibility(View.INVISIBLE);
                }

                ImageView payClassImg = (ImageView) holder.getView(R.id.payClassImg);
                // The sel flag, set through selectItem, chooses the checked or empty circle icon.
                if (item.isSel()) {
                    payClassImg.setImageResource(R.mipmap.pay_choose);
                } else {
                    payClassImg.setImageResource(R.mipmap.choose_circle);
                }

                L.debug("position:" + position);
                L.debug("getItemCount:" + getItemCount());

                // The divider is hidden only on the final position; with 3 items, position 2 hides
                // it.
                if (position == getItemCount() - 1) {//最后一项
                    holder.setVisible(R.id.pay_item_line, false);
                } else {
                    holder.setVisible(R.id.pay_item_line, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //设置选择选项
    public void selectItem(int position) {
        try {
            if (getData() != null) {
                for (PayPackage.DataEntity entity :
                        (List<PayPackage.DataEntity>) getData()) {
                    // Every flag is cleared first, so at most one entry stays selected.
                    entity.setSel(false);
                }
                // An out-of-range position throws here after all flags are already cleared. The
                // exception is caught, so no item ends up selected and no redraw happens.
                PayPackage.DataEntity dataEntity = (PayPackage.DataEntity) getData().get(position);
                dataEntity.setSel(true);

                // A full refresh is used because both the old and the new selection rows need
                // their icons redrawn.
                notifyDataSetChanged();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //获取选中
    public PayPackage.DataEntity getSelected() {
        PayPackage.DataEntity dataEntity;
        try {
            // Returns the first selected entry, or null when there is none, when the data is null,
            // or when an exception occurs.
            if (getData() == null) return null;
            Iterator<PayPackage.DataEntity> it;
            for (it = getData().iterator(); it.hasNext(); ) {
                dataEntity = it.next();
                if (dataEntity.isSel()) {
                    return dataEntity;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
