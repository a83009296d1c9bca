/*
 * Base type whose subclasses must implement start().
 */
package com.dorvilia.talkpallive.presenters;

public abstract class Presenter {
    public abstract void start();
}
