// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): BaseDanmakuParser, turns a data source into danmaku for a view.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;
    protected AndroidDisplayer mDisp = new AndroidDisplayer();
    protected DanmakuContext mContext;
    private IDanmakus mDanmakus;

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setDisplayer(AndroidDisplayer disp) {
        // Only stores the displayer; the library's parser also copies its width, height and
        // densities here and updates the factory's viewport and durations.
        mDisp = disp;
        return this;
    }

    public AndroidDisplayer getDisplayer() {
        return mDisp;
    }

    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    public IDanmakus getDanmakus() {
        if (mDanmakus != null) {
            return mDanmakus;
        }
        mDanmakus = parse();
        if (mDataSource != null) {
            mDataSource.release();
        }
        mDataSource = null;
        return mDanmakus;
    }

    protected abstract IDanmakus parse();

    public void release() {
        if (mDataSource != null) {
            mDataSource.release();
        }
        mDataSource = null;
    }
}
