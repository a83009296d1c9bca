/*
 * Binds the answers of a multiple-choice list through CommonAdapter, and the same instance is
 * meant to be handed to a RecyclerView divider decoration as its paint, visibility and margin
 * source. Rows get the item's word and a right or wrong icon. Divider callbacks read sizes from
 * the activity's display metrics, so every divider is one density-scaled stroke inset 16dp on both
 * sides.
 */
package com.dorvilia.talkpallive.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.adapters.recyclerview.CommonAdapter;
import com.dorvilia.talkpallive.model.MultipleItemBean;
import com.dorvilia.talkpallive.views.customviews.recyclerview.FlexibleDividerDecoration;
import com.dorvilia.talkpallive.views.customviews.recyclerview.HorizontalDividerItemDecoration;

import java.util.List;

/**
 * The answer list of the multiple-choice model: each choice with a tick when it is one of the
 * right answers and a cross when it is not. It also gives the paint, visibility and margins of the
 * list's dividers.
 */
public class ModelMultipleAdapter extends CommonAdapter<MultipleItemBean> implements FlexibleDividerDecoration.PaintProvider, FlexibleDividerDecoration.VisibilityProvider, HorizontalDividerItemDecoration.MarginProvider {

    /**
     * Kept only so the divider callbacks can reach resources and display metrics.
     */
    private Activity activity;

    public ModelMultipleAdapter(Activity activity, int layoutId, List<MultipleItemBean> datas) {
        super(activity, layoutId, datas);
        this.activity = activity;
    }

    @Override
    public void bindView(ViewHolder holder, MultipleItemBean item) {
        // isResult() picks the icon: true shows R.mipmap.right, false shows R.mipmap.wrong.
        holder.setText2(R.id.model_multiple_item_word, item.getItemWord())
                .setImageResource2(R.id.model_multiple_item_result, item.isResult() ? R.mipmap.right : R.mipmap.wrong);
    }

    @Override
    public Paint dividerPaint(int position, RecyclerView parent) {
        // A fresh Paint is built on each call, that is, once for each divider the decoration asks
        // about.
        Paint paint = new Paint();
        paint.setColor(activity.getResources().getColor(R.color.background_gray0));
        // One pixel per density unit, but never under 1px: density 0.75 gives 1, density 3 gives
        // 3.
        paint.setStrokeWidth(Math.max(1f, activity.getResources().getDisplayMetrics().density));
        return paint;
    }

    @Override
    public boolean shouldHideDivider(int position, RecyclerView parent) {
        // No position is ever hidden.
        return false;
    }

    @Override
    public int dividerLeftMargin(int position, RecyclerView parent) {
        // 16dp turned into pixels and truncated: density 2.625 gives 42.
        return (int) (16 * activity.getResources().getDisplayMetrics().density);
    }

    @Override
    public int dividerRightMargin(int position, RecyclerView parent) {
        return (int) (16 * activity.getResources().getDisplayMetrics().density);
    }
}
