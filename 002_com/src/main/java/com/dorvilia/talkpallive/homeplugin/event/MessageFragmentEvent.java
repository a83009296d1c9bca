/*
 * Event that makes MessageFragment reload its messages. TYPE_MESSAGE_REFRESH is the only type it
 * acts on; any other fragment or type gets no effect.
 */
package com.dorvilia.talkpallive.homeplugin.event;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.dorvilia.talkpallive.homeplugin.fragment.MessageFragment;
import com.dorvilia.talkpallive.homeplugin.utils.L;

public class MessageFragmentEvent extends BaseEvent {
    private int type;
    public static final int TYPE_MESSAGE_REFRESH = 2;

    public MessageFragmentEvent(int type) {
        this.type = type;
    }

    @Override
    public void handleFragmentMainThread(Context activity, final Fragment fragment) {
        L.logInfo("进入事件 MessageFragment");
        if (fragment instanceof MessageFragment) {
            // Fragments other than MessageFragment also receive this event from the shared bus and
            // skip it at the check above.
            if (type == TYPE_MESSAGE_REFRESH) {
                L.logInfo("进入事件 MessageFragment  ");
                ((MessageFragment) fragment).loadMessages(true,false);
            }
        }
    }
}
