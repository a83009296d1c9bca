/*
 * Shows one answer choice as a text label, an optional selection count and a progress bar whose
 * fill color marks whether the choice is correct. The constructor inflates the child views and
 * applies any progress and correctness given in XML. The correctness flag only takes effect on the
 * next progress update.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;

public class MentalPalCountChoice extends RelativeLayout {

    TextView textView;
    TextView selectNumView;
    MyProgressView progressView;
    boolean right = false;
    int currentProgress = 0;
    int defaultColor = 0xffe4e4e4; // 灰色
    int rightColor = 0xff46e7ff; // 对的时候颜色

    public MentalPalCountChoice(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_mentalpa_choice, this);
        textView = findViewById(R.id.tv_text);
        selectNumView = findViewById(R.id.tv_select_num);
        progressView = findViewById(R.id.qpb_progress);

        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.MentalPalCountChoice, 0, 0);
        try {
            // Index 2 of the styleable array is the progress and 3 the correct flag. Both are read
            // before the progress is applied, so the flag from XML picks the color, and a progress
            // of 0 is not applied at all.
            currentProgress = typedArray.getInt(2, 0);// 百分比的进度条
            right = typedArray.getBoolean(3, false);// 是否正确
            if (currentProgress > 0) {
                setCurrentProgress(currentProgress);
            }
        } finally {
            typedArray.recycle();
        }
    }

    public void setText(String text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setSelectNum(String selectNum) {
        if (selectNumView != null) {
            // The count view becomes visible on first use, so it stays hidden until a caller sets
            // a count.
            selectNumView.setVisibility(View.VISIBLE);
            selectNumView.setText(selectNum);
        }
    }

    public void setRight(boolean right) {
        // This only stores the flag, and the bar keeps its color until setCurrentProgress runs
        // again, so call this first.
        this.right = right;
    }

    public void setCurrentProgress(int currentProgress) {
        this.currentProgress = currentProgress;
        if (progressView != null) {
            if (right) {
                progressView.setDefaultProgressColor(rightColor);
            } else {
                progressView.setDefaultProgressColor(defaultColor);
            }
            progressView.setProgress(this.currentProgress);
        }
    }


}
