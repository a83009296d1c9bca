// Stand-in for XRecyclerView 1.5.x (com.jcodecraeer.xrecyclerview): XRecyclerView, a RecyclerView that wraps its adapter with a pull-to-refresh header (position 0), added header views, and a load-more footer.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    private static final int HEADER_INIT_INDEX = 10002;
    private static final float DRAG_RATE = 3;

    private final List<View> mHeaderViews = new ArrayList<>();
    private RefreshHeader mRefreshHeader;
    private TextView mFootView;
    private WrapAdapter mWrapAdapter;
    private LoadingListener mLoadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean isLoadingData;
    private boolean isNoMore;
    private float mLastY = -1;
    private int refreshProgressStyle;

    private final AdapterDataObserver mDataObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            if (mWrapAdapter != null) {
                mWrapAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + mWrapAdapter.getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + mWrapAdapter.getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + mWrapAdapter.getHeadersCount() + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            int offset = mWrapAdapter.getHeadersCount() + 1;
            mWrapAdapter.notifyItemMoved(fromPosition + offset, toPosition + offset);
        }
    };

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new RefreshHeader(context);
        mFootView = new TextView(context);
        mFootView.setGravity(Gravity.CENTER);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFootView.setPadding(pad, pad, pad, pad);
        mFootView.setText("Loading...");
        mFootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mFootView.setVisibility(GONE);
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        if (mWrapAdapter != null) {
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    public void setRefreshProgressStyle(int style) {
        // The style is only stored in this stub, while the library applies it to the refresh
        // header's progress indicator.
        refreshProgressStyle = style;
    }

    public void setArrowImageView(int resId) {
        mRefreshHeader.arrow.setImageResource(resId);
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        loadingMoreEnabled = enabled;
        if (!enabled) {
            mFootView.setVisibility(GONE);
        }
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setNoMore(boolean noMore) {
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setText(noMore ? "No more" : "Loading...");
        mFootView.setVisibility(noMore ? VISIBLE : GONE);
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        mFootView.setVisibility(GONE);
    }

    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        setNoMore(false);
    }

    public void refresh() {
        if (pullRefreshEnabled && mLoadingListener != null) {
            mRefreshHeader.setRefreshing();
            mLoadingListener.onRefresh();
        }
    }

    /** Drops the headers, footer and listener so they do not outlive the screen. */
    public void onDestroy() {
        mLoadingListener = null;
        mHeaderViews.clear();
        if (mWrapAdapter != null && mWrapAdapter.adapter != null) {
            try {
                mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
            } catch (IllegalStateException ignored) {
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (mWrapAdapter != null && mWrapAdapter.adapter != null) {
            try {
                mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
            } catch (IllegalStateException ignored) {
            }
        }
        mWrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mDataObserver);
        }
    }

    /** The caller's adapter, not the wrapper. */
    @Override
    public Adapter getAdapter() {
        return mWrapAdapter == null ? null : mWrapAdapter.adapter;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || isLoadingData || !loadingMoreEnabled || isNoMore) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        // Staggered grid layouts never trigger load-more in this stub, while the library takes the
        // largest last-visible position over their spans.
        if (!(layoutManager instanceof LinearLayoutManager) || mWrapAdapter == null) {
            return;
        }
        int lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        int itemCount = layoutManager.getItemCount();
        if (itemCount > mWrapAdapter.getHeadersCount() + 2 && lastVisible >= itemCount - 2 && mRefreshHeader.state != RefreshHeader.STATE_REFRESHING) {
            isLoadingData = true;
            mFootView.setText("Loading...");
            mFootView.setVisibility(VISIBLE);
            mLoadingListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (pullRefreshEnabled && mRefreshHeader.getParent() != null && mRefreshHeader.getTop() >= 0) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    if (mRefreshHeader.visibleHeight() > 0 && mRefreshHeader.state < RefreshHeader.STATE_REFRESHING) {
                        return false;
                    }
                }
                break;
            default:
                mLastY = -1;
                if (pullRefreshEnabled && mRefreshHeader.getParent() != null && mRefreshHeader.releaseAction()) {
                    if (mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** The pull header: an arrow and a line of text whose height follows the drag. */
    private static class RefreshHeader extends LinearLayout {
        static final int STATE_NORMAL = 0;
        static final int STATE_RELEASE_TO_REFRESH = 1;
        static final int STATE_REFRESHING = 2;
        static final int STATE_DONE = 3;

        final ImageView arrow;
        final TextView status;
        final int measuredHeight;
        int state = STATE_NORMAL;

        RefreshHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setOrientation(HORIZONTAL);
            arrow = new ImageView(context);
            status = new TextView(context);
            status.setText("Pull to refresh");
            addView(arrow);
            addView(status);
            // The release threshold is a fixed 60 dp here, while the library measures the header's
            // content to get it.
            measuredHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        }

        int visibleHeight() {
            return getLayoutParams().height;
        }

        void setVisibleHeight(int height) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            lp.height = Math.max(0, height);
            setLayoutParams(lp);
        }

        void setState(int state) {
            this.state = state;
            switch (state) {
                case STATE_RELEASE_TO_REFRESH:
                    status.setText("Release to refresh");
                    break;
                case STATE_REFRESHING:
                    status.setText("Refreshing...");
                    break;
                case STATE_DONE:
                    status.setText("Refresh done");
                    break;
                default:
                    status.setText("Pull to refresh");
                    break;
            }
        }

        void onMove(float delta) {
            if (visibleHeight() > 0 || delta > 0) {
                setVisibleHeight(visibleHeight() + (int) delta);
                if (state <= STATE_RELEASE_TO_REFRESH) {
                    setState(visibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
                }
            }
        }

        boolean releaseAction() {
            boolean refreshing = false;
            if (visibleHeight() > measuredHeight && state < STATE_REFRESHING) {
                setState(STATE_REFRESHING);
                refreshing = true;
            }
            // The height jumps at once in this stub, while the library animates the header to its
            // new height.
            setVisibleHeight(state == STATE_REFRESHING ? measuredHeight : 0);
            return refreshing;
        }

        void setRefreshing() {
            setState(STATE_REFRESHING);
            setVisibleHeight(measuredHeight);
        }

        void refreshComplete() {
            // The header collapses at once, so the done text is never seen; the library shows it
            // briefly before animating the collapse.
            setState(STATE_DONE);
            setVisibleHeight(0);
            setState(STATE_NORMAL);
        }
    }

    private static class SimpleViewHolder extends ViewHolder {
        SimpleViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {
        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
        }

        int getHeadersCount() {
            return mHeaderViews.size();
        }

        boolean isRefreshHeader(int position) {
            return position == 0;
        }

        boolean isHeader(int position) {
            return position >= 1 && position < mHeaderViews.size() + 1;
        }

        boolean isFooter(int position) {
            return loadingMoreEnabled && position == getItemCount() - 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_REFRESH_HEADER) {
                detach(mRefreshHeader);
                return new SimpleViewHolder(mRefreshHeader);
            } else if (viewType >= HEADER_INIT_INDEX && viewType < HEADER_INIT_INDEX + mHeaderViews.size()) {
                View header = mHeaderViews.get(viewType - HEADER_INIT_INDEX);
                detach(header);
                return new SimpleViewHolder(header);
            } else if (viewType == TYPE_FOOTER) {
                detach(mFootView);
                return new SimpleViewHolder(mFootView);
            }
            return adapter.onCreateViewHolder(parent, viewType);
        }

        private void detach(View view) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (isRefreshHeader(position) || isHeader(position) || isFooter(position)) {
                return;
            }
            adapter.onBindViewHolder(holder, position - (getHeadersCount() + 1));
        }

        @Override
        public int getItemCount() {
            return getHeadersCount() + 1 + adapter.getItemCount() + (loadingMoreEnabled ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (isRefreshHeader(position)) {
                return TYPE_REFRESH_HEADER;
            }
            if (isHeader(position)) {
                return HEADER_INIT_INDEX + position - 1;
            }
            if (isFooter(position)) {
                return TYPE_FOOTER;
            }
            return adapter.getItemViewType(position - (getHeadersCount() + 1));
        }

        @Override
        public long getItemId(int position) {
            int adjPosition = position - (getHeadersCount() + 1);
            if (adjPosition >= 0 && adjPosition < adapter.getItemCount()) {
                return adapter.getItemId(adjPosition);
            }
            return -1;
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            int type = holder.getItemViewType();
            if (type != TYPE_REFRESH_HEADER && type != TYPE_FOOTER && !(type >= HEADER_INIT_INDEX && type < HEADER_INIT_INDEX + mHeaderViews.size())) {
                adapter.onViewRecycled(holder);
            }
        }
    }
}
