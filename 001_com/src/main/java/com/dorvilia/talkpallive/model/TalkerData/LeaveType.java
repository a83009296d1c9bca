/*
 * Adds an int position and a user to the inherited type; JoinType and PlayType have the same
 * shape, so only the class or the type string tells them apart.
 */
package com.dorvilia.talkpallive.model.TalkerData;

public class LeaveType extends BaseType {
    private int position;
    private PlayerBean.UserBean user;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public PlayerBean.UserBean getUser() {
        return user;
    }

    public void setUser(PlayerBean.UserBean user) {
        this.user = user;
    }
}
