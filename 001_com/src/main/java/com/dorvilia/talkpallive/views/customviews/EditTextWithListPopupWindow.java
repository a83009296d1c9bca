/*
 * A read-only EditText that acts as a drop-down list of the strings in the `cities_data` resource
 * array. Touching it shows a modal ListPopupWindow anchored below it. Choosing an item writes that
 * string into the field, closes the popup and reports it to the item-changed listener. The
 * right-hand compound drawable shows an up arrow while the popup is open and a down arrow after
 * any dismiss.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvilia.talkpallive.R;

public class EditTextWithListPopupWindow extends EditText {

    private Drawable arrowDrawable;
    private ListPopupWindow popupWindow;
    private String[] cities;

    /**
     * `setArrow` compares only against `stateOpen`; any other value shows the down arrow.
     */
    private final int defaultState = 2;
    private final int stateOpen = 0;
    private final int stateClosed = 1;

    public EditTextWithListPopupWindow(Context context) {
        super(context);
        init(context);
    }

    public EditTextWithListPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextWithListPopupWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public interface OnItemChangedListener{
        void onItemChanged(String item);
    }

    /**
     * A no-op default means `onItemClick` can call the listener without a null check when none has
     * been set.
     */
    private OnItemChangedListener itemChangedListener = new OnItemChangedListener() {
        @Override
        public void onItemChanged(String item) {
        }
    };

    @SuppressLint("NewApi")
    private void init(Context context) {
        // TYPE_NULL stops the soft keyboard from opening, so the value can only come from the
        // list.
        setInputType(InputType.TYPE_NULL);
        // Index 2 of the compound drawables is the right one; a right drawable set in XML is kept,
        // otherwise the down arrow is used.
        arrowDrawable = getCompoundDrawables()[2];
        if (null == arrowDrawable) {
            arrowDrawable = getResources().getDrawable(R.drawable.tencent_tls_ui_down_arrow);
        }
        // `setCompoundDrawables` draws nothing for a drawable without bounds, so they are set to
        // its intrinsic size first.
        arrowDrawable.setBounds(0,0,arrowDrawable.getIntrinsicWidth(),
                arrowDrawable.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],
                arrowDrawable,getCompoundDrawables()[3]);

        cities = getResources().getStringArray(R.array.cities_data);

        popupWindow = new ListPopupWindow(context);
        // The adapter is built from the same `cities` array, so a clicked position indexes
        // straight into it.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, R.layout.tencent_tls_ui_item,
                cities);
        popupWindow.setAdapter(adapter);
        popupWindow.setAnchorView(this);
        // A modal popup takes touch and key input while it is showing.
        popupWindow.setModal(true);
        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                String str = cities[position];
                setText(str);
                popupWindow.dismiss();
                itemChangedListener.onItemChanged(str);
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismiss, whether it follows a selection or a touch outside, so the
                // arrow always returns to pointing down.
                setArrow(stateClosed);
            }
        });
        // Returning true consumes every touch event, so the EditText never handles touches itself
        // (cursor placement, text selection). Only ACTION_DOWN opens the popup, and only if it is
        // not already showing.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    setArrow(stateOpen);
                    if (!popupWindow.isShowing()) {
                        popupWindow.show();
                    }
                }
                return true;
            }
        });
    }

    /**
     * A fresh drawable is loaded and sized on each call, and the left, top and bottom drawables
     * are kept.
     */
    private void setArrow(int which){
        Drawable arrowBmp;
        if (stateOpen ==which){
            arrowBmp = getResources().getDrawable(R.drawable.tencent_tls_ui_up_arrow);
        }else{
            arrowBmp = getResources().getDrawable(R.drawable.tencent_tls_ui_down_arrow);
        }
        arrowBmp.setBounds(0,0,arrowBmp.getIntrinsicWidth(),
                arrowBmp.getIntrinsicHeight());
        setCompoundDrawables(getCompoundDrawables()[0],getCompoundDrawables()[1],
                arrowBmp,getCompoundDrawables()[3]);
    }

    public void setOnItemChangedListener(OnItemChangedListener itemChangedListener) {
        this.itemChangedListener = itemChangedListener;
    }
}
