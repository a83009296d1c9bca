// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): DanmakuContext, the display settings a DanmakuView draws with.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

public class DanmakuContext {

    public static final int DANMAKU_STYLE_NONE = 0;
    public static final int DANMAKU_STYLE_SHADOW = 1;
    public static final int DANMAKU_STYLE_STROKEN = 2;
    public static final int DANMAKU_STYLE_PROJECTION = 3;

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory(this);

    int danmakuStyle = DANMAKU_STYLE_SHADOW;
    float[] styleValues = new float[0];
    boolean duplicateMergingEnabled;
    float scrollSpeedFactor = 1f;
    float scaleTextSize = 1f;
    boolean bold;
    BaseCacheStuffer cacheStuffer;
    final Map<Integer, Integer> maxLines = new HashMap<>();
    final Map<Integer, Boolean> preventOverlapping = new HashMap<>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        styleValues = values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        duplicateMergingEnabled = enable;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }

    public DanmakuContext setDanmakuBold(boolean bold) {
        this.bold = bold;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy cacheStufferAdapter) {
        this.cacheStuffer = cacheStuffer;
        if (cacheStuffer != null) {
            cacheStuffer.setProxy(cacheStufferAdapter);
        }
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maxLines.clear();
        if (pairs != null) {
            maxLines.putAll(pairs);
        }
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        preventOverlapping.clear();
        if (pairs != null) {
            preventOverlapping.putAll(pairs);
        }
        return this;
    }

    public boolean isDuplicateMergingEnabled() {
        return duplicateMergingEnabled;
    }

    public float getScrollSpeedFactor() {
        return scrollSpeedFactor;
    }

    public boolean isBold() {
        return bold;
    }

    public int getDanmakuStyle() {
        return danmakuStyle;
    }

    public BaseCacheStuffer getCacheStuffer() {
        return cacheStuffer;
    }

    /** Rows a type may use; 0 means no limit. */
    public int getMaximumLines(int type) {
        Integer n = maxLines.get(type);
        return n == null ? 0 : n;
    }

    public boolean isPreventOverlapping(int type) {
        Boolean b = preventOverlapping.get(type);
        return b != null && b;
    }
}
