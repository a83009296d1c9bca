/*
 * Binds each invited user to a row of name and avatar, loading the avatar through PhotoUtil into
 * the row's SimpleDraweeView.
 */
package com.dorvilia.talkpallive.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.InviteUser;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

/**
 * The users the current user has invited, as avatar and name, in ShareActivity's row.
 */
public class ShareActivityAdapter extends BaseQuickAdapter<InviteUser.DataEntity, BaseViewHolder> {

    public ShareActivityAdapter(int layoutResId, List<InviteUser.DataEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, InviteUser.DataEntity item) {
        helper.setText(R.id.share_user_name, item.getUsername());
        // The cast gives PhotoUtil.displayImage the SimpleDraweeView type it takes.
        PhotoUtil.displayImage((SimpleDraweeView) helper.getView(R.id.share_user_avatar), item.getProfile_image_url());
    }
}
