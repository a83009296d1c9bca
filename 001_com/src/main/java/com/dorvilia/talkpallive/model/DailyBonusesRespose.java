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

        public void setDate(String date) {
            this.date = date;
        }

        public int getConsecutive_days() {
            return consecutive_days;
        }

        public void setConsecutive_days(int consecutive_days) {
            this.consecutive_days = consecutive_days;
        }

        public int getNth_day_in_period() {
            return nth_day_in_period;
        }

        public void setNth_day_in_period(int nth_day_in_period) {
            this.nth_day_in_period = nth_day_in_period;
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

        public void setBonus(BonusBean bonus) {
            this.bonus = bonus;
        }

        public static class BonusBean {
            private int pal_points;

            public int getPal_points() {
                return pal_points;
            }

            public void setPal_points(int pal_points) {
                this.pal_points = pal_points;
            }
        }
    }
}
