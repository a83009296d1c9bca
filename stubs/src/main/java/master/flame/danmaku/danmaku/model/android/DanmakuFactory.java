// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): DanmakuFactory, makes danmaku of a type with the context's defaults.
package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    private final DanmakuContext context;

    DanmakuFactory(DanmakuContext context) {
        this.context = context;
    }

    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                BaseDanmaku danmaku = new BaseDanmaku(type);
                danmaku.textSize = 25f * context.scaleTextSize;
                return danmaku;
            default:
                return null;
        }
    }
}
