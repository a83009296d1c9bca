// Stand-in for UpdatePlugin's InstallCreator (org.lzh.framework:UpdatePluginLib): makes the "install the downloaded version" dialog and takes the user's answer.
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import org.lzh.framework.updatepluginlib.model.Update;

import java.io.File;

public abstract class InstallCreator {

    public abstract Dialog create(Update update, String filePath, Activity activity);

    /** Hands the downloaded apk to the system's package installer. */
    protected void sendToInstall(String filePath) {
        Context context = applicationContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** The user skips this version: it is remembered and not offered again. */
    protected void sendCheckIgnore(Update update) {
        DialogCreator.IgnoredVersions.add(update);
    }

    /** The user closed the dialog; the check ends. */
    protected void sendUserCancel() {
    }

    static Context applicationContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }
}
