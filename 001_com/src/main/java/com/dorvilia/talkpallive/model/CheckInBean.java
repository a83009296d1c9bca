/*
 * Mutable record pairing a count and a DailyBonusesRespose.DataBean with three boolean flags, all
 * false until set.
 */
package com.dorvilia.talkpallive.model;

public class CheckInBean {

    /**
     * Fields are package-private, so code in the same package can set them without the setters.
     */
    int num;
    /**
     * Null until setDailyBonusesBean is called, so readers must check before use.
     */
    DailyBonusesRespose.DataBean dailyBonusesBean;
    boolean isPast = false;
    boolean isAlreadyCheckIn = false;
    boolean isTodayNeedCheckIn = false;

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public DailyBonusesRespose.DataBean getDailyBonusesBean() {
        return dailyBonusesBean;
    }

    public void setDailyBonusesBean(DailyBonusesRespose.DataBean dailyBonusesBean) {
        this.dailyBonusesBean = dailyBonusesBean;
    }

    public boolean isPast() {
        return isPast;
    }

    /**
     * Setters drop the "is" prefix of their fields, for example setPast writes isPast.
     */
    public void setPast(boolean past) {
        isPast = past;
    }

    public boolean isAlreadyCheckIn() {
        return isAlreadyCheckIn;
    }

    public void setAlreadyCheckIn(boolean alreadyCheckIn) {
        isAlreadyCheckIn = alreadyCheckIn;
    }

    public boolean isTodayNeedCheckIn() {
        return isTodayNeedCheckIn;
    }

    public void setTodayNeedCheckIn(boolean todayNeedCheckIn) {
        isTodayNeedCheckIn = todayNeedCheckIn;
    }
}
