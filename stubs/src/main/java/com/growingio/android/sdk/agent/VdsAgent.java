// Stand-in for GrowingIO's VdsAgent (vds-android-agent): the hooks its build plugin wove into the app; the show* hooks perform the call they wrap, the click hooks record nothing.
package com.growingio.android.sdk.agent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

public class VdsAgent {
    private VdsAgent() {
    }

    public static void showToast(Toast toast) {
        toast.show();
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
    }

    public static AlertDialog showAlertDialogBuilder(AlertDialog.Builder builder) {
        return builder.show();
    }

    public static void showAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public static void onClick(Object listener, View view) {
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
    }
}
