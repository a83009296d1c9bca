package com.dorvilia.talkpallive.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvilia.talkpallive.utils.AESUtil;
import com.dorvilia.talkpallive.utils.AppUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.TalkpalJniUtils;

import java.security.NoSuchProviderException;

/**
 * 登录信息（LoginResponse 的 JSON）的本地保存管理，与 UserInfoPS 同样加密保存
 */
public class LoginBackPS {
    private static final String PREF_NAME = "loginback";
    private static LoginBackPS INSTANCE = new LoginBackPS();
    private String key;
    private String loginKey = "loginJson";

    public static LoginBackPS getInstance() {
        return INSTANCE;
    }

    private String initKey(Context context) {
        key = buildKey(context);
        return key;
    }

    public void saveLoginCache(Context context, String content) {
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
            edit.putString(loginKey, content);
            edit.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or the stored text can't be read.
     */
    public String getLoginCache(Context context) {
        SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String content = pref.getString(loginKey, null);
        String ret = null;
        try {
            if (!TextUtils.isEmpty(content)) {
                if (TextUtils.isEmpty(key)) {
                    initKey(context);
                }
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

    public void clearLoginInfo(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        edit.clear();
        edit.commit();
    }

    // The screens read the same cached JSON under these names.
    public String getLoginData(Context context) { return getLoginCache(context); }
    public String getLoginInfo(Context context) { return getLoginCache(context); }
    public String getLoginJson(Context context) { return getLoginCache(context); }
    public String getLoginBack(Context context) { return getLoginCache(context); }
    public String getCachedUserJson(Context context) { return getLoginCache(context); }
    public String read(Context context) { return getLoginCache(context); }
    public String readLoginData(Context context) { return getLoginCache(context); }
    public String readLoginJson(Context context) { return getLoginCache(context); }
    public void saveLoginJson(Context context, String content) { saveLoginCache(context, content); }

    //依次拼接各部分生成加密key
    private String buildKey(Context context) {
        StringBuffer keyBuffer = new StringBuffer();
        keyBuffer.append(AppUtils.getDeviceId());
        keyBuffer.append(AppUtils.getUniqueId());
        keyBuffer.append(AESUtil.getKeyPart());
        keyBuffer.append(TalkpalJniUtils.getStringFormC());
        return keyBuffer.toString();
    }
}
