/*
 * Supplies banner pages to a ViewPager. setBanners stores the list and refreshes the pager.
 * instantiateItem wraps the requested position into the list, takes a detached page from the queue
 * or inflates a new one, loads the banner's media URL into its image, and routes taps to the
 * listener. destroyItem detaches pages and queues them, so a page is inflated only when that queue
 * is empty.
 */
package com.dorvilia.talkpallive.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.BannerBean;
import com.dorvilia.talkpallive.utils.L;

import java.util.LinkedList;
import java.util.List;

/**
 * 被封装过的ViewPagerAdapter
 *
 */
public class MyViewPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BannerBean.DataEntity> banners;
    /**
     * Pages detached by destroyItem, waiting to be reused by instantiateItem; each carries its
     * ViewHolder as its tag.
     */
    private LinkedList<View> recycledViews = null;
    OnClickListListener clickListener;

    public MyViewPagerAdapter(Context context) {
        this.context = context;
        recycledViews = new LinkedList<View>();
    }

    @Override
    public int getCount() {
        // Yields 0 before setBanners or when the list is null, otherwise the list size.
        return banners == null ? 0 : banners.size() == 1 ? 1 : banners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        try {
            L.log("position:" + position);
            // Wraps any position into the list, e.g. 7 with 3 banners gives 1, and a remainder of
            // -2 is shifted up to 1; with an empty list the modulo throws, the catch prints it and
            // null is returned.
            position %= banners.size();
            if (position < 0) {
                position += banners.size();
            }
            L.log("position:" + position);

            ViewHolder holder = null;
            if (recycledViews.size() == 0) {

                view = View.inflate(context, R.layout.fragment_home_pager_item, null);
                holder = new ViewHolder();
                holder.imageView = (SimpleDraweeView) view.findViewById(R.id.iv_title_pic);
                view.setTag(holder);
            } else {

                // Takes the oldest detached page; its holder was stored as the tag when it was
                // inflated.
                view = recycledViews.removeFirst();
                holder = (ViewHolder) view.getTag();
            }

            final BannerBean.DataEntity banner = banners.get(position);

            String url = banner.getMedia().getUrl();

            // An empty URL is replaced with a fixed non-empty string before parsing.
            Uri uri = Uri.parse(TextUtils.isEmpty(url) ? "ddd" : url);

            holder.imageView.setImageURI(uri);
            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Runs on a later tap, outside the try, so setClickListener must have been
                    // called by then.
                    clickListener.onItemClick(banner);
                }
            });
            container.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Queued so the next instantiateItem reuses this page instead of inflating.
        recycledViews.add((View) object);
    }

    public void setBanners(List<BannerBean.DataEntity> banners) {

        this.banners = banners;
        this.notifyDataSetChanged();
    }

    public final class ViewHolder {

        public ImageView imageView;
    }

    public interface OnClickListListener {

        void onItemClick(BannerBean.DataEntity banner);
    }

    public void setClickListener(OnClickListListener listener) {

        this.clickListener = listener;
    }

    public void releaseContext() {
        // Only inflation reads the context, so pages already in the queue can still be served
        // after this.
        this.context = null;
    }
}
