// Stand-in for FlycoTabLayout 2.x (com.flyco.tablayout): CommonTabLayout, a row of equal tabs (icon and title) from CustomTabEntity data, with an underline under the selected one.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class CommonTabLayout extends LinearLayout {

    private final ArrayList<CustomTabEntity> mTabEntitys = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTabSelectListener mListener;
    private int mCurrentTab;
    private int textSelectColor = Color.WHITE;
    private int textUnselectColor = 0xAAFFFFFF;

    public CommonTabLayout(Context context) {
        this(context, null);
    }

    /**
     * The AttributeSet goes only to LinearLayout, so the tl_ XML attributes that the library reads
     * for indicator, text and icon styling are ignored here and the fields' default colours apply.
     */
    public CommonTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicatorPaint.setColor(0xff4B6A87);
    }

    public void setTabData(ArrayList<CustomTabEntity> tabEntitys) {
        if (tabEntitys == null || tabEntitys.size() == 0) {
            throw new IllegalStateException("TabEntitys can not be NULL or EMPTY !");
        }
        mTabEntitys.clear();
        mTabEntitys.addAll(tabEntitys);
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        removeAllViews();
        for (int i = 0; i < mTabEntitys.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setText(mTabEntitys.get(i).getTabTitle());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCurrentTab != position) {
                        setCurrentTab(position);
                        if (mListener != null) {
                            mListener.onTabSelect(position);
                        }
                    } else if (mListener != null) {
                        mListener.onTabReselect(position);
                    }
                }
            });
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabSelection(mCurrentTab);
    }

    private void updateTabSelection(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            boolean selected = i == position;
            tab.setTextColor(selected ? textSelectColor : textUnselectColor);
            CustomTabEntity entity = mTabEntitys.get(i);
            int icon = selected ? entity.getTabSelectedIcon() : entity.getTabUnselectedIcon();
            tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
        invalidate();
    }

    public void setCurrentTab(int currentTab) {
        mCurrentTab = currentTab;
        updateTabSelection(currentTab);
    }

    public int getCurrentTab() {
        return mCurrentTab;
    }

    public int getTabCount() {
        return mTabEntitys.size();
    }

    public void setTextSelectColor(int color) {
        textSelectColor = color;
        updateTabSelection(mCurrentTab);
    }

    public void setTextUnselectColor(int color) {
        textUnselectColor = color;
        updateTabSelection(mCurrentTab);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = getChildAt(mCurrentTab);
        if (tab != null) {
            float h = 2 * getResources().getDisplayMetrics().density;
            canvas.drawRect(tab.getLeft(), getHeight() - h, tab.getRight(), getHeight(), indicatorPaint);
        }
    }
}
