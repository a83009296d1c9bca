/*
 * Process-wide java.util.Observable singleton that presenters subscribe to. Double-checked locking
 * on the volatile field creates exactly one instance lazily, even when the first calls happen
 * concurrently.
 */
package com.dorvilia.talkpallive.presenters;

import java.util.Observable;

/**
 * 事件发送者，提供添加观察者，删除观察者和通知观察者的方法
 */
public class MessageEvent extends Observable {


    /**
     * 单例模式
     */
    private static volatile MessageEvent instance;

    private MessageEvent() {
    }

    public static MessageEvent getInstance() {
        if (instance == null) {
            synchronized (MessageEvent.class) {
                if (instance == null) {
                    instance = new MessageEvent();
                }
            }
        }
        return instance;
    }
}
