/*
 * Binds player slots: convert casts each item to PlayerBean, and bindUserItem draws either an
 * occupied slot or an empty one. A player with a user gets the head background, avatar, name and
 * gender icon, plus the score when it is positive. A player without a user gets the no-one
 * background, with name, avatar and score hidden.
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
 * Talker玩家列表的adapter
 */
public class TalkerUserAdapter extends BaseQuickAdapter {


    public TalkerUserAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindUserItem(helper, (PlayerBean) item);
    }

    protected void bindUserItem(BaseViewHolder helper, PlayerBean item) {
        if (item != null) {
            SimpleDraweeView user_icon = helper.getView(R.id.iv_user_icon);
            ImageView user_icon_bg = helper.getView(R.id.iv_user_icon_bg);
            TextView user_name = helper.getView(R.id.tv_user_name);
            TextView score = helper.getView(R.id.tv_score);
            if (item.getUser() != null) {
                // The background is set in both branches because rows are recycled, and an earlier
                // slot's background would otherwise remain.
                user_icon_bg.setImageResource(R.mipmap.img_talker_head_bg);
                if (TextUtils.isEmpty(item.getUser().getProfile_image_url())) {
                    user_icon.setImageResource(R.mipmap.login_avatar);
                } else {
                    PhotoUtil.a(user_icon, item.getUser().getProfile_image_url());
                }
                user_name.setText(item.getUser().getUsername() + "");
                // The score is written only when it is positive; a recycled row hides it otherwise.
                if (item.getScore() > 0) {
                    score.setText(item.getScore() + "");
                }
                score.setVisibility(item.getScore() > 0 ? View.VISIBLE : View.GONE);

                // Name and avatar are made visible again here because the empty-slot branch hides
                // them, and a recycled row may arrive hidden.
                user_name.setVisibility(View.VISIBLE);
                user_icon.setVisibility(View.VISIBLE);
                // Only the exact string "male" selects the boy icon; any other value, null
                // included, selects the girl icon.
                if ("male".equals(item.getUser().getGender())) {
                    user_name.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.mipmap.img_talker_boy), null, null, null);
                } else {
                    user_name.setCompoundDrawablesWithIntrinsicBounds(helper.itemView.getContext().getResources().getDrawable(R.mipmap.img_talker_girl), null, null, null);
                }
            } else {
                user_icon_bg.setImageResource(R.mipmap.img_talker_head_noone);
                // Hiding every user field keeps the stale name, avatar and score of a recycled
                // occupied row out of the empty slot.
                user_name.setVisibility(View.GONE);
                user_icon.setVisibility(View.GONE);
                score.setVisibility(View.GONE);
            }
        }
    }
}
