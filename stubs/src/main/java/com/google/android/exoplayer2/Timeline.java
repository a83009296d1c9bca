// Stand-in for ExoPlayer r2.4 (com.google.android.exoplayer2): Timeline, the windows and periods of the prepared media (here one window, one period).
package com.google.android.exoplayer2;

public abstract class Timeline {

    public static final Timeline EMPTY = new Timeline() {
        @Override
        public int getWindowCount() {
            return 0;
        }

        @Override
        public Window getWindow(int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getPeriodCount() {
            return 0;
        }

        @Override
        public Period getPeriod(int periodIndex, Period period, boolean setIds) {
            throw new IndexOutOfBoundsException();
        }

        @Override
        public int getIndexOfPeriod(Object uid) {
            return C.INDEX_UNSET;
        }
    };

    public static final class Window {
        public Object id;
        public boolean isSeekable;
        public boolean isDynamic;
        public int firstPeriodIndex;
        public int lastPeriodIndex;
        public long defaultPositionUs;
        public long durationUs;
        public long positionInFirstPeriodUs;

        public Window set(Object id, boolean isSeekable, boolean isDynamic, long defaultPositionUs, long durationUs, int firstPeriodIndex, int lastPeriodIndex, long positionInFirstPeriodUs) {
            this.id = id;
            this.isSeekable = isSeekable;
            this.isDynamic = isDynamic;
            this.defaultPositionUs = defaultPositionUs;
            this.durationUs = durationUs;
            this.firstPeriodIndex = firstPeriodIndex;
            this.lastPeriodIndex = lastPeriodIndex;
            this.positionInFirstPeriodUs = positionInFirstPeriodUs;
            return this;
        }

        public long getDurationMs() {
            return C.usToMs(durationUs);
        }

        public long getDefaultPositionMs() {
            return C.usToMs(defaultPositionUs);
        }
    }

    public static final class Period {
        public Object id;
        public Object uid;
        public int windowIndex;
        public long durationUs;

        public Period set(Object id, Object uid, int windowIndex, long durationUs) {
            this.id = id;
            this.uid = uid;
            this.windowIndex = windowIndex;
            this.durationUs = durationUs;
            return this;
        }

        public long getDurationMs() {
            return C.usToMs(durationUs);
        }
    }

    public final boolean isEmpty() {
        return getWindowCount() == 0;
    }

    public abstract int getWindowCount();

    public final Window getWindow(int windowIndex, Window window) {
        return getWindow(windowIndex, window, false, 0);
    }

    public abstract Window getWindow(int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs);

    public abstract int getPeriodCount();

    public final Period getPeriod(int periodIndex, Period period) {
        return getPeriod(periodIndex, period, false);
    }

    public abstract Period getPeriod(int periodIndex, Period period, boolean setIds);

    public abstract int getIndexOfPeriod(Object uid);

    /** One window of one period, of the given duration (C.TIME_UNSET when unknown). */
    static Timeline singlePeriod(final Object id, final long durationUs, final boolean isSeekable) {
        return new Timeline() {
            @Override
            public int getWindowCount() {
                return 1;
            }

            @Override
            public Window getWindow(int windowIndex, Window window, boolean setIds, long defaultPositionProjectionUs) {
                // windowIndex is not checked, so any index returns the one window; the library's
                // single-period timeline throws IndexOutOfBoundsException for an index other than
                // 0.
                return window.set(setIds ? id : null, isSeekable, false, 0, durationUs, 0, 0, 0);
            }

            @Override
            public int getPeriodCount() {
                return 1;
            }

            @Override
            public Period getPeriod(int periodIndex, Period period, boolean setIds) {
                // periodIndex is likewise unchecked here, so any index returns the one period.
                return period.set(setIds ? id : null, setIds ? id : null, 0, durationUs);
            }

            @Override
            public int getIndexOfPeriod(Object uid) {
                return id.equals(uid) ? 0 : C.INDEX_UNSET;
            }
        };
    }
}
