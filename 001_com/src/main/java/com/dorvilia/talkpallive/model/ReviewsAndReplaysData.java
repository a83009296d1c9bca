/*
 * Models one page of review and replay entries together with paging data. Each entry joins a time,
 * a lecture with its parent course, and a room reduced to its broadcaster name, so a list row can
 * be built from one DataBean. The paging part has the same shape as ReviewBean's: a previous link
 * and a before cursor. Every nested class is Serializable, as Java serialization requires of each
 * member type.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.List;

public class ReviewsAndReplaysData implements Serializable {
    private List<DataBean> data;
    private PagingBean paging;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public PagingBean getPaging() {
        return paging;
    }

    /**
     * Entry id and time have setters; lecture and room are read-only references.
     */
    public static class DataBean implements Serializable {
        private int id;
        /**
         * Raw time string, not parsed here.
         */
        private String time;
        private LectureBean lecture;
        /**
         * Read-only here, so if it was never filled getRoom returns null.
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

        public LectureBean getLecture() {
            return lecture;
        }

        public RoomBean getRoom() {
            return room;
        }

        /**
         * The entry's lecture: id, title and description can be set, while cover can only be read.
         */
        public static class LectureBean implements Serializable {
            private int id;
            private String title;
            private String cover;
            private String description;
            /**
             * Stays null unless filled, so check it before reading its fields.
             */
            private CourseBean course;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCover() {
                return cover;
            }

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public CourseBean getCourse() {
                return course;
            }

            /**
             * Course fields, of which only id and title can be set.
             */
            public static class CourseBean implements Serializable {
                private int id;
                private String category;
                /**
                 * Stored apart from the lecture's own cover, so the two images can differ.
                 */
                private String cover;
                private String title;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCategory() {
                    return category;
                }

                public String getCover() {
                    return cover;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }
            }
        }

        /**
         * Room reduced to its broadcaster; no room id or live state is kept here.
         */
        public static class RoomBean implements Serializable {
            private BroadcasterBean broadcaster;

            public BroadcasterBean getBroadcaster() {
                return broadcaster;
            }

            /**
             * Only the username is stored for the broadcaster.
             */
            public static class BroadcasterBean implements Serializable {
                private String username;

                public String getUsername() {
                    return username;
                }

                public void setUsername(String username) {
                    this.username = username;
                }
            }
        }
    }

    /**
     * Previous page reference and cursor, both read-only strings.
     */
    public static class PagingBean implements Serializable {
        private String previous;
        private CursorsBean cursors;

        public String getPrevious() {
            return previous;
        }

        public CursorsBean getCursors() {
            return cursors;
        }

        /**
         * Holds just the before cursor.
         */
        public static class CursorsBean implements Serializable {
            private String before;

            public String getBefore() {
                return before;
            }
        }
    }
}
