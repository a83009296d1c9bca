// Stand-in for UpdatePlugin's DialogCreator (org.lzh.framework:UpdatePluginLib): makes the "new version" dialog and takes the user's answer.
package org.lzh.framework.updatepluginlib.creator;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import org.lzh.framework.updatepluginlib.model.Update;

public abstract class DialogCreator {

    public abstract Dialog create(Update update, Activity activity);

    /** The user asked for the download; this stand-in has no download service, so none starts. */
    protected void sendDownloadRequest(Update update, Activity activity) {
    }

    /** The user skips this version: it is remembered and not offered again. */
    protected void sendUserIgnore(Update update) {
        IgnoredVersions.add(update);
    }

    /** The user closed the dialog; the check ends. */
    protected void sendUserCancel() {
    }

    static final class IgnoredVersions {
        private static final String PREFS = "update_plugin";
        private static final String KEY = "ignored_version";

        private IgnoredVersions() {
        }

        static void add(Update update) {
            Context context = InstallCreator.applicationContext();
            if (context != null && update != null) {
                context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                        .putString(KEY, update.getVersionName()).apply();
            }
        }
    }
}
