// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): IDanmakus, a time-ordered set of danmaku.
package master.flame.danmaku.danmaku.model;

import java.util.List;

public interface IDanmakus {

    boolean addItem(BaseDanmaku item);

    boolean removeItem(BaseDanmaku item);

    int size();

    boolean isEmpty();

    BaseDanmaku first();

    BaseDanmaku last();

    List<BaseDanmaku> list();
}
