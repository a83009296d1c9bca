// Stand-in for XhsEmoticonsKeyboard 2.x (sj.keyboard): PageSetAdapter, the pages of emoticons the keyboard's pager shows.
package sj.keyboard.adpater;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps finished page views, while the library's adapter keeps page sets and builds views on
 * demand.
 */
public class PageSetAdapter extends PagerAdapter {

    private final List<View> pages = new ArrayList<>();

    public void add(View page) {
        pages.add(page);
        notifyDataSetChanged();
    }

    public List<View> getPages() {
        return pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        if (page.getParent() instanceof ViewGroup) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
