package com.dorvilia.talkpallive.presenters.viewinface;

/**
 * 基类View接口，所有View接口继承这个接口
 */
public interface MvpView {

}
