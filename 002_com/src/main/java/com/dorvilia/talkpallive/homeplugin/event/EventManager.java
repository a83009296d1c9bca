/*
 * Holds one lazily created EventBus, separate from EventBus.getDefault(), shared by post and
 * BaseFragment; creation is synchronized so concurrent first calls get the same bus.
 */
package com.dorvilia.talkpallive.homeplugin.event;

import de.greenrobot.event.EventBus;

/**
 * EventBus管理器
 */
public class EventManager {

    private EventManager() {
    }

    private static EventBus eventBus;

    public static synchronized EventBus getEventBus() {
        if (eventBus == null) {
            eventBus = new EventBus();
        }
        return eventBus;
    }

    public static void post(BaseEvent event) {
        getEventBus().post(event);
    }

}
