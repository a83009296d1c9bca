/*
 * Base for presenters; release frees whatever the presenter holds.
 */
package com.dorvilia.talkpallive.homeplugin.presenters;

public abstract class Presenter{
    public abstract void release();
}
