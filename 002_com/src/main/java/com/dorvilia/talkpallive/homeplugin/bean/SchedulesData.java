/*
 * Holds a list of lesson rows, each DataBean carrying its lecture and course, its teacher, and its
 * room with the room's broadcaster. Every nested class implements Serializable because Java
 * serialization of a DataBean fails unless each object it holds is serializable too.
 */
package com.dorvilia.talkpallive.homeplugin.bean;

import java.io.Serializable;
import java.util.List;

public class SchedulesData implements Serializable {
    /**
     * This stays null until it is set or filled. Callers must tell a null list apart from an empty
     * one.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * A lesson of the schedule. HomeFragment hands it to the host as JSON (provider
     * initCurLiveInfo), which reads it as a RecentCoursesBean.DataEntity: every field the host
     * reads is kept here.
     */
    public static class DataBean implements Serializable {
        /**
         * Primitive fields such as id, online, empty and live_views hold 0 or false when no value
         * was filled, so a missing value reads the same as a real 0 or false. When these objects
         * are written or read as JSON by field name, renaming a field changes the key the host
         * sees.
         */
        private int id;
        /**
         * The time is kept as the text it arrived in; nothing here parses it.
         */
        private String time;
        private boolean online;
        private List<Integer> audiences;
        /**
         * isEmpty returns this flag. It does not tell whether the lesson's lists or objects are
         * empty.
         */
        private boolean empty;
        private LectureBean lecture;
        private TeacherBean teacher;
        /**
         * The nested lecture, teacher and room objects may each be null, so callers must check
         * them before reading their fields.
         */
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

        public boolean isOnline() {
            return online;
        }

        public List<Integer> getAudiences() {
            return audiences;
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
            private String description;
            /**
             * Playlist entries are plain strings, kept in the order given.
             */
            private List<String> playlist;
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

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public List<String> getPlaylist() {
                return playlist;
            }

            public void setPlaylist(List<String> playlist) {
                this.playlist = playlist;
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
            private int id;
            /**
             * This count is a plain int field; this class does not work it out from audiences.
             */
            private int live_views;
            private String tbs_version;
            private boolean live;
            private BroadcasterBean broadcaster;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getLive_views() {
                return live_views;
            }

            public String getTbs_version() {
                return tbs_version;
            }

            public boolean isLive() {
                return live;
            }

            public void setLive(boolean live) {
                this.live = live;
            }

            public BroadcasterBean getBroadcaster() {
                return broadcaster;
            }

            public static class BroadcasterBean implements Serializable {
                private int id;
                private String username;
                private String profile_image_url;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }

                public String getProfile_image_url() {
                    return profile_image_url;
                }

                public void setProfile_image_url(String profile_image_url) {
                    this.profile_image_url = profile_image_url;
                }
            }
        }
    }
}
