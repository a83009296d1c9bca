/*
 * Represents one page of reviews: a list of entries, each tied to a lecture by id and title, plus
 * paging data that points to the previous page. All nested types implement Serializable so the
 * whole page can be written with Java serialization.
 */
package com.dorvilia.talkpallive.model;

import java.io.Serializable;
import java.util.List;

public class ReviewBean implements Serializable {
    private List<DataEntity> data;
    private PagingEntity paging;

    public List<DataEntity> getData() {
        return data;
    }

    public void setData(List<DataEntity> data) {
        this.data = data;
    }

    public PagingEntity getPaging() {
        return paging;
    }

    /**
     * The entry id is separate from the nested lecture id, and both can be set.
     */
    public static class DataEntity implements Serializable {
        private int id;
        private LectureEntity lecture;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public LectureEntity getLecture() {
            return lecture;
        }

        /**
         * Lecture summary holding only an id and a title.
         */
        public static class LectureEntity implements Serializable {
            private int id;
            private String title;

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
        }
    }

    /**
     * Paging info with getters only; previous and the before cursor are strings used as given.
     */
    public static class PagingEntity implements Serializable {
        private String previous;
        private CursorsEntity cursors;

        public String getPrevious() {
            return previous;
        }

        public CursorsEntity getCursors() {
            return cursors;
        }

        public static class CursorsEntity implements Serializable {
            private String before;

            public String getBefore() {
                return before;
            }
        }
    }
}
