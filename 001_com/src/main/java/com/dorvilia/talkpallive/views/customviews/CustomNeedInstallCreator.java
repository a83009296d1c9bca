/*
 * Builds the dialog that asks the user to install an already downloaded update file, for the
 * update plugin's InstallCreator flow. The install button hands `filePath` to `sendToInstall`. An
 * ignore button appears only for an update that is not forced and allows ignoring, and a cancel
 * button appears only when the update is not forced. The dialog cannot be closed by the back key
 * or by tapping outside it.
 */
package com.dorvilia.talkpallive.views.customviews;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.dorvilia.talkpallive.R;

import org.lzh.framework.updatepluginlib.creator.InstallCreator;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.SafeDialogOper;

public class CustomNeedInstallCreator extends InstallCreator {

    @Override
    public Dialog create(final Update update, final String filePath, final Activity context) {
        // The version name and release notes are separated by HTML line breaks, and
        // `Html.fromHtml` renders them, so the release notes may also contain HTML markup.
        String content = "发现新版本: " + update.getVersionName()
                + "<br/><br/>" + update.getUpdateContent();

        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(R.string.install_title)
                .setMessage(Html.fromHtml(content))
                .setPositiveButton(R.string.install_immediate, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // For a forced update the dialog is left open after install is tapped;
                        // otherwise it is dismissed first.
                        if (!update.isForced()) {
                            SafeDialogOper.safeDismissDialog((Dialog) dialog);
                        }
                        sendToInstall(filePath);
                    }
                });
        // Button cases: a forced update shows only install; an update that is not forced and not
        // ignorable shows install and cancel; an update that is not forced and ignorable shows all
        // three.
        if (!update.isForced() && update.isIgnore()) {
            builder.setNeutralButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    sendCheckIgnore(update);
                    SafeDialogOper.safeDismissDialog((Dialog) dialog);
                }
            });
        }
        if (!update.isForced()) {
            builder.setNegativeButton(R.string.update_cancel, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    sendUserCancel();
                    SafeDialogOper.safeDismissDialog((Dialog) dialog);
                }
            });
        }
        AlertDialog dialog = builder.create();
        // With both flags off, the buttons are the only way to close the dialog, and for a forced
        // update the only button is install.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

}
