/*
 * View callback, on top of MvpView, that receives a list of MemberInfo to show.
 */
package com.dorvilia.talkpallive.presenters.viewinface;

import com.dorvilia.talkpallive.model.MemberInfo;

import java.util.ArrayList;

public interface MembersDialogView extends MvpView{
    void showMembers(ArrayList<MemberInfo> members);
}
