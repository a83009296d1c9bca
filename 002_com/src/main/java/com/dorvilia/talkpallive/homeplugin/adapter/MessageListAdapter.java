package com.dorvilia.talkpallive.homeplugin.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.R;
import com.dorvilia.talkpallive.model.LoginResponse;
import com.dorvilia.talkpallive.model.MessageListBean;
import com.dorvilia.talkpallive.homeplugin.utils.DateUtils;
import com.dorvilia.talkpallive.homeplugin.utils.L;
import com.dorvilia.talkpallive.homeplugin.utils.PhotoUtil;

import java.util.List;

/**
 * Binds conversation rows. The name and avatar shown are those of the first participant whose
 * username differs from the logged-in user's.
 */
public class MessageListAdapter extends BaseQuickAdapter{
    List<MessageListBean.DataEntity> entities;
    private boolean chineseLocale;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MessageListBean.DataEntity) item);
    }

    public MessageListAdapter(int layoutResId,List entities,boolean chineseLocale) {
        super(layoutResId, entities);
        this.chineseLocale = chineseLocale;
    }

    protected void bindItem(BaseViewHolder helper, MessageListBean.DataEntity bean){
        if(bean != null){
            MessageListBean.DataEntity.LastMessageEntity last_message = bean.getLast_message();
            if(last_message != null){
                helper.setText(R.id.message_list_msg,last_message != null ? last_message.getBody() : "");
            }
            helper.setText(R.id.message_list_time,DateUtils.formatTodayOrTime(bean.getUpdated_at()));
            int unreadCount = bean.getUnread_count();
            // The unread flag shows only for counts above zero. Zero or negative hides it.
            if(unreadCount > 0){
                helper.setVisible(R.id.message_list_flag,true);
            }else{
                helper.setVisible(R.id.message_list_flag,false);
            }
            List<MessageListBean.DataEntity.ParticipantsEntity> participants = bean.getParticipants();
            if(participants != null){
                // If every participant matches the current user, the name and avatar url stay
                // empty strings.
                String username = "";
                String name = "";
                String url = "";
                String myName = "";
                String other = "";
                for(MessageListBean.DataEntity.ParticipantsEntity entity:participants){
                    // With no login data, myName stays empty, so the first participant with a
                    // non-empty username is taken as the other side.
                    LoginResponse loginResponse = HomeApplication.getInstance().getLoginResponse();
                    if(loginResponse != null){
                        LoginResponse.DataEntity loginResponseData = loginResponse.getData();
                        if(loginResponseData != null){
                            myName = loginResponseData.getUsername();
                        }
                    }

                    if(entity != null){
                        other = entity.getUsername();
                    }
                    if(!myName.equals(other)){
                        username = entity.getUsername();
                        //分语言环境显示昵称
                        if(chineseLocale){
                            L.logInfo("中文环境");
                            // In a Chinese locale the display name is preferred, falling back to
                            // the username when it is empty. Other locales always show the
                            // username.
                            String display_name = entity.getDisplay_name();
                            if(!TextUtils.isEmpty(display_name)){
                                name = display_name;
                            }else{
                                name = username;
                            }
                        }else{
                            name = username;
                        }
                        url = entity.getProfile_image_url();
                        // Only the first matching participant is used; later ones are ignored.
                        break;
                    }
                }
                helper.setText(R.id.message_list_name,name);
                SimpleDraweeView message_list_img = (SimpleDraweeView) helper.getView(R.id.message_list_img);
                // The avatar is requested resized to 80x80.
                PhotoUtil.displayUrlResized(message_list_img,url,80,80);
            }
        }
    }

    //清除该位置的未读数量
    public void clearUnread(int position){
       // The position must lie within getData(), otherwise get() throws. The count is zeroed and
       // only that row is rebound, which hides its unread flag.
       List<MessageListBean.DataEntity> entities = getData();
       if(entities != null){
           MessageListBean.DataEntity dataEntity = entities.get(position);
           if(dataEntity != null){
               dataEntity.setUnread_count(0);
               notifyItemChanged(position);
           }
       }
    }
}
