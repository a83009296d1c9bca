/*
 * Keeps one user-info string in the private "myinfo" preferences under the entry userInfoJson,
 * encrypted with AESUtil. The key joins the device id, a unique id, an AESUtil part and a native
 * string. It is built lazily by the first save or load that finds it empty, then cached in the
 * singleton, so every later call reuses it.
 */
package com.dorvilia.talkpallive.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvilia.talkpallive.R;
import com.dorvilia.talkpallive.homeplugin.utils.AESUtil;
import com.dorvilia.talkpallive.utils.AppUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.TalkpalJniUtils;

import java.security.NoSuchProviderException;

/**
 *用户信息的本地保存管理
 */
public class UserInfoPS {
    private static final String PREF_NAME = "myinfo";
    private static UserInfoPS INSTANCE = new UserInfoPS();
    private String key;
    private String userInfoKey = "userInfoJson";

    public static UserInfoPS getInstance() {
        return INSTANCE;
    }

    private String initKey(Context context) {
        key = buildKey(context);
        L.debug("获取到key");
        return key;
    }

    public void saveUserInfo(Context context, String content) {
        try {
            if (TextUtils.isEmpty(key)) {
                initKey(context);
            }
            try {
                content = AESUtil.encrypt(key, content);
            } catch (NoSuchProviderException e) {
                L.error("加密失败");
                e.printStackTrace();
            }
            SharedPreferences.Editor edit = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE).edit();
            edit.putString(userInfoKey, content);
            // commit writes synchronously; every exception in saving is only printed, so a save
            // that fails before this point leaves the previous value in place.
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String loadUserInfo(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String content = pref.getString(userInfoKey, null);
        String ret = null;
        try {
            // A missing or empty entry returns null without building the key.
            if (!TextUtils.isEmpty(content)) {
                if (TextUtils.isEmpty(key)) {
                    initKey(context);
                }
                // ret starts as the stored text, so a NoSuchProviderException returns that text
                // unchanged, while any other exception returns null.
                ret = content;
                try {
                    ret = AESUtil.decrypt(key, content);
                } catch (NoSuchProviderException e) {
                    L.error("解密失败");
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ret = null;
        }
        return ret;
    }

    public void clearUserInfo(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        // Clears the whole "myinfo" file, not only the userInfoJson entry.
        edit.clear();
        edit.commit();
    }

    //获取本地Key部分
    private String getNativeKeyPart(Context context) {
        // The context is not used; the part comes from TalkpalJniUtils alone.
        String keyPart = TalkpalJniUtils.getStringFormC();
        return keyPart;
    }

    //获取preference 名称
    private String getPrefName(Context context) {
        return context.getResources().getString(R.string.myprefname);
    }

    //依次拼接各部分生成加密key
    private String buildKey(Context context) {
        // The order of the four parts is part of the key; changing the order or any part makes
        // values saved under the old key unreadable.
        StringBuffer keyBuffer = new StringBuffer();
        L.debug("获取key");
        keyBuffer.append(AppUtils.getDeviceId());
        keyBuffer.append(AppUtils.getUniqueId());
        keyBuffer.append(AESUtil.getKeyPart());

        keyBuffer.append(getNativeKeyPart(context));
        L.debug("获取key完毕");

        return keyBuffer.toString();
    }

}
