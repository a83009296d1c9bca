/*
 * Builds a settings-style row from view_line_controller and the LineControllerView attributes. The
 * constructor inflates the layout into this LinearLayout, reads the attributes into fields, and
 * refreshViews pushes them onto the child views; the public setters then change one field and its
 * view directly. Content, and a name given through setName, are shortened by ellipsize.
 */
package com.dorvilia.talkpallive.homeplugin.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.dorvilia.talkpallive.homeplugin.R;

/**
 * 可定制的行控件：左侧图标+名称+内容，可选上下分割线、右侧箭头、开关按钮和红点
 */
public class LineControllerView extends LinearLayout {

    private int leftImageRes;
    private String name;
    private String content;
    private boolean showBottomLine;
    private boolean showTopLine;
    private boolean canNav;
    private boolean showSwitch;
    private boolean showRedDot;


    public LineControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating with this as root attaches the row's views, so the findViewById calls below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.view_line_controller, this);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineControllerView,
                0, 0);
        try {
            // Raw indices 0–6 and 8 must match the positions of these attributes in
            // R.styleable.LineControllerView (7, lcv_showLeftIcon, is not read here).
            leftImageRes = typedArray.getResourceId(0,
                    R.mipmap.center_suggest);
            name = typedArray.getString(1);
            content = typedArray.getString(2);
            showBottomLine = typedArray.getBoolean(3, false);
            showTopLine = typedArray.getBoolean(4, false);
            canNav = typedArray.getBoolean(5, false);
            showSwitch = typedArray.getBoolean(6, false);
            showRedDot = typedArray.getBoolean(8, false);
            refreshViews();
        } finally {
            // Runs whether or not reading the attributes or refreshViews throws.
            typedArray.recycle();
        }
    }

    /**
     * Applies the stored fields to the child views; the name read from XML is set unshortened. The
     * switch and the content text block take opposite visibilities, so one replaces the other.
     */
    private void refreshViews() {
        ((ImageView) findViewById(R.id.left_img)).setImageResource(leftImageRes);
        ((TextView) findViewById(R.id.name)).setText(name);
        ((TextView) findViewById(R.id.content)).setText(ellipsize(content));
        findViewById(R.id.topLine).setVisibility(showTopLine ? View.VISIBLE : View.GONE);
        findViewById(R.id.bottomLine).setVisibility(showBottomLine ? View.VISIBLE : View.GONE);
        ((ImageView) findViewById(R.id.rightArrow)).setVisibility(canNav ? View.VISIBLE : View.GONE);
        ((LinearLayout) findViewById(R.id.contentText)).setVisibility(showSwitch ? View.GONE : View.VISIBLE);
        ((Switch) findViewById(R.id.btnSwitch)).setVisibility(showSwitch ? View.VISIBLE : View.GONE);
        setShowRedDot(showRedDot);
    }

    /**
     * A null argument throws NullPointerException when the Boolean is unboxed.
     */
    public void setShowRedDot(Boolean showRedDot) {
        findViewById(R.id.red_view).setVisibility(showRedDot ? View.VISIBLE : View.GONE);
    }

    public void setContent(String content) {
        this.content = content;
        ((TextView) findViewById(R.id.content)).setText(ellipsize(content));
    }


    public void setName(String name) {
        this.name = name;
        ((TextView) findViewById(R.id.name)).setText(ellipsize(name));
    }

    public TextView getTvName() {
        return ((TextView) findViewById(R.id.name));
    }

    /**
     * Returns the displayed text, not the content field: a 30-character string set through
     * setContent comes back as 26 characters.
     */
    public String getContent() {
        return ((TextView) findViewById(R.id.content)).getText().toString();
    }

    public void setCanNav(boolean canNav) {
        this.canNav = canNav;
        ((ImageView) findViewById(R.id.rightArrow)).setVisibility(canNav ? View.VISIBLE : View.GONE);
    }

    /**
     * Null becomes an empty string; a string over 23 characters keeps its first 23 plus "...", so
     * 30 characters become 26, while exactly 23 stay as they are.
     */
    private String ellipsize(final String originalString) {
        String s = originalString;
        s = s == null ? "" : s;
        if (s.length() > 23) {
            s = s.substring(0, 23) + "...";
        }
        return s;
    }
}
