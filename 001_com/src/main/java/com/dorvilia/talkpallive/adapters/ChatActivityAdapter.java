/*
 * Binds chat messages to a list with two row types, left and right, and fills each row with the
 * body text, the sender's avatar and an optional time label. The time label depends on the message
 * shown just before the row. So bindMessage first stores that earlier item's creation time in a
 * shared field, and setMessageTime then reads it. Once set, messages is the adapter's own data
 * list, so prependMessages and appendMessage change the displayed rows directly and then notify
 * the view.
 */
package com.dorvilia.talkpallive.adapters;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.model.MessageInfoBean;
import com.dorvilia.talkpallive.utils.DateUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.PhotoUtil;

import java.util.List;

public class ChatActivityAdapter extends BaseMultiItemQuickAdapter<MessageInfoBean.DataEntity, BaseViewHolder> {

    /**
     * Creation time of the item one position above the row being bound. bindMessage writes it and
     * setMessageTime reads it within the same bind, and position 0 resets it to an empty string.
     */
    private String previousCreatedAt;
    List<MessageInfoBean.DataEntity> messages;

    public ChatActivityAdapter(List<MessageInfoBean.DataEntity> data) {
        super(data);

        // View type 0 uses the left-side layout and type 1 the right-side layout. The view type
        // each item reports picks one of them in bindMessage.
        addItemType(0, R.layout.item_chat_left_text);
        addItemType(1, R.layout.item_chat_right_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageInfoBean.DataEntity item) {
        bindMessage(helper, item);
    }


    protected void bindMessage(BaseViewHolder helper, MessageInfoBean.DataEntity m) {

        // Taken lazily from the adapter's own data on first use. prependMessages and
        // appendMessage modify this same list.
        if (messages == null) {
            messages = getData();
        }

        // The item above the current row is at index position - 1. For the first row that index is
        // -1, and the position > 0 check below skips the lookup.
        int position = helper.getLayoutPosition();
        int i = position - 1;
        // remember the previous message's time to decide whether a time label is shown
        if (position > 0 && null != messages) {
            L.log("datas!= null：" + messages.size() + "---" + i);
            if (messages.size() >= i) {
                MessageInfoBean.DataEntity previous = messages.get(i);
                if (previous != null) {
                    previousCreatedAt = previous.getCreated_at();
                    L.log("previous:" + previousCreatedAt);
                }
            }
        }
        L.log("position:" + position);
        // View types other than 0 and 1 bind nothing, so such a row keeps whatever its views
        // already showed.
        int type = helper.getItemViewType();
        switch (type) {
            case 0:
                bindLeftMessage(position, helper, m);
                break;
            case 1:
                bindRightMessage(position, helper, m);
                break;
            default:
                break;
        }
    }


    public void prependMessages(List<MessageInfoBean.DataEntity> list) {
        // New items go in at the front, so existing rows shift down by list.size(). For example,
        // prepending 20 older messages makes them rows 0 to 19, and the previous row 0 becomes row
        // 20.
        messages.addAll(0, list);
        notifyItemRangeInserted(0, list.size());
    }

    public void appendMessage(MessageInfoBean.DataEntity info) {

        if (messages == null) {
            messages = getData();
        }
        messages.add(info);
        // The whole list is rebound, so visible rows recompute their time labels against their new
        // neighbours.
        notifyDataSetChanged();
    }

    /**
     * Fills the left-side layout with the same steps as bindRightMessage. The two differ only in
     * which layout the holder was inflated from.
     */
    public void bindLeftMessage(int position, BaseViewHolder helper, MessageInfoBean.DataEntity m) {
        if (helper == null || m == null) return;
        TextView contentView = (TextView) helper.getView(R.id.tv_content);
        SimpleDraweeView avatarView = (SimpleDraweeView) helper.getView(R.id.iv_avatar);
        TextView timeView = (TextView) helper.getView(R.id.tv_time);

        setTextSafely(contentView, m.getBody());
        // The message must carry a sender, because its profile image URL is read without a check.
        loadAvatar(avatarView, m.getSender().getProfile_image_url());
        setMessageTime(timeView, m.getCreated_at(), position);
    }

    public void bindRightMessage(int position, BaseViewHolder helper, MessageInfoBean.DataEntity m) {
        if (helper == null || m == null) return;
        TextView contentView = (TextView) helper.getView(R.id.tv_content);
        SimpleDraweeView avatarView = (SimpleDraweeView) helper.getView(R.id.iv_avatar);
        TextView timeView = (TextView) helper.getView(R.id.tv_time);

        setTextSafely(contentView, m.getBody());
        loadAvatar(avatarView, m.getSender().getProfile_image_url());
        setMessageTime(timeView, m.getCreated_at(), position);
    }

    public void setTextSafely(TextView v, String text) {
        if (v != null) {
            // A null body is shown as empty text, so a recycled row does not keep the previous
            // message's text.
            if (text == null) text = "";
            v.setText(text);
        }
    }

    public void loadAvatar(SimpleDraweeView avatarView, String avatar) {
        // The avatar image is requested resized to 80 by 80.
        PhotoUtil.showResizedImage(avatarView, avatar,80,80);
    }

    public void setMessageTime(TextView timeView, String date, int position) {
        if (timeView != null) {
            String ss = "";
            // The first row has no predecessor, so the comparison base is cleared instead of being
            // left over from an earlier bind.
            if (position == 0) {
                previousCreatedAt = "";
            }
            L.log("previous： " + previousCreatedAt);
            // Without a date the label is hidden and its text is left as it was.
            if (TextUtils.isEmpty(date)) {
                L.log("m没有日期 ");
                timeView.setVisibility(View.GONE);
            } else {

                // getTimeLabel compares the previous and current creation times. An empty result
                // hides the label, and any other result is shown.
                ss = DateUtils.getTimeLabel(previousCreatedAt, date);

                L.log("previous： ssss " + ss);
                if (TextUtils.isEmpty(ss)) timeView.setVisibility(View.GONE);
                else timeView.setVisibility(View.VISIBLE);
                timeView.setText(ss);
            }
        }
    }

}
