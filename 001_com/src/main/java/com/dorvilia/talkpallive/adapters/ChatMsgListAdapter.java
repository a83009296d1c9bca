/*
 * Fills a ListView with chat messages, each row the stock Android two-line item: sender name on
 * the first line, message text on the second. getCount and getItem read the shared ArrayList
 * directly, so the count always matches its current size.
 */
package com.dorvilia.talkpallive.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvilia.talkpallive.model.ChatEntity;

import java.util.ArrayList;

/**
 * Rows of the room chat: the sender above the message. The list is the caller's, so rows it adds
 * show after notifyDataSetChanged.
 */
public class ChatMsgListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ListView listView;
    private final ArrayList<ChatEntity> chatEntities;

    public ChatMsgListAdapter(Context context, ListView listView, ArrayList<ChatEntity> chatEntities) {
        this.inflater = LayoutInflater.from(context);
        this.listView = listView;
        this.chatEntities = chatEntities;
    }

    @Override
    public int getCount() {
        return chatEntities.size();
    }

    @Override
    public ChatEntity getItem(int position) {
        return chatEntities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable: a row inserted above shifts every
        // later id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when the ListView has none to recycle. Both text fields are
        // overwritten below, so a reused row never shows a previous message.
        if (convertView == null) {
            convertView = inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ChatEntity entity = getItem(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(entity.getSenderName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(entity.getContext());
        return convertView;
    }
}
