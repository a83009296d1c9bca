/*
 * Describes a recorded playback as a video URL plus an ordered list of timed instructions, each
 * with a time offset and a list of untyped values.
 */
package com.dorvilia.talkpallive.model;

import java.util.List;

public class PlaybackExercise {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String video_recorded_url;
        private List<InstructionsEntity> instructions;

        public String getVideo_recorded_url() {
            return video_recorded_url;
        }

        public List<InstructionsEntity> getInstructions() {
            return instructions;
        }

        public static class InstructionsEntity {
            /**
             * A double, so fractional offsets are kept as given.
             */
            private double delta_time;
            /**
             * Elements are Object, so each consumer must check the runtime type of every entry
             * before casting it.
             */
            private List<Object> data;

            public double getDelta_time() {
                return delta_time;
            }

            public List<Object> getData() {
                return data;
            }

            public void setData(List<Object> data) {
                this.data = data;
            }
        }
    }
}
