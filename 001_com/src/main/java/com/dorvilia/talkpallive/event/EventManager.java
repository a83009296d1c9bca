/*
 * Holds one lazily created, app-wide EventBus. All three static methods reach it through the
 * synchronized getEventBus, so concurrent first calls still create a single bus.
 */
package com.dorvilia.talkpallive.event;

import de.greenrobot.event.EventBus;

/**
 * 事件管理类，所有事件统一到这里管理
 * 
 */
public class EventManager {

	private static EventBus eventBus = null;

	private EventManager() {

	}

	public synchronized static  EventBus getEventBus() {
		if (eventBus == null) {
			eventBus = new EventBus();
		}
		return eventBus;
	}

	public static EventBus getInstance() {
		return getEventBus();
	}

	public static void post(BaseEvent event) {
		getEventBus().post(event);
	}
}
