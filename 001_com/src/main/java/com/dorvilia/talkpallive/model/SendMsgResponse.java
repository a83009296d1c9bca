/*
 * Wraps one message under a data field, reusing the MessageEntity type nested in MessageInfoBean.
 */
package com.dorvilia.talkpallive.model;

public class SendMsgResponse {
    private MessageInfoBean.DataEntity.MessageEntity data;

    public MessageInfoBean.DataEntity.MessageEntity getData() {
        return data;
    }

    public void setData(MessageInfoBean.DataEntity.MessageEntity data) {
        this.data = data;
    }
}
