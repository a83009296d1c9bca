/*
 * Inflates its row of child views into itself, then applies three XML attributes: the title text,
 * whether the back button shows (default true) and the right-hand text. By default the back button
 * finishes the hosting activity; setReturnListener replaces that listener. The right side holds
 * both a text and an image button, each with its own visibility, content and listener. Getters
 * hand out these views for further changes.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;

/**
 * The title bar of a screen: a back button on the left (which finishes the activity unless a
 * listener is set), the title in the middle, and on the right a text or an image button.
 */
public class TemplateTitle extends RelativeLayout {

    private final View returnView;
    private final TextView titleView;
    private final ImageView titleImg;
    private final TextView tvMore;
    private final ImageView moreImg;

    public TemplateTitle(Context context) {
        this(context, null);
    }

    public TemplateTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as the root attaches the inflated views to this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_template_title, this);
        returnView = findViewById(R.id.tt_return);
        titleView = (TextView) findViewById(R.id.tt_title);
        titleImg = (ImageView) findViewById(R.id.tt_title_img);
        tvMore = (TextView) findViewById(R.id.tt_more);
        moreImg = (ImageView) findViewById(R.id.tt_more_img);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TemplateTitle);
        try {
            titleView.setText(a.getString(R.styleable.TemplateTitle_tt_titleText));
            returnView.setVisibility(a.getBoolean(R.styleable.TemplateTitle_tt_canBack, true) ? VISIBLE : GONE);
            setMoreText(a.getString(R.styleable.TemplateTitle_tt_moreText));
        } finally {
            // A TypedArray must be recycled, even when reading it throws.
            a.recycle();
        }
        returnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes only when the context is itself an Activity; with a wrapped context the
                // click does nothing.
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setShowTitleImg(boolean show) {
        titleImg.setVisibility(show ? VISIBLE : GONE);
    }

    public void setReturnListener(OnClickListener listener) {
        returnView.setOnClickListener(listener);
    }

    /**
     * Text on the right; empty text hides it.
     */
    public void setMoreText(String text) {
        tvMore.setText(text);
        // Both null and "" hide the view.
        tvMore.setVisibility(text == null || text.length() == 0 ? GONE : VISIBLE);
    }

    public void setMoreListener(OnClickListener listener) {
        tvMore.setOnClickListener(listener);
    }

    public TextView getTvMore() {
        return tvMore;
    }

    /**
     * Shows or hides the image button on the right, with the given image.
     */
    public void showMoreImg(boolean show, int resId) {
        if (show) {
            // On hide the image is left as it was.
            moreImg.setImageResource(resId);
        }
        moreImg.setVisibility(show ? VISIBLE : GONE);
    }

    public void setMoreImgListener(OnClickListener listener) {
        moreImg.setOnClickListener(listener);
    }

    public ImageView getMoreImg() {
        return moreImg;
    }
}
