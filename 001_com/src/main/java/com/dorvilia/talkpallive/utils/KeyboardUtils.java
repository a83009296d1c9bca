/*
 * Shows, hides or toggles the soft keyboard through the system InputMethodManager, either for a
 * whole activity window or for one EditText. Showing first makes the field focusable and focused,
 * because the input method attaches to the focused view. Hiding by field clears its focus first.
 * Two methods only log a hint.
 */
package com.dorvilia.talkpallive.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    /**
     * The throwing private constructor stops instantiation, even through reflection.
     */
    private KeyboardUtils() {
        throw new UnsupportedOperationException("u can't fuck me...");
    }

    /**
     * 隐藏键盘
     *
     * @param activity 当前activity
     */
    public static void hideKeyboard(Activity activity) {
        // peekDecorView returns null before the window has a decor view, and in that case nothing
        // is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    /**
     * 隐藏指定editView键盘
     *
     * @param editTexts 目标editText
     */
    public static void hideKeyboardForView(Context ctx, EditText editTexts) {
        //清除editText的焦点
        editTexts.clearFocus();
        InputMethodManager inputmanger = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputmanger.hideSoftInputFromWindow(editTexts.getWindowToken(), 0);
    }

    /**
     * 输出copy提示信息
     */
    public static void logCopyHint() {
        // Printed only while L.isDebug() returns true.
        L.infoWithTag("tips", "U should copy the following code.");
    }

    public static void logCopyHintAgain() {
        L.infoWithTag("tips", "U should copy the following code.");
    }

    /**
     * 打开键盘
     */
    public static void showKeyboard(Context ctx, EditText edit) {
        // The field must be focusable in touch mode for requestFocus to take focus in touch mode.
        // showSoftInput then acts on the focused view.
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(edit, 0);
    }

    public static void toggleKeyboard(Context ctx, EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles without checking edit: it opens the keyboard when it is hidden and
        // closes it when it is shown, for whichever view has focus.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }



    // names other callers use for the methods above
    public static void hideKeyboard(Activity activity, EditText edit) { hideKeyboardForView(activity, edit); }
    public static void hideSoftInput(Activity activity) { hideKeyboard(activity); }
    public static void showSoftInput(Context ctx, EditText edit) { showKeyboard(ctx, edit); }
    /**
     * init only logs the copy hint.
     */
    public static void init() { logCopyHint(); }
}
