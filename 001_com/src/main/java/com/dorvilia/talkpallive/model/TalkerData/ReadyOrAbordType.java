/*
 * Event model for a user who becomes ready or aborts, holding that user and an int position. Both
 * fields are package-private, so code in the same package may set them directly.
 */
package com.dorvilia.talkpallive.model.TalkerData;

/**
 * "准备者"或放弃者
 */

public class ReadyOrAbordType extends BaseType {
    int position;
    PlayerBean.UserBean user;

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
