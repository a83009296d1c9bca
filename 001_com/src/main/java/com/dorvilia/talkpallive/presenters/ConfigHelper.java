/*
 * Fetches a remote configuration, stores it in the local database, and compares the home plugin
 * version it names with the installed plugin's version. fetchConfig sends the request
 * asynchronously. On success, the response is turned into a ConfigModel and saved. When the
 * server's version is newer, downloadPlugin fetches the APK into the download root's files folder.
 * A single shared instance is created lazily, and release frees the database manager.
 */
package com.dorvilia.talkpallive.presenters;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadUtils;
import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.TalkpalApplication;
import com.dorvilia.talkpallive.api.BaseCallBackListener;
import com.dorvilia.talkpallive.api.NetServer;
import com.dorvilia.talkpallive.db.DBManager;
import com.dorvilia.talkpallive.model.ConfigModel;
import com.dorvilia.talkpallive.homeplugin.utils.GsonUtil;
import com.dorvilia.talkpallive.utils.L;

import io.reactivex.annotations.NonNull;

import java.io.File;

/**
 * Shared singleton: getInstance creates it, and release frees the database manager.
 */
public class ConfigHelper extends BasePresenter {
    /**
     * Declared volatile so that a thread passing the unlocked null check sees a fully built
     * instance.
     */
    private static volatile ConfigHelper instance;
    private NetServer netServer;

    /**
     * Target folder for plugin downloads. It ends in a separator so that the file name can be
     * appended directly.
     */
    String downloadDirWithSeparator = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "files" + File.separator;
    String filesDir = FileDownloadUtils.getDefaultSaveRootPath() + File.separator + "files";

    public static ConfigHelper getInstance() {
        if (instance == null) {
            synchronized (ConfigHelper.class) {
                if (instance == null) {
                    // The application is prepared once, inside the lock, before the first instance
                    // exists.
                    TalkpalApplication.getInstance().prepare();
                    instance = new ConfigHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Each call re-reads the NetServer singleton, and results arrive later in the listener below.
     */
    public void fetchConfig() {
        netServer = NetServer.getInstance();
        netServer.getConfig(new BaseCallBackListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                try {
                    // The untyped response is serialized and parsed again to get a ConfigModel.
                    // The model is stored before the version check, so the config stays saved even
                    // if a later step throws.
                    String json = GsonUtil.toJson(data);
                    L.info("config ,data = " + json);
                    ConfigModel configModel = GsonUtil.fromJson(json, ConfigModel.class);
                    DBManager.getInstance(TalkpalApplication.getContext()).insertOrReplaceConfig(configModel);

                    final String apkURL = configModel.getHomePluginApkUrl();
                    final int apkVersion = configModel.getHomePluginVersion();
                    // The file name is the text after the last slash: a/b/home.apk gives home.apk.
                    // With no slash, lastIndexOf returns -1 and the whole URL is used.
                    String apkName = apkURL.substring(apkURL.lastIndexOf("/") + 1);
                    L.info("apkurl:" + apkURL);
                    L.info("apkName:" + apkName);

                    L.info("插件是否在运行1：" + RePlugin.isPluginRunning("homeplugin"));
                    int curHomePluginVersion = RePlugin.getPluginInfo("homeplugin").getVersion();
                    L.info("当前插件版本：" + curHomePluginVersion + "---------" + apkVersion);
                    // Downloads only when the server version is strictly higher. For example, 5
                    // over an installed 4 downloads, while equal versions do nothing.
                    if (apkVersion > curHomePluginVersion) {
                        downloadPlugin(apkURL, apkName);

                    }

                } catch (Exception e) {
                    // Any exception in these steps ends the handler with a printed stack trace and
                    // no download.
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                try {
                    L.error("config 错误" + e.getMessage());
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                L.info("config 请求结束");
            }
        });
    }

    /**
     * Starts an asynchronous download of url into the download folder under apkName. Only
     * completion and error are handled, and both just log.
     */
    private void downloadPlugin(String url, String apkName) {
        L.info(":路径：" + downloadDirWithSeparator + apkName);
        FileDownloader.getImpl()
                .create(url)
                .setPath(downloadDirWithSeparator + apkName)
                .setListener(new FileDownloadListener() {
                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean fromBreakpoint, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        L.info("下载完成：" + task.getPath());
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        try {
                            L.info("下载出错：" + e.getMessage());
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }
                }).start();

    }


    /**
     * Frees the database manager's instance; the network server is not touched here.
     */
    @Override
    public void release() {
        DBManager.getInstance(TalkpalApplication.getContext()).releaseInstance();
    }
}
