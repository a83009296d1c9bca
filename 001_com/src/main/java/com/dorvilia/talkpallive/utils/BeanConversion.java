/*
 * Turns a pushed new-message entity into a chat-list message entity by copying its body and time,
 * and the sender's id and image.
 */
package com.dorvilia.talkpallive.utils;

import com.dorvilia.talkpallive.model.MessageInfoBean;
import com.dorvilia.talkpallive.model.NewMsg;

/**
 * 把推送来的新消息转换成聊天列表的消息
 */
public class BeanConversion {

    private BeanConversion() {
    }

    /**
     * A pushed message was sent by the other party, so it is a received one (msgType 0).
     */
    public static MessageInfoBean.DataEntity convert(NewMsg.DataEntity newMsg) {
        MessageInfoBean.DataEntity dataEntity = new MessageInfoBean.DataEntity();
        dataEntity.setBody(newMsg.getBody());
        dataEntity.setCreated_at(newMsg.getCreated_at());
        // Every converted message gets msgType 0, whatever the pushed data contains.
        dataEntity.setMsgType(0);
        // When the sender is null, no sender entity is set on the result; only the id and profile
        // image are copied from a present sender.
        if (newMsg.getSender() != null) {
            MessageInfoBean.DataEntity.SenderEntity sender = new MessageInfoBean.DataEntity.SenderEntity();
            sender.setId(newMsg.getSender().getId());
            sender.setProfile_image_url(newMsg.getSender().getProfile_image_url());
            dataEntity.setSender(sender);
        }
        return dataEntity;
    }
}
