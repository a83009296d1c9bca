/*
 * Model for a received chat message: BaseType plus one nested MessageBean.
 */
package com.dorvilia.talkpallive.model.TalkerData;

/**
 * 收到的聊天信息model
 */

public class MessageType extends BaseType {
    private MessageBean message;

    public MessageBean getMessage() {
        return message;
    }

    public void setMessage(MessageBean message) {
        this.message = message;
    }

    /**
     * Holds the message's numeric id, its sender and its text body. The sender reuses
     * PlayerBean.UserBean, so chat senders and room players share one user shape.
     */
    public static class MessageBean {
        private int id;
        private PlayerBean.UserBean sent_by;
        private String body;//消息体

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public PlayerBean.UserBean getSent_by() {
            return sent_by;
        }

        public void setSent_by(PlayerBean.UserBean sent_by) {
            this.sent_by = sent_by;
        }

        public String getBody() {
            return body;
        }

        public void setBody(String body) {
            this.body = body;
        }
    }
}
