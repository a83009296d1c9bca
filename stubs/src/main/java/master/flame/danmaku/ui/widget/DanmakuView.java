// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): DanmakuView, a View that holds added danmaku and draws them as scrolling or fixed text on its own clock.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    /** How long a scrolling danmaku takes to cross the view at speed factor 1. */
    private static final long SCROLL_DURATION = 3800;
    /** How long a fixed danmaku stays. */
    private static final long FIXED_DURATION = 3800;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Danmakus danmakus = new Danmakus();
    private final Map<BaseDanmaku, Integer> rows = new HashMap<>();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private final AndroidDisplayer.DisplayerConfig displayerConfig = new AndroidDisplayer.DisplayerConfig();
    private final BaseCacheStuffer defaultStuffer = new SpannedCacheStuffer();

    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private DanmakuContext config;
    private BaseDanmakuParser parser;
    private volatile boolean prepared;
    private boolean started;
    private boolean paused;
    private long baseUptime;
    private long pausedAt;

    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            if (!started || paused) {
                return;
            }
            timer.update(SystemClock.uptimeMillis() - baseUptime);
            if (callback != null) {
                callback.updateTimer(timer);
            }
            invalidate();
            handler.postDelayed(this, 16);
        }
    };

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Reads the parser's danmaku off the main thread, then reports prepared() on it. */
    @Override
    public void prepare(final BaseDanmakuParser parser, final DanmakuContext config) {
        this.parser = parser;
        this.config = config;
        final AndroidDisplayer displayer = parser.getDisplayer();
        displayer.setDensities(getResources().getDisplayMetrics().density, getResources().getDisplayMetrics().densityDpi,
                getResources().getDisplayMetrics().scaledDensity);
        displayer.setSize(getWidth(), getHeight());
        parser.setConfig(config);
        new Thread("DanmakuView-prepare") {
            @Override
            public void run() {
                final IDanmakus parsed = parser.getDanmakus();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (parsed != null) {
                            for (BaseDanmaku item : parsed.list()) {
                                danmakus.addItem(item);
                            }
                        }
                        prepared = true;
                        if (callback != null) {
                            callback.prepared();
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    public boolean isPrepared() {
        return prepared;
    }

    @Override
    public void start() {
        if (started) {
            return;
        }
        started = true;
        paused = false;
        // Continues from the timer's last value, even after release(); the library's start()
        // begins at position 0.
        baseUptime = SystemClock.uptimeMillis() - timer.currMillisecond;
        handler.post(frame);
    }

    @Override
    public void pause() {
        if (!started || paused) {
            return;
        }
        paused = true;
        pausedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(frame);
    }

    @Override
    public void resume() {
        if (!prepared) {
            return;
        }
        if (!started) {
            start();
            return;
        }
        if (paused) {
            baseUptime += SystemClock.uptimeMillis() - pausedAt;
            paused = false;
            handler.post(frame);
        }
    }

    @Override
    public boolean isPaused() {
        return !started || paused;
    }

    @Override
    public void release() {
        started = false;
        prepared = false;
        handler.removeCallbacksAndMessages(null);
        for (BaseDanmaku item : danmakus.list()) {
            stufferOf().releaseResource(item);
            danmakus.removeItem(item);
        }
        rows.clear();
        shown.clear();
        if (parser != null) {
            parser.release();
        }
        invalidate();
    }

    /**
     * Ignored here; the library's view draws a frame-rate counter when this is on.
     */
    @Override
    public void showFPS(boolean show) {
    }

    /**
     * Ignored here; the library switches its bitmap cache of drawn danmaku.
     */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        danmakus.addItem(item);
        postInvalidate();
    }

    /** Measures it again on the next frame (its text may have changed). */
    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item == null) {
            return;
        }
        item.paintWidth = -1;
        item.paintHeight = -1;
        postInvalidate();
    }

    @Override
    public long getCurrentTime() {
        if (started && !paused) {
            return SystemClock.uptimeMillis() - baseUptime;
        }
        return timer.currMillisecond;
    }

    @Override
    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
        setClickable(listener != null);
    }

    private BaseCacheStuffer stufferOf() {
        return config != null && config.getCacheStuffer() != null ? config.getCacheStuffer() : defaultStuffer;
    }

    private long durationOf(BaseDanmaku item) {
        if (item.getType() == BaseDanmaku.TYPE_SCROLL_RL || item.getType() == BaseDanmaku.TYPE_SCROLL_LR) {
            float factor = config != null ? config.getScrollSpeedFactor() : 1f;
            return (long) (SCROLL_DURATION * factor);
        }
        return FIXED_DURATION;
    }

    private TextPaint paintFor(BaseDanmaku item) {
        TextPaint paint = displayerConfig.getPaint(config != null && config.isBold());
        paint.setTextSize(item.textSize > 0 ? item.textSize : 25f * getResources().getDisplayMetrics().density);
        paint.setColor(item.textColor == 0 ? Color.WHITE : item.textColor);
        return paint;
    }

    /** Left edge of a danmaku at the given time, from its type and start time. */
    private float leftOf(BaseDanmaku item, long now) {
        float progress = (now - item.getTime()) / (float) durationOf(item);
        switch (item.getType()) {
            case BaseDanmaku.TYPE_SCROLL_RL:
                return getWidth() - progress * (getWidth() + item.paintWidth);
            case BaseDanmaku.TYPE_SCROLL_LR:
                return progress * (getWidth() + item.paintWidth) - item.paintWidth;
            default:
                return (getWidth() - item.paintWidth) / 2f;
        }
    }

    private List<BaseDanmaku> visibleAt(long now) {
        List<BaseDanmaku> visible = new ArrayList<>();
        for (BaseDanmaku item : danmakus.list()) {
            if (item.getTime() <= now && now <= item.getTime() + durationOf(item)) {
                visible.add(item);
            } else if (now > item.getTime() + durationOf(item) && shown.remove(item)) {
                rows.remove(item);
                stufferOf().releaseResource(item);
            }
        }
        return visible;
    }

    /** Picks the first row whose last occupant has moved far enough to leave room (or any row when overlap is allowed). */
    private int rowFor(BaseDanmaku item, List<BaseDanmaku> visible, long now, float rowHeight) {
        int maxRows = Math.max(1, (int) (getHeight() / Math.max(1f, rowHeight)));
        if (config != null && config.getMaximumLines(item.getType()) > 0) {
            maxRows = Math.min(maxRows, config.getMaximumLines(item.getType()));
        }
        boolean noOverlap = config != null && config.isPreventOverlapping(item.getType());
        for (int row = 0; row < maxRows; row++) {
            boolean free = true;
            for (BaseDanmaku other : visible) {
                Integer r = rows.get(other);
                if (other == item || r == null || r != row || other.getType() != item.getType()) {
                    continue;
                }
                if (item.getType() == BaseDanmaku.TYPE_SCROLL_RL) {
                    free = leftOf(other, now) + other.paintWidth < getWidth();
                } else {
                    free = false;
                }
                if (!free) {
                    break;
                }
            }
            if (free) {
                return row;
            }
        }
        return noOverlap ? -1 : (int) (item.getTime() % maxRows);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!prepared) {
            return;
        }
        long now = getCurrentTime();
        BaseCacheStuffer stuffer = stufferOf();
        List<BaseDanmaku> visible = visibleAt(now);
        for (BaseDanmaku item : visible) {
            TextPaint paint = paintFor(item);
            if (item.paintWidth < 0 || item.paintHeight < 0) {
                if (!shown.contains(item)) {
                    stuffer.prepare(item, false);
                }
                stuffer.measure(item, paint, false);
            }
            Integer row = rows.get(item);
            if (row == null) {
                row = rowFor(item, visible, now, item.paintHeight);
                if (row < 0) {
                    continue;
                }
                rows.put(item, row);
            }
            float top = item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                    ? getHeight() - (row + 1) * item.paintHeight
                    : row * item.paintHeight;
            stuffer.drawDanmaku(item, canvas, leftOf(item, now), top, false, displayerConfig);
            if (shown.add(item) && callback != null) {
                callback.danmakuShown(item);
            }
        }
        if (callback != null && visible.isEmpty() && danmakus.last() != null && now > danmakus.last().getTime() + durationOf(danmakus.last())) {
            callback.drawingFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (clickListener == null) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            long now = getCurrentTime();
            Danmakus hit = new Danmakus();
            for (BaseDanmaku item : visibleAt(now)) {
                Integer row = rows.get(item);
                if (row == null) {
                    continue;
                }
                float left = leftOf(item, now);
                float top = row * item.paintHeight;
                if (event.getX() >= left && event.getX() <= left + item.paintWidth && event.getY() >= top && event.getY() <= top + item.paintHeight) {
                    hit.addItem(item);
                }
            }
            boolean handled = !hit.isEmpty() && clickListener.onDanmakuClick(hit);
            if (!handled) {
                clickListener.onViewClick(this);
            }
        }
        return true;
    }
}
