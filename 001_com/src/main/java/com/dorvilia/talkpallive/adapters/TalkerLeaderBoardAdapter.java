/*
 * Binds leaderboard players to rows: convert casts each item to PlayerBean, and
 * bindLeaderBoardItem fills the avatar, name, score, rank number, hat and a gender icon beside the
 * name. All of these are written only when the player has a user. The rank comes from the adapter
 * position, not from the player data, so the list must already be in ranking order.
 */
package com.dorvilia.talkpallive.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.TalkerData.PlayerBean;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

/**
 * Talker排行榜的Adapter
 */
public class TalkerLeaderBoardAdapter extends BaseQuickAdapter {

    public TalkerLeaderBoardAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLeaderBoardItem(helper, (PlayerBean) item);
    }

    protected void bindLeaderBoardItem(BaseViewHolder helper, PlayerBean item) {
        if (item != null) {
            SimpleDraweeView userIcon = helper.getView(R.id.iv_user_icon);
            ImageView hat = helper.getView(R.id.iv_hat);
            TextView position = helper.getView(R.id.tv_position);
            TextView userName = helper.getView(R.id.tv_user_name);
            TextView score = helper.getView(R.id.tv_score);
            if (item.getUser() != null) {
                if (!TextUtils.isEmpty(item.getUser().getProfile_image_url())) {
                    PhotoUtil.a(userIcon, item.getUser().getProfile_image_url());
                } else {
                    userIcon.setImageResource(R.mipmap.login_avatar);
                }
                userName.setText(item.getUser().getUsername() + "");
                score.setText(item.getScore() + "");
                // The rank is the zero-based adapter position plus one, so the first row shows 1
                // and the fifth row shows 5.
                position.setText((helper.getAdapterPosition() + 1) + "");
                // The hat shows only at position 0 and is hidden on every other row, so a recycled
                // top row does not keep it.
                hat.setVisibility(helper.getAdapterPosition() == 0 ? View.VISIBLE : View.GONE);
                // Calling equals on the literal keeps a null gender from throwing; any value other
                // than exactly "male", null included, gets the girl icon.
                if ("male".equals(item.getUser().getGender())) {
                    userName.setCompoundDrawablesWithIntrinsicBounds(
                            helper.itemView.getContext().getResources().getDrawable(R.mipmap.img_talker_boy), null, null, null);
                } else {
                    userName.setCompoundDrawablesWithIntrinsicBounds(
                            helper.itemView.getContext().getResources().getDrawable(R.mipmap.img_talker_girl), null, null, null);
                }

            }
        }
    }
}
