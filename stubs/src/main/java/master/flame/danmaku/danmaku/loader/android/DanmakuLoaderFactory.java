// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): DanmakuLoaderFactory, a loader per source format.
package master.flame.danmaku.danmaku.loader.android;

import master.flame.danmaku.danmaku.loader.ILoader;

public class DanmakuLoaderFactory {

    public static final String TAG_BILI = "bili";
    public static final String TAG_ACFUN = "acfun";

    public static ILoader create(String tag) {
        if (TAG_BILI.equalsIgnoreCase(tag)) {
            return new BiliDanmakuLoader();
        }
        return null;
    }
}
