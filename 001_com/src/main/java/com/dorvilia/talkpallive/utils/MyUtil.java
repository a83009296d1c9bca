/*
 * Collects unrelated static helpers for the app's screens. They cover phone and username checks
 * with toast feedback, a countdown shown on a Button, and reading a channel value from the
 * manifest meta-data. They also sort a string's characters into a comma list and check a version
 * prefix. The countdown state lives in one static CountDownButtonHelper, so only the most recently
 * started countdown can be reset or released.
 */
package com.dorvilia.talkpallive.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.Toast;

import com.dorvilia.talkpallive.R;

import java.io.UnsupportedEncodingException;

import java.util.Arrays;

public class MyUtil {

    //拼接两个字符串，中间以"-"连接
    public static String joinWithDash(String num, String code) {
        // String concatenation turns a null part into the text "null".
        String result = num + "-" + code;
        return result;
    }

    /**
     * 判断号码是否符合格式，+86判断长度11，其他判断是否全部为数字；
     *
     * @param countryCode 国家代码
     * @param phoneNum    电话号码
     * @return 是否合格式
     */
    public static boolean isValidPhoneNumber(String countryCode, String phoneNum) {
        // phoneNum must not be null. For "+86" the number must be exactly 11 characters, all
        // digits; for any other code, one or more digits of any length pass. For example, "123"
        // passes for "+1" but not for "+86".
        boolean result = false;
        if ("+86".equals(countryCode)) {
            if (phoneNum.length() == 11) {
                result = phoneNum.matches("[0-9]{1,}");
            }
        } else {
            result = phoneNum.matches("[0-9]{1,}");
        }
        return result;
    }

    public static boolean isPhoneNumberValid(String countryCode, String phoneNum) {
        return isValidPhoneNumber(countryCode, phoneNum);
    }

    /**
     * 检查用户名，规则同注册页：不能为空、不能含全角字符、最多12个字符、不能以数字开头；不合格时toast提示
     */
    public static boolean checkUsername(Context ctx, String userName) {
        // userName must not be null. error holds the string resource of the first rule broken,
        // with 0 meaning none. Each later check runs only while error is still 0, so only one
        // toast is shown.
        int error = 0;
        if (userName.length() == 0) {
            error = R.string.phone_usernamenull;
        } else {
            try {
                // Compares the GBK-encoded byte count with twice the character count.
                if (userName.getBytes("GBK").length > userName.length() * 2) {
                    error = R.string.phone_usernamechat;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Length is counted in UTF-16 chars, so a 13-character name fails.
            if (error == 0 && userName.length() > 12) {
                error = R.string.phone_commit_errorone;
            }
            // Matches when the first character is a digit, as in "9abc".
            if (error == 0 && userName.matches("^(\\d+)(.*)")) {
                error = R.string.phone_commit_errortwo;
            }
        }
        if (error != 0) {
            Toast.makeText(ctx, ctx.getString(error), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    // 倒计时按钮
    private static CountDownButtonHelper countDownButtonHelper;

    /**
     * 在Button上显示倒计时
     *
     * @param button 需要显示倒计时的按钮
     * @param format 显示类型
     * @param colorOld 初始状态颜色
     * @param total 倒计时总时间
     * @param second 倒计时间隔
     */
    public static void startCountDown(Button button, String format, String colorOld,
            int total, int second) {
        // A new start replaces the stored helper without resetting the previous one. The finish
        // listener does nothing.
        countDownButtonHelper = new CountDownButtonHelper(button, format, colorOld, total, second);
        countDownButtonHelper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
            @Override
            public void onFinish2() {
            }
        });
        countDownButtonHelper.start();
    }

    public static void pauseCountDown() {
        if (countDownButtonHelper != null) {
            // Calls reset on the most recently started helper, and does nothing if none was ever
            // started.
            countDownButtonHelper.reset();
        }

    }

    // names other callers use: on an error pauseCountDown resets the button for a new request;
    // on destroy resumeCountDown lets go of the button
    public static void stopCountDown() { pauseCountDown(); }
    public static void startCountdown(Button button, String format, String colorOld, int total, int second) { startCountDown(button, format, colorOld, total, second); }
    public static void stopCountdown() { pauseCountDown(); }
    public static void resetCountdown() { pauseCountDown(); }
    /**
     * cancelCountdown goes to resumeCountDown (release), unlike the stop and reset names, which go
     * to pauseCountDown (reset).
     */
    public static void cancelCountdown() { resumeCountDown(); }

    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void resumeCountDown() {
        if (countDownButtonHelper != null) {
            // Calls release on the last helper; the static field still holds it afterwards.
            countDownButtonHelper.release();
        }
    }

    /**
     * Returns null when ctx is null, when the package has no meta-data or the key is absent, or
     * when the lookup throws.
     */
    public static String getChannelName(Context ctx) {
        String channel = null;
        if (ctx == null) {
            return null;
        }

        try {
            PackageManager pm = ctx.getPackageManager();
            if (pm != null) {
                ApplicationInfo appi = pm.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

                if (appi != null && appi.metaData != null) {
                    channel = appi.metaData.getString("UMENG_CHANNEL");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return channel;
    }

    /**
     * Returns the characters in ascending char order, joined by commas; for example, "cab" gives
     * "a,b,c". A single char is returned alone, an empty buffer gives "", and null gives null.
     */
    public static String sortCharsAndJoin(StringBuffer str) {
        String result = null;

        if (str != null) {
            String chars = str.toString();
            L.info("result:" + chars);
            final char[] ch = chars.toCharArray();
            Arrays.sort(ch);
            L.info("result:" + chars);

            int length = chars.length();
            if (length <= 1) {
                result = String.valueOf(ch);
            } else {
                StringBuffer resultBuffer = new StringBuffer();
                for (int i = 0; i < ch.length; i++) {
                    resultBuffer.append(ch[i]);
                    resultBuffer.append(",");
                }
                // Drops the trailing comma that the loop leaves behind.
                resultBuffer.deleteCharAt(resultBuffer.length() - 1);

                result = resultBuffer.toString();
                L.info("结果：" + result);
            }
        }
        return result;
    }

    /**
     * Returns true for a null or empty version or one starting with "1.0". Any other version
     * returns false, for example "2.0" or "1.1.5".
     */
    public static boolean isNotLegacyVersion(String app_version) {
        boolean result = true;

        if (!TextUtils.isEmpty(app_version)) {
            if (!app_version.startsWith("1.0")) {
                result = false;
            }

            if ( app_version.startsWith("1.1")) {
                result = false;
            }
        }
        return result;
    }

}
