/*
 * Keeps the chat's messages in one in-memory list and builds a ListView row for each. Callers add
 * messages in bulk or one at a time, at either end. The list view reads them back through
 * getCount, getItem and getView. getView shows either the image or the text view of a recycled
 * row, depending on whether the message text starts with "[img]".
 */
package com.dorvilia.talkpallive.common.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.common.SimpleCommonUtils;
import com.dorvilia.talkpallive.common.data.ImMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of the emoticon chat, one row each: text with its emoji at emoticon size, or the
 * image of an "[img]" message.
 */
public class ChattingListAdapter extends BaseAdapter {

    /**
     * Marks an image message; everything after these five characters is parsed as the image's URI.
     */
    private static final String IMAGE_PREFIX = "[img]";

    private final Context context;
    /**
     * Rows follow list order, so index 0 is the top row and addMessage with fromHead puts a
     * message there.
     */
    private final List<ImMsgBean> messages = new ArrayList<>();

    public ChattingListAdapter(Context context) {
        this.context = context;
    }

    public void addMessages(List<ImMsgBean> list) {
        if (list != null) {
            messages.addAll(list);
        }
        // Notifies even when list is null, which only redraws the unchanged rows.
        notifyDataSetChanged();
    }

    /**
     * Adds one message, at the top when fromHead, else at the bottom; the list is redrawn only
     * when notify is set.
     */
    public void addMessage(ImMsgBean message, boolean notify, boolean fromHead) {
        if (fromHead) {
            messages.add(0, message);
        } else {
            messages.add(message);
        }
        if (notify) {
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public ImMsgBean getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The Holder kept as the row's tag saves the two findViewById lookups when the list view
        // hands back a recycled row.
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_simple_chat, parent, false);
            holder = new Holder();
            holder.content = (TextView) convertView.findViewById(R.id.tv_content);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_image);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        String content = getItem(position).getContent();
        if (content != null && content.startsWith(IMAGE_PREFIX)) {
            // Both views get an explicit visibility on every call because a recycled row may last
            // have shown the other kind of message.
            holder.content.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            // For "[img]/sdcard/a.jpg" the parsed URI is "/sdcard/a.jpg".
            holder.image.setImageURI(Uri.parse(content.substring(IMAGE_PREFIX.length())));
        } else {
            holder.image.setVisibility(View.GONE);
            holder.content.setVisibility(View.VISIBLE);
            // A null content also falls into this branch and is passed on as is.
            SimpleCommonUtils.spannableEmoticonFilter(holder.content, content);
        }
        return convertView;
    }

    private static class Holder {
        TextView content;
        ImageView image;
    }
}
