package com.dorvilia.talkpallive.homeplugin.bean;

import java.io.Serializable;
import java.util.List;

public class SchedulesData implements Serializable {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String time;
        private boolean empty;
        private LectureBean lecture;
        private TeacherBean teacher;
        private RoomBean room;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public boolean isEmpty() {
            return empty;
        }

        public LectureBean getLecture() {
            return lecture;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public RoomBean getRoom() {
            return room;
        }

        public static class LectureBean implements Serializable {
            private String cover;
            private String title;
            private CourseBean course;

            public String getCover() {
                return cover;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public CourseBean getCourse() {
                return course;
            }

            public static class CourseBean implements Serializable {
                private String category;

                public String getCategory() {
                    return category;
                }
            }
        }

        public static class TeacherBean implements Serializable {
            private String username;

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }

        public static class RoomBean implements Serializable {
            private boolean live;

            public boolean isLive() {
                return live;
            }

            public void setLive(boolean live) {
                this.live = live;
            }
        }
    }
}
