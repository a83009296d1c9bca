/*
 * Carries a chat event of a given type and, for new messages, the message payload. dispatchTo acts
 * only when the receiving context is a ChatActivity, where it converts the payload with
 * BeanConversion and appends it.
 */
package com.dorvilia.talkpallive.event;

import android.content.Context;

import com.dorvilia.talkpallive.model.NewMsg;
import com.dorvilia.talkpallive.utils.BeanConversion;
import com.dorvilia.talkpallive.views.ChatActivity;

public class ChatActivityEvent extends BaseEvent {
    public static final int TYPE_NEW_MESSAGE = 1;
    public static final int TYPE_NOOP = 2;

    private int type = 0;

    private NewMsg.DataEntity data = null;

    public ChatActivityEvent(int type) {
        this.type = type;
    }

    public ChatActivityEvent(int type,NewMsg.DataEntity data) {
        this.type = type;
        this.data = data;
    }


    @Override
    public void dispatchTo(Context context) {
        // Any other context ignores the event. Any type other than TYPE_NEW_MESSAGE does nothing,
        // even in a ChatActivity.
        if(context instanceof ChatActivity) {
            if(type == TYPE_NEW_MESSAGE) {
                try {
                    ((ChatActivity) context).appendMessage(BeanConversion.convert(data), true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(type == TYPE_NOOP) {

            }
        }
    }
}
