// Stand-in for UpdatePlugin's UpdateStrategy (org.lzh.framework:UpdatePluginLib): decides which update dialogs show and whether a download installs by itself.
package org.lzh.framework.updatepluginlib.strategy;

import org.lzh.framework.updatepluginlib.model.Update;

public interface UpdateStrategy {
    boolean isShowUpdateDialog(Update update);

    boolean isAutoInstall();

    boolean isShowDownloadDialog();
}
