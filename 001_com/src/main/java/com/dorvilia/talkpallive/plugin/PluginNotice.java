/*
 * Sends notices from the host app to the plugin named "homeplugin". Most methods fetch that
 * plugin's "homePluginBinder" binder from RePlugin, wrap it as an IHomePlugin proxy and make one
 * remote call: refreshing Me data, checking for upgrades, setting the message or Me red dot, or
 * refreshing messages or user orders. notifyPlugins instead sends an update to the plugin's
 * content provider. Every call is fire-and-forget: a missing binder skips it and a failure is only
 * printed.
 */
package com.dorvilia.talkpallive.plugin;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.IBinder;
import android.os.RemoteException;

import com.qihoo360.replugin.RePlugin;
import com.dorvilia.talkpallive.homeplugin.IHomePlugin;
import com.dorvilia.talkpallive.utils.L;

/**
 * Replugin 主框架与插件通知处理类
 *
 */

public class PluginNotice {
    /**
     * volatile together with the second null check inside the lock gives double-checked locking,
     * so concurrent first calls still create only one instance.
     */
    private static volatile PluginNotice instance;

    public static PluginNotice getInstance() {
        if (instance == null) {
            synchronized (PluginNotice.class) {
                if (instance == null) {
                    instance = new PluginNotice();
                }
            }
        }
        return instance;
    }

    /**
     * Base URI of the plugin's provider; notifyPlugins appends a path segment to it.
     */
    public static final String CONTENT_URI = "content://com.dorvilia.talkpallive.homeplugin.HomeProvider/";

    public void dismissMessageNotice(Context context) {
        IBinder iBinder = RePlugin.fetchBinder("homeplugin", "homePluginBinder");
        // A null binder skips the call silently, here and in every method below.
        if (iBinder != null) {
            IHomePlugin service = IHomePlugin.Stub.asInterface(iBinder);
            try {
                service.refreshMeData();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    public void dismissProfileNotice() {
        IBinder iBinder = RePlugin.fetchBinder("homeplugin", "homePluginBinder");
        if (iBinder != null) {
            IHomePlugin service = IHomePlugin.Stub.asInterface(iBinder);
            try {
                service.checkUpgrade();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知插件显示或隐藏消息页面红点提示
     */
    public void setMessageRedDot(boolean show) {
        L.log("通知插件显示或隐藏消息页面红点提示");
        IBinder iBinder = RePlugin.fetchBinder("homeplugin", "homePluginBinder");
        if (iBinder != null) {
            IHomePlugin service = IHomePlugin.Stub.asInterface(iBinder);
            try {
                service.setMessageRedDot(show);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知插件显示或隐藏个人中心页面红点提示
     */
    public void setProfileRedDot(boolean show) {
        L.log("通知插件显示或隐藏个人中心页面红点提示");
        IBinder iBinder = RePlugin.fetchBinder("homeplugin", "homePluginBinder");
        if (iBinder != null) {
            IHomePlugin service = IHomePlugin.Stub.asInterface(iBinder);
            try {
                // The profile red dot maps to the plugin's setMeRedDot call.
                service.setMeRedDot(show);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 通知插件更新消息页面数据
     */
    public void refreshMessageData() {
        L.log("通知插件更新消息页面数据");
        IBinder iBinder = RePlugin.fetchBinder("homeplugin", "homePluginBinder");
        if (iBinder != null) {
            IHomePlugin service = IHomePlugin.Stub.asInterface(iBinder);
            try {
                service.refreshMessagePage();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Despite its name, this asks the plugin to refresh user orders.
     */
    public void refreshHomeData() {
        IBinder iBinder = RePlugin.fetchBinder("homeplugin", "homePluginBinder");
        if (iBinder != null) {
            IHomePlugin service = IHomePlugin.Stub.asInterface(iBinder);
            try {
                service.refreshUserOrders();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 通知插件重新加载用户信息（插件的 HomeProvider 收到后发出 MeFragmentEvent）
     */
    public void notifyPlugins(Context context) {
        try {
            // The update carries empty ContentValues and no selection, so the request is
            // identified only by the appended path segment; any exception from the resolver is
            // printed and swallowed.
            context.getContentResolver().update(Uri.parse(CONTENT_URI + "getUserinfoToUpdateData"),
                    new ContentValues(), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
