/*
 * Binds chat messages to list rows: convert casts each item to MessageType.MessageBean, and
 * bindMessage fills the sender's avatar, the sender's name and the message body. The sender part
 * runs only when getSent_by() is non-null. An empty profile image URL falls back to the login
 * avatar; otherwise the URL goes to PhotoUtil.a.
 */
package com.dorvilia.talkpallive.adapters;

import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.TalkerData.MessageType;
import com.dorvilia.talkpallive.model.TalkerData.PlayerBean;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

/**
 * Talker聊天消息的Adapter
 */
public class TalkerDescripttionAdapter extends BaseQuickAdapter {

    public TalkerDescripttionAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMessage(helper, (MessageType.MessageBean) item);
    }

    protected void bindMessage(BaseViewHolder helper, MessageType.MessageBean item) {
        if (item != null) {
            SimpleDraweeView userIcon = helper.getView(R.id.iv_user_img);
            TextView userName = helper.getView(R.id.tv_user_name);
            TextView description = helper.getView(R.id.tv_description);
            if (item.getSent_by() != null) {
                PlayerBean.UserBean userBean = item.getSent_by();
                if (!TextUtils.isEmpty(userBean.getProfile_image_url())) {
                    PhotoUtil.a(userIcon, userBean.getProfile_image_url());
                } else {
                    userIcon.setImageResource(R.mipmap.login_avatar);
                }
                // Because of the string concatenation, a null username shows as the text "null"
                // instead of throwing.
                userName.setText(userBean.getUsername() + "");
            }
            // The body is set even when there is no sender, and a null body also shows as "null".
            description.setText(item.getBody() + "");
        }
    }
}
