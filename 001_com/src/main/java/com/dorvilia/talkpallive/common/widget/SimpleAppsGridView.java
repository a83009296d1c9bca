/*
 * Builds a four-column grid whose cells are made in code, each a TextView with an icon drawn above
 * its label. The private adapter reads two parallel resource arrays by position, and the cell
 * count comes from NAMES.
 */
package com.dorvilia.talkpallive.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;

/**
 * The function panel of the emoticon keyboard (under its "+" button): a grid of the chat's
 * functions, each an icon over its name.
 */
public class SimpleAppsGridView extends GridView {

    /**
     * ICONS[i] is drawn above NAMES[i], so both arrays must keep the same order and length.
     */
    private static final int[] ICONS = {R.mipmap.chat_app_photo, R.mipmap.chat_app_camera};
    private static final int[] NAMES = {R.string.chat_app_photo, R.string.chat_app_camera};

    public SimpleAppsGridView(Context context) {
        super(context);
        setNumColumns(4);
        setGravity(Gravity.CENTER);
        setAdapter(new AppsAdapter());
    }

    private class AppsAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return NAMES.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the label text resolved from the string resource, not the resource id.
            return getContext().getString(NAMES[position]);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled cell is reused only when it is a TextView; every property is set again
            // below, so nothing from its last position remains.
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            cell.setGravity(Gravity.CENTER);
            // 12 dp converted to pixels: at density 2.0 this is 24.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setCompoundDrawablesWithIntrinsicBounds(0, ICONS[position], 0, 0);
            cell.setText(NAMES[position]);
            return cell;
        }
    }
}
