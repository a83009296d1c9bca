/*
 * Shows single-line text, cut short with "..." when its estimated pixel width exceeds a limit;
 * multi-byte characters count as one font-size unit and single-byte ones as half a unit, with the
 * unit converted from sp to pixels by spToPx.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class MyTextView extends AppCompatTextView {
    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context) {
        super(context);
    }

    /**
     * 设置自带省略号的Text
     * 思路：获取Text的长度，判断是否大于maxWidth，如果Text长度小于最大长度，显示正常的Text，
     * 否则截断并在末尾加省略号
     *
     * @param mText    最终文本
     * @param textSize 文本尺寸
     * @param maxWidth 最大宽度
     */
    public void setEllipsizedText(String mText, float textSize, int maxWidth) {
        setSingleLine();
        // Example: 14sp at scaledDensity 2 gives 28px per unit; "ab中" has 1 wide and 2 narrow
        // characters, so 28 * (1 + (2+1)/2) = 56px.
        int length = spToPx(getContext(), textSize) * (getWideCharCount(mText) + (getNarrowCharCount(mText)+1)/2);
        if (length > maxWidth) {
            String subStringText = "";
            int tempMaxlen = maxWidth / spToPx(getContext(), textSize);
            // Keeps tempMaxlen - 1 characters, counted by character and not by width; for example,
            // 100px / 28px = 3, so two characters plus "..." are shown.
            if (tempMaxlen - 1 < mText.length()) {
                subStringText = mText.substring(0, tempMaxlen - 1);
                subStringText = subStringText + "...";
                setText(subStringText);
            } else {
                setText(mText);
            }
        } else {
            setText(mText);
        }
    }

    //获取字符串中中文字符的个数用String.length会出错.
    private int getWideCharCount(String text) {
        // Under Android's UTF-8 default, a three-byte character adds two extra bytes, so halving
        // the surplus counts such characters; "中a" gives (4 - 2) / 2 = 1.
        int byteCount = text.getBytes().length;
        return (byteCount - text.length()) / 2;
    }

    //获取字符串中非中文字符的个数
    private int getNarrowCharCount(String text) {
        return text.length() - getWideCharCount(text);
    }

    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
