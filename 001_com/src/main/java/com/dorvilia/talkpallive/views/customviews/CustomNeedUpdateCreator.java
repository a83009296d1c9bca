/*
 * Builds the dialog that offers to download a newly found version, for the update plugin's
 * DialogCreator flow. The download button calls `sendDownloadRequest` and dismisses the dialog.
 * Ignore and cancel buttons follow the same forced and ignorable rules as the install dialog. The
 * back key cannot cancel it.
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

import org.lzh.framework.updatepluginlib.creator.DialogCreator;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.util.SafeDialogOper;

public class CustomNeedUpdateCreator extends DialogCreator {

    @Override
    public Dialog create(final Update update, final Activity activity) {
        final String content = "发现新版本: " + update.getVersionName()
                + "<br/><br/>" + update.getUpdateContent();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(Html.fromHtml(content))
                .setTitle(R.string.update_title)
                .setPositiveButton(R.string.update_immediate, new DialogInterface.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(DialogInterface dialog, int which) {
                        VdsAgent.onClick(this, dialog, which);
                        // Unlike the install dialog, this one is dismissed even for a forced
                        // update, once the download request has been sent.
                        sendDownloadRequest(update, activity);
                        SafeDialogOper.safeDismissDialog((Dialog) dialog);
                    }
                });
        // Offered only when the update allows ignoring and is not forced; `sendUserIgnore` reports
        // the choice to the plugin.
        if (update.isIgnore() && !update.isForced()) {
            builder.setNeutralButton(R.string.update_ignore, new DialogInterface.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(DialogInterface dialog, int which) {
                    VdsAgent.onClick(this, dialog, which);
                    sendUserIgnore(update);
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
        // A dialog that is not cancelable also ignores taps outside it, so only its buttons close
        // it.
        builder.setCancelable(false);
        return builder.create();
    }
}
