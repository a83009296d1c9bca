// Stand-in for Android-PickerView 3.x (com.bigkoo.pickerview): OptionsPickerView, a bottom sheet over the activity with the caller's layout and a NumberPicker wheel of options.
package com.bigkoo.pickerview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * Builds a white panel holding the caller's inflated layout above a NumberPicker wheel. The panel
 * is shown either in a Dialog or over the activity's content with a dimmed backdrop that dismisses
 * on tap. setPicker fills the wheel with item labels, and returnData passes the wheel's index to
 * the listener and then dismisses.
 */
public class OptionsPickerView<T> {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    public static class Builder {
        private final Context context;
        private final OnOptionsSelectListener optionsSelectListener;
        private int layoutRes;
        private CustomListener customListener;
        private boolean isDialog;

        public Builder(Context context, OnOptionsSelectListener listener) {
            this.context = context;
            this.optionsSelectListener = listener;
        }

        public Builder setLayoutRes(int res, CustomListener listener) {
            this.layoutRes = res;
            this.customListener = listener;
            return this;
        }

        public Builder isDialog(boolean isDialog) {
            this.isDialog = isDialog;
            return this;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }

    private final Context context;
    private final OnOptionsSelectListener optionsSelectListener;
    private final boolean isDialog;
    private final FrameLayout rootView;
    private final NumberPicker wheel;
    private Dialog dialog;
    private boolean showing;

    private OptionsPickerView(Builder builder) {
        this.context = builder.context;
        this.optionsSelectListener = builder.optionsSelectListener;
        this.isDialog = builder.isDialog;

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        // With no layoutRes set, this stub shows only the wheel. The library falls back to its own
        // layout with cancel and confirm buttons.
        if (builder.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(builder.layoutRes, content, false);
            content.addView(custom);
            if (builder.customListener != null) {
                builder.customListener.customLayout(custom);
            }
        }
        // There is one wheel here, so only one level of options can be picked.
        wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        content.addView(wheel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        rootView = new FrameLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                isDialog ? Gravity.CENTER : Gravity.BOTTOM);
        rootView.addView(content, lp);
        if (!isDialog) {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** The options shown on the wheel, by IPickerViewData text where the item has it. */
    public void setPicker(List<T> optionsItems) {
        String[] labels = new String[Math.max(1, optionsItems == null ? 0 : optionsItems.size())];
        labels[0] = "";
        if (optionsItems != null) {
            for (int i = 0; i < optionsItems.size(); i++) {
                T item = optionsItems.get(i);
                labels[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(labels.length - 1);
        wheel.setDisplayedValues(labels);
        wheel.setValue(0);
    }

    public void setSelectOptions(int option1) {
        wheel.setValue(Math.max(wheel.getMinValue(), Math.min(wheel.getMaxValue(), option1)));
    }

    /** Reports the selected option to the listener, with the view that was clicked. */
    public void returnData(View clickView) {
        if (optionsSelectListener != null) {
            optionsSelectListener.onOptionsSelect(wheel.getValue(), 0, 0, clickView);
        }
        dismiss();
    }

    public void show() {
        if (showing) {
            return;
        }
        if (isDialog) {
            dialog = new Dialog(context);
            dialog.setContentView(rootView);
            dialog.show();
        } else {
            ViewGroup decor = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
            decor.addView(rootView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        showing = true;
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        } else if (rootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        showing = false;
    }
}
