// Stand-in for the oral-evaluation SDK's MessageProcessor (vendor SDK, renamed): handles the messages of one of the SDK's handlers.
package com.altemex.edu.oraleval.sdk.sep15.intf;

import android.os.Message;

public interface MessageProcessor {
    void process(Message msg);
}
