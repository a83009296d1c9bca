/*
 * Holds a list of daily bonus entries, each with its date, streak counters, a taken flag and a
 * nested bonus carrying a points amount.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class DailyBonusesRespose {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private String date;
        private int consecutive_days;
        private int nth_day_in_period;
        /**
         * The only field of an entry besides id that has a setter, so it is the one value that can
         * be changed on an entry already built.
         */
        private boolean taken;
        private BonusBean bonus;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDate() {
            return date;
        }

        public int getConsecutive_days() {
            return consecutive_days;
        }

        public int getNth_day_in_period() {
            return nth_day_in_period;
        }

        public boolean isTaken() {
            return taken;
        }

        public void setTaken(boolean taken) {
            this.taken = taken;
        }

        public BonusBean getBonus() {
            return bonus;
        }

        public static class BonusBean {
            /**
             * Has a getter but no setter here; reads 0 if never assigned.
             */
            private int pal_points;

            public int getPal_points() {
                return pal_points;
            }
        }
    }
}
