// Stand-in for DanmakuFlameMaster 0.9.x (master.flame.danmaku): ViewCacheStuffer, draws each danmaku through a view the caller binds.
package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.util.SparseArray;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {

    /** Holds the view that draws one danmaku. */
    public static abstract class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        public int getMeasureWidth() {
            return itemView.getMeasuredWidth();
        }

        public int getMeasureHeight() {
            return itemView.getMeasuredHeight();
        }

        public void layout(int l, int t, int r, int b) {
            itemView.layout(l, t, r, b);
        }

        public void draw(Canvas canvas, AndroidDisplayer.DisplayerConfig displayerConfig) {
            itemView.draw(canvas);
        }
    }

    private final SparseArray<VH> holders = new SparseArray<>();
    private final int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    private final AndroidDisplayer.DisplayerConfig measureConfig = new AndroidDisplayer.DisplayerConfig();

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    public int getItemViewType(int position, BaseDanmaku danmaku) {
        return 0;
    }

    private VH holderFor(int type) {
        VH holder = holders.get(type);
        if (holder == null) {
            holder = onCreateViewHolder(type);
            holders.put(type, holder);
        }
        return holder;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        // Always passes position 0; the library passes the danmaku's index, so overrides that
        // choose a type by position see no difference here.
        int type = getItemViewType(0, danmaku);
        VH holder = holderFor(type);
        onBindViewHolder(type, holder, danmaku, measureConfig, paint);
        holder.measure(unspecified, unspecified);
        danmaku.paintWidth = holder.getMeasureWidth();
        danmaku.paintHeight = holder.getMeasureHeight();
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top, boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        int type = getItemViewType(0, danmaku);
        VH holder = holderFor(type);
        onBindViewHolder(type, holder, danmaku, displayerConfig, displayerConfig.PAINT);
        holder.measure(unspecified, unspecified);
        holder.layout(0, 0, (int) danmaku.paintWidth, (int) danmaku.paintHeight);
        canvas.save();
        canvas.translate(left, top);
        holder.draw(canvas, displayerConfig);
        canvas.restore();
    }

    @Override
    public void releaseResource(BaseDanmaku danmaku) {
        super.releaseResource(danmaku);
    }
}
