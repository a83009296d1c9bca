/*
 * Binds viewer entries to avatar views: convert casts each item to ResultType.ViewersBean and
 * hands it to bindViewer, which picks the image from the viewer's user. A viewer with a user gets
 * its profile image URL passed to PhotoUtil.a, or the login avatar when that URL is empty. A
 * viewer without a user gets the no-one head image.
 */
package com.dorvilia.talkpallive.adapters;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.TalkerData.ResultType;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

/**
 * 观众头像列表的adapter
 */
public class AuditoriumAdapter extends BaseQuickAdapter {

    public AuditoriumAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // The cast assumes every item in the data list is a ViewersBean; any other type throws
        // ClassCastException here.
        bindViewer(helper, (ResultType.ViewersBean) item);
    }

    protected void bindViewer(BaseViewHolder helper, ResultType.ViewersBean item) {
        if (item != null) {
            SimpleDraweeView userIcon = helper.getView(R.id.iv_user_audotorium);
            if (item.getUser() != null) {
                if (TextUtils.isEmpty(item.getUser().getProfile_image_url())) {
                    userIcon.setImageResource(R.mipmap.login_avatar);
                } else {
                    PhotoUtil.a(userIcon, item.getUser().getProfile_image_url());
                }
                userIcon.setVisibility(View.VISIBLE);
            } else {
                userIcon.setImageResource(R.mipmap.img_talker_head_noone);
            }
        }
    }
}
