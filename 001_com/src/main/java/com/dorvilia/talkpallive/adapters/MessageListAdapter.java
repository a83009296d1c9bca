package com.dorvilia.talkpallive.adapters;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.MessageListBean;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

/**
 * Conversation list. Each row shows the last message, the time, an unread flag, and the first
 * participant who is not the logged-in user.
 */
public class MessageListAdapter extends BaseQuickAdapter {
    List<MessageListBean.DataEntity> messageList;
    private boolean chineseLocale;

    /**
     * chineseLocale makes rows prefer a participant's display name over the username.
     */
    public MessageListAdapter(int layoutResId, List data, boolean chineseLocale) {
        super(layoutResId, data);
        this.chineseLocale = chineseLocale;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MessageListBean.DataEntity homeBean = (MessageListBean.DataEntity) item;
        bindMessage(helper, homeBean);
    }

    protected void bindMessage(BaseViewHolder holder, MessageListBean.DataEntity item) {

        if (item != null) {
            //最后一条消息
            MessageListBean.DataEntity.LastMessageEntity last_message = item.getLast_message();
            if (last_message != null) {
                holder.setText(R.id.message_list_msg, last_message != null ? last_message.getBody() : "");
            }
            //更新时间
            holder.setText(R.id.message_list_time, DateUtils.formatTimeOrDate(item.getUpdated_at()));
            //未读消息
            if (item.getUnread_count() > 0) {
                holder.setVisible(R.id.message_list_flag, true);
            } else {
                holder.setVisible(R.id.message_list_flag, false);
            }
            //设置联系人信息
            List<MessageListBean.DataEntity.ParticipantsEntity> participants = item.getParticipants();
            if (participants != null) {
                // Each value starts empty, so if the list is empty or holds only the logged-in
                // user, the row gets an empty name and an empty image URL.
                String username = "", username1 = "", displayName = "", userProfile_image_url = "";
                for (MessageListBean.DataEntity.ParticipantsEntity participant : participants) {
                    // If there is no login or login data, username stays "", and only a
                    // participant with an empty username is skipped.
                    LoginResponse loginResponse = TalkpalApplication.getInstance().getLoginResponse();
                    if (loginResponse != null) {
                        LoginResponse.DataEntity data = loginResponse.getData();
                        if (data != null) {
                            username = data.getUsername();
                        }
                    }

                    if (participant != null) {
                        username1 = participant.getUsername();
                    }
                    L.verbose("username1 = " + username1 + "\nusername = " + username);
                    // Participants are matched to the current user by username alone.
                    if (username.equals(username1)) {
                        //是自己的信息，跳过
                        continue;
                    }
                    //获取联系人信息
                    displayName = participant.getUsername();

                    //设置联系人名称
                    if (chineseLocale) {
                        L.debug("中文环境");
                        // In the Chinese locale, display_name is used, falling back to the
                        // username when it is empty.
                        displayName = participant.getDisplay_name();
                        if (TextUtils.isEmpty(displayName)) {
                            displayName = participant.getUsername();
                        }
                    }

                    //设置联系人头像
                    userProfile_image_url = participant.getProfile_image_url();
                    // Only the first participant who is not the current user is shown.
                    break;
                }

                holder.setText(R.id.message_list_name, displayName);

                SimpleDraweeView messageListImg = holder.getView(R.id.message_list_img);
                PhotoUtil.displayUrlResized(messageListImg, userProfile_image_url, 80, 80);
            }

        }
    }

    /**
     * Clears the unread count on the local item and rebinds just that row. The position must be
     * inside the data list, or get() throws.
     */
    public void markRead(int position) {
        List<MessageListBean.DataEntity> data = getData();
        if (data != null) {
            MessageListBean.DataEntity dataEntity = data.get(position);
            if (dataEntity != null) {
                dataEntity.setUnread_count(0);
                notifyItemChanged(position);
            }
        }
    }
}
