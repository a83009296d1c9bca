/*
 * Base for helpers that must free their resources through release.
 */
package com.dorvilia.talkpallive.presenters;

public abstract class BasePresenter {

    public abstract void release();
}
