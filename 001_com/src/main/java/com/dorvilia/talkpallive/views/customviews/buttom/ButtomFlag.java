/*
 * A compound view that inflates a layout holding a text label and an image, and shows one of them
 * according to a type constant. Every constructor stores the context and inflates the children
 * through initView. The attribute-taking constructors then apply XML attributes through the public
 * setters. The setters dereference the child views found during inflation, so inflation must come
 * before any of them runs.
 */
package com.dorvilia.talkpallive.views.customviews.buttom;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorvilia.talkpallive.R;

public class ButtomFlag extends RelativeLayout {

    private int flagMode = 0;

    TextView flagText;
    ImageView flagImage;
    private String flag;

    private int type;

    Context context;

    /**
     * With typeWrong the text shows and the image is hidden; the other two constants hide the text
     * and show an image. Any other value is stored but changes no visibility.
     */
    public static final int typeWrong = 0;
    public static final int typeText = 1;
    public static final int typeRight = 2;

    /**
     * This constructor skips readAttributes, so type stays 0 without setType running, and the
     * children keep whatever visibility and text the inflated layout declares.
     */
    public ButtomFlag(Context context) {

        super(context);
        this.context = context;
        initView();

    }

    public ButtomFlag(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initView();

        readAttributes(attrs);
    }

    public ButtomFlag(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
        initView();

        readAttributes(attrs);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ButtomFlag(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.context = context;
        initView();

        readAttributes(attrs);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Inflating with this as the root attaches the children directly to the view, and the
     * findViewById lookups only succeed after that. A null context skips inflation and leaves both
     * child fields null.
     */
    void initView() {

        if (context != null) {
            LayoutInflater.from(context).inflate(R.layout.view_buttom_flag, this);
            flagText = (TextView) findViewById(R.id.tv_flag);
            flagImage = (ImageView) findViewById(R.id.model_picture_choice_flag);
            switch (flagMode) {
                case 0:

                    break;

                case 1:
                    break;

            }
        }
    }

    void readAttributes(AttributeSet attrs) {
        // The reads below fetch values by position in the styleable. With no attributes set, the
        // label gets no text, type becomes typeWrong, the background is on, the color is white and
        // the size is 14.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtomFlag);

        // attribute indices: text, type, background enabled, text color, text size
        setFlag(typedArray.getString(0));
        setType(typedArray.getInt(1, typeWrong));
        setFlagTextBgEnable(typedArray.getBoolean(2, true));
        setFlagTextColor(typedArray.getColor(3, getResources().getColor(R.color.white)));
        setFlagTextSize(typedArray.getInt(4, 14));

        // The TypedArray is recycled only after all five values are read.
        typedArray.recycle();
    }

    /**
     * The value is stored before the switch, so getCurrentType reports it even when no case
     * matches.
     */
    public void setType(int Type) {
        this.type = Type;
        switch (Type) {

            case typeWrong: {
                flagText.setVisibility(VISIBLE);
                flagImage.setVisibility(GONE);
                break;
            }

            case typeText: {
                flagText.setVisibility(GONE);
                flagImage.setVisibility(VISIBLE);
                flagImage.setImageResource(R.mipmap.choose_right);
                break;
            }
            case typeRight: {
                flagText.setVisibility(GONE);
                flagImage.setVisibility(VISIBLE);
                flagImage.setImageResource(R.mipmap.choose_false);

                break;
            }

        }
    }

    public int getCurrentType() {
        return type;
    }

    public void setFlag(String flag) {

        flagText.setText(flag);
    }

    public void setFlagTextSize(int size) {
        // The size is taken as scaled pixels, so 14 gives 14sp and follows the user's font-size
        // setting.
        flagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setFlagTextColor(@ColorInt int color) {
        flagText.setTextColor(color);
    }

    public void setFlagTextBgEnable(boolean enable) {

        if (enable) {
            flagText.setBackground(getResources().getDrawable(R.drawable.model_tv_back));
        } else {
            // A transparent ColorDrawable replaces the drawable background instead of null.
            flagText.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }


    }
}
