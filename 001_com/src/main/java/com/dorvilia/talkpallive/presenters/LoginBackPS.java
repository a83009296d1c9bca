/*
 * Saves one login response string, encrypted with AESUtil, in the private preferences file
 * "loginback" under a single entry. saveLoginJson delegates to saveLoginCache, and every read
 * method returns getLoginCache unchanged. clearLoginInfo wipes the file. The encryption key is
 * built on first use by either the save or the read path and then cached in the shared key field,
 * so either path may run first.
 */
package com.dorvilia.talkpallive.presenters;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvilia.talkpallive.homeplugin.utils.AESUtil;
import com.dorvilia.talkpallive.utils.AppUtils;
import com.dorvilia.talkpallive.utils.L;
import com.dorvilia.talkpallive.utils.TalkpalJniUtils;

/**
 * 登录返回信息(LoginResponse JSON)的本地保存管理, kept encrypted like UserInfoPS keeps the user.
 * Its callers read the same JSON under several names.
 */
public class LoginBackPS {
    private static final String PREF_NAME = "loginback";
    /**
     * Created eagerly; all callers share this instance and its cached key.
     */
    private static LoginBackPS INSTANCE = new LoginBackPS();
    private String key;
    /**
     * The preference entry that holds the ciphertext; renaming it would leave earlier saved data
     * unreachable.
     */
    private String loginKey = "loginJson";

    public static LoginBackPS getInstance() {
        return INSTANCE;
    }

    public void saveLoginCache(Context context, String content) {
        try {
            if (TextUtils.isEmpty(key)) {
                key = buildKey();
            }
            // If encryption throws, the catch is taken before anything is written, so the
            // previously stored value stays.
            content = AESUtil.encrypt(key, content);
            SharedPreferences.Editor edit = context.getSharedPreferences(PREF_NAME,
                    Context.MODE_PRIVATE).edit();
            edit.putString(loginKey, content);
            // commit writes synchronously and blocks the caller, so a read right after this one
            // sees the new value.
            edit.commit();
        } catch (Exception e) {
            L.error("保存登录信息失败");
            e.printStackTrace();
        }
    }

    public void saveLoginJson(Context context, String content) {
        saveLoginCache(context, content);
    }

    /** Returns null when nothing is stored or it can't be read. */
    public String getLoginCache(Context context) {
        String content = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getString(loginKey, null);
        // A missing or empty entry returns null before any key is built.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            if (TextUtils.isEmpty(key)) {
                key = buildKey();
            }
            // Stored text that cannot be decrypted, for example text saved under a different key,
            // lands in the catch and yields null.
            return AESUtil.decrypt(key, content);
        } catch (Exception e) {
            L.error("读取登录信息失败");
            e.printStackTrace();
            return null;
        }
    }

    public String getCachedUserJson(Context context) { return getLoginCache(context); }

    public String getLoginData(Context context) { return getLoginCache(context); }

    public String getLoginInfo(Context context) { return getLoginCache(context); }

    public String getLoginJson(Context context) { return getLoginCache(context); }

    public String getLoginBack(Context context) { return getLoginCache(context); }

    public String getSavedLogin(Context context) { return getLoginCache(context); }

    public String read(Context context) { return getLoginCache(context); }

    public String readLoginData(Context context) { return getLoginCache(context); }

    public String readLoginJson(Context context) { return getLoginCache(context); }

    public void clearLoginInfo(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(PREF_NAME,
                Context.MODE_PRIVATE).edit();
        // This removes every entry in "loginback", not just loginKey; the cached key field is not
        // reset.
        edit.clear();
        edit.commit();
    }

    //依次拼接各部分生成加密key, as UserInfoPS does
    private String buildKey() {
        // The key depends on the order and value of all four parts; changing any of them makes
        // data saved earlier undecryptable.
        return AppUtils.getDeviceId() + AppUtils.getUniqueId() + AESUtil.getKeyPart()
                + TalkpalJniUtils.getStringFormC();
    }
}
