/*
 * Describes a list of recent course sessions, each linking a session time and online flag to the
 * hosting room and the lecture it covers. The room carries its broadcaster and the lecture carries
 * its parent course, so one DataEntity holds everything needed to show a session. Every nested
 * class implements Serializable like the outer one, because Java serialization fails if any member
 * object is not serializable.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.List;

public class RecentCoursesBean implements Serializable {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    /**
     * One session entry: id and time have setters, while the audience list, room and lecture can
     * only be read here.
     */
    public static class DataEntity implements Serializable {
        private int id;
        /**
         * Kept as the raw string; turning it into a date is left to the caller.
         */
        private String time;
        /**
         * Stored apart from the room's live flag, and nothing here keeps the two in step.
         */
        private boolean online;
        /**
         * A list of boxed Integers, so elements can be null and unboxing one into an int would
         * throw.
         */
        private List<Integer> audiences;
        private RoomEntity room;
        private LectureEntity lecture;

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

        public RoomEntity getRoom() {
            return room;
        }

        public LectureEntity getLecture() {
            return lecture;
        }

        /**
         * The room hosting the session; setLive lets callers change its live state without
         * replacing the room.
         */
        public static class RoomEntity implements Serializable {
            private int id;
            private int live_views;
            /**
             * Kept as an opaque string that is only read back; this class does not interpret it.
             */
            private String tbs_version;
            private boolean live;
            private BroadcasterEntity broadcaster;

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

            public BroadcasterEntity getBroadcaster() {
                return broadcaster;
            }

            /**
             * The room's broadcaster: id, name and image URL can be set, while the bio has only a
             * getter.
             */
            public static class BroadcasterEntity implements Serializable {
                private int id;
                private String username;
                private String profile_image_url;
                private String bio;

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

                public String getBio() {
                    return bio;
                }
            }
        }

        /**
         * The lecture shown for this session; playlist has a setter, so the list can be swapped
         * after the entry is built.
         */
        public static class LectureEntity implements Serializable {
            private String title;
            private String description;
            private String cover;
            /**
             * Stays null until set or filled, so check it before indexing.
             */
            private List<String> playlist;
            private CourseEntity course;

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

            public String getCover() {
                return cover;
            }

            public List<String> getPlaylist() {
                return playlist;
            }

            public void setPlaylist(List<String> playlist) {
                this.playlist = playlist;
            }

            public CourseEntity getCourse() {
                return course;
            }

            /**
             * Parent course of the lecture; only its title can be changed.
             */
            public static class CourseEntity implements Serializable {
                private String category;
                private String title;

                public String getCategory() {
                    return category;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }
    }
}
