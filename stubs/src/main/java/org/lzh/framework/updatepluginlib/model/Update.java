// Stand-in for UpdatePlugin's Update (org.lzh.framework:UpdatePluginLib): a new version found by an update check.
package org.lzh.framework.updatepluginlib.model;

public class Update {
    private String versionName;
    private String updateContent;
    private boolean forced;
    private boolean ignore;

    public Update(String versionName, String updateContent, boolean forced, boolean ignore) {
        this.versionName = versionName;
        this.updateContent = updateContent;
        this.forced = forced;
        this.ignore = ignore;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    /** Whether the update must be installed (no cancel). */
    public boolean isForced() {
        return forced;
    }

    /** Whether the user may skip this version. */
    public boolean isIgnore() {
        return ignore;
    }
}
