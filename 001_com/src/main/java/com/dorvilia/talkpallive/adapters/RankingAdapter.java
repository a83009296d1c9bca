/*
 * Binds leaderboard entries to rows of avatar, rank, name and score. The avatar, rank and name
 * come from the entry's nested user, while the score belongs to the entry itself.
 */
package com.dorvilia.talkpallive.adapters;

import android.net.Uri;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.Leaderboard;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

/**
 * The in-class leaderboard's rows: rank, avatar, name and score of each entry.
 */
public class RankingAdapter extends BaseQuickAdapter<Leaderboard.DataEntity, BaseViewHolder> {

    public RankingAdapter(int layoutResId, List<Leaderboard.DataEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Leaderboard.DataEntity item) {
        // Nothing is set for a missing entry or one with no user.
        if (item == null || item.getUser() == null) {
            return;
        }
        Leaderboard.DataEntity.UserEntity user = item.getUser();
        SimpleDraweeView avatar = helper.getView(R.id.rank_user_iv);
        if (!TextUtils.isEmpty(user.getProfile_image_url())) {
            PhotoUtil.displayImage(avatar, user.getProfile_image_url());
        } else {
            // Clearing the image for an empty URL keeps a recycled row from showing the avatar it
            // had before.
            avatar.setImageURI((Uri) null);
        }
        // Adding "" makes text of each value, so setText gets a String and not an int that would
        // be taken as a resource id.
        helper.setText(R.id.myRank, user.getRank_iv() + "");
        helper.setText(R.id.rank_user_name, user.getUsername() + "");
        helper.setText(R.id.rank_score, item.getScore() + "");
    }
}
