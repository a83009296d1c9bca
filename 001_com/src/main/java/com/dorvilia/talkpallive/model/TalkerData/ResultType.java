/*
 * Adds a query string and a list of viewers to the inherited type, where each viewer wraps one
 * user.
 */
package com.dorvilia.talkpallive.model.TalkerData;

import java.util.List;

public class ResultType extends BaseType {
    private String query;
    private List<ViewersBean> viewers;

    public String getQuery() {
        return query;
    }

    public List<ViewersBean> getViewers() {
        return viewers;
    }

    /**
     * Wraps a single user so that each viewer entry is its own object.
     */
    public static class ViewersBean {
        private PlayerBean.UserBean user;

        public PlayerBean.UserBean getUser() {
            return user;
        }

        public void setUser(PlayerBean.UserBean user) {
            this.user = user;
        }
    }
}
