package com.dorvilia.talkpallive.adapters;

import android.app.Activity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.RankBean;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

/**
 * Rows of a course's weekly leaderboard (RankActivity): place, avatar, name and weekly score. The
 * first row is the user's own (place 0 when unranked, shown as "-").
 */
public class RankActivityAdapter extends BaseQuickAdapter<RankBean.DataEntity, BaseViewHolder> {

    private Activity activity;

    public RankActivityAdapter(Activity activity, int layoutResId, List<RankBean.DataEntity> data) {
        super(layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, RankBean.DataEntity item) {
        helper.setText(R.id.tv_position, item.getRankNum() > 0 ? String.valueOf(item.getRankNum()) : "-");
        helper.setText(R.id.tv_user_name, item.getUsername());
        helper.setText(R.id.tv_score, String.valueOf(item.getWeekly_score()));
        SimpleDraweeView avatar = helper.getView(R.id.iv_user_icon);
        PhotoUtil.displayImage(avatar, item.getProfile_image_url());
    }

    /** Drops the activity when the screen goes. */
    public void release() {
        activity = null;
    }
}
