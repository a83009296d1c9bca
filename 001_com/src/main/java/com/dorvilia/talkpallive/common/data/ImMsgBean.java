package com.dorvilia.talkpallive.common.data;

/**
 * One message of the emoticon chat: its text. An image message is the text "[img]" followed by
 * the image's path.
 */
public class ImMsgBean {

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
