/*
 * Marker interface with no methods; the other view interfaces here extend it.
 */
package com.dorvilia.talkpallive.homeplugin.presenters.viewinface;

public interface MvpView {

}
