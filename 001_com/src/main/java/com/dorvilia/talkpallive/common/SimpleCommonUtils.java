package com.dorvilia.talkpallive.common;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dorvilia.talkpallive.utils.Constants;
import com.sj.emoji.EmojiBean;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import sj.keyboard.adpater.PageSetAdapter;
import sj.keyboard.interfaces.EmoticonClickListener;
import sj.keyboard.widget.EmoticonsEditText;

/**
 * Helpers of the emoticon chat: the emoji pages of the keyboard, deleting before the cursor, and
 * showing emoji at emoticon size in the input and in messages.
 */
public class SimpleCommonUtils {

    private static final int EMOJI_COLUMNS = 7;
    private static final int EMOJI_ROWS = 3;
    /** emoji are drawn this much larger than the text around them */
    private static final float EMOJI_SCALE = 1.5f;

    private static List<EmojiBean> emojiList;

    /**
     * The emoji the emoji library ships, one a mipmap named emoji_0x followed by the emoji's code
     * point. They are shown as text, so each bean keeps the emoji and no icon.
     */
    public static synchronized List<EmojiBean> getEmojiList() {
        if (emojiList == null) {
            List<EmojiBean> list = new ArrayList<>();
            for (Field field : com.sj.emoji.R.mipmap.class.getFields()) {
                String name = field.getName();
                if (name.startsWith("emoji_0x")) {
                    int codePoint = Integer.parseInt(name.substring("emoji_0x".length()), 16);
                    list.add(new EmojiBean(0, new String(Character.toChars(codePoint))));
                }
            }
            emojiList = list;
        }
        return emojiList;
    }

    private static boolean isEmoji(int codePoint) {
        String emoji = new String(Character.toChars(codePoint));
        for (EmojiBean bean : getEmojiList()) {
            if (bean.emoji.equals(emoji)) {
                return true;
            }
        }
        return false;
    }

    /** Marks each emoji of text to be drawn at emoticon size. */
    private static void scaleEmoji(Spannable text) {
        for (RelativeSizeSpan span : text.getSpans(0, text.length(), RelativeSizeSpan.class)) {
            text.removeSpan(span);
        }
        int i = 0;
        while (i < text.length()) {
            int codePoint = Character.codePointAt(text, i);
            int end = i + Character.charCount(codePoint);
            if (isEmoji(codePoint)) {
                text.setSpan(new RelativeSizeSpan(EMOJI_SCALE), i, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i = end;
        }
    }

    /** The input shows the emoji it holds at emoticon size, as they are typed or inserted. */
    public static void initEditText(EmoticonsEditText etContent) {
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                scaleEmoji(s);
            }
        });
    }

    /** Shows content in the view with its emoji at emoticon size. */
    public static void spannableEmoticonFilter(TextView textView, String content) {
        SpannableString text = new SpannableString(content == null ? "" : content);
        scaleEmoji(text);
        textView.setText(text);
    }

    /**
     * Deletes what stands before the cursor, a whole emoji at once, or the selection when there
     * is one.
     */
    public static void handleDelete(EditText editText) {
        Editable text = editText.getText();
        int start = editText.getSelectionStart();
        int end = editText.getSelectionEnd();
        if (start < 0) {
            return;
        }
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
        } else if (start > 0) {
            int codePoint = Character.codePointBefore(text, start);
            text.delete(start - Character.charCount(codePoint), start);
        }
    }

    /**
     * The keyboard's emoji pages: grids of EMOJI_COLUMNS x EMOJI_ROWS cells, the last cell of
     * each page the delete key. A tap tells the listener the emoji (as EMOTICON_CLICK_TEXT), the
     * delete key tells it with isDelete set.
     */
    public static PageSetAdapter createEmoticonsAdapter(Context context, final EmoticonClickListener emoticonClickListener) {
        PageSetAdapter pageSetAdapter = new PageSetAdapter();
        List<EmojiBean> emojis = getEmojiList();
        int perPage = EMOJI_COLUMNS * EMOJI_ROWS - 1;
        for (int from = 0; from < emojis.size(); from += perPage) {
            final List<EmojiBean> page = emojis.subList(from, Math.min(emojis.size(), from + perPage));
            GridView grid = new GridView(context);
            grid.setNumColumns(EMOJI_COLUMNS);
            grid.setGravity(Gravity.CENTER);
            grid.setAdapter(new EmojiPageAdapter(context, page));
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                @SuppressWarnings("unchecked")
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (emoticonClickListener == null) {
                        return;
                    }
                    if (position == page.size()) {
                        emoticonClickListener.onEmoticonClick(null, Constants.EMOTICON_CLICK_TEXT, true);
                    } else {
                        emoticonClickListener.onEmoticonClick(page.get(position), Constants.EMOTICON_CLICK_TEXT, false);
                    }
                }
            });
            pageSetAdapter.add(grid);
        }
        return pageSetAdapter;
    }

    /** One page of emoji cells and the delete key after them. */
    private static class EmojiPageAdapter extends BaseAdapter {
        private final Context context;
        private final List<EmojiBean> emojis;

        EmojiPageAdapter(Context context, List<EmojiBean> emojis) {
            this.context = context;
            this.emojis = emojis;
        }

        @Override
        public int getCount() {
            return emojis.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return position < emojis.size() ? emojis.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            cell.setGravity(Gravity.CENTER);
            int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
            cell.setPadding(pad, pad, pad, pad);
            cell.setTextSize(24);
            // the delete key is drawn as the erase-to-the-left sign
            cell.setText(position < emojis.size() ? emojis.get(position).emoji : "\u232B");
            return cell;
        }
    }
}
