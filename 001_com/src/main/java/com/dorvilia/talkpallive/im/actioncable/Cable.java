package com.dorvilia.talkpallive.im.actioncable;

import java.net.URI;

/**
 * Entry point of the ActionCable client: makes a consumer for one cable URL.
 */
public class Cable {

    public static Consumer createConsumer(URI uri) {
        return createConsumer(uri, new Consumer.Options());
    }

    public static Consumer createConsumer(URI uri, Consumer.Options options) {
        return new Consumer(uri, options);
    }
}
