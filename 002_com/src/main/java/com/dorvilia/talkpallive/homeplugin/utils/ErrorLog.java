/*
 * Static helpers that recognise socket timeouts and turn a JSON error response from the server
 * into one user-facing string. parseErrorMessage parses through GsonUtil and takes the last
 * message from the username, verify, phone number and balance lists, in that order. It then
 * replaces a few known English messages with Chinese text when the locale check passes. parse and
 * parseError are plain aliases.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import com.dorvilia.talkpallive.homeplugin.HomeApplication;
import com.dorvilia.talkpallive.homeplugin.bean.ErrorBean;
import com.dorvilia.talkpallive.utils.DeviceUtils;

import java.util.List;

public class ErrorLog {

    /**
     * Compares the exact class name, so a subclass of SocketTimeoutException is not matched. A
     * null argument throws inside the try and yields false.
     */
    public static boolean isSocketTimeout(Throwable e) {
        try {
            if (e.getClass().getName().equals("java.net.SocketTimeoutException")) {
                return true;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    public static String parseErrorMessage(String message) {
        String msg = "";
        try {
            // GsonUtil returns null instead of throwing on malformed JSON, so bad input gives a
            // null result here. Valid JSON without an errors object gives an empty string.
            ErrorBean e = GsonUtil.fromJson(message,ErrorBean.class);
            if (e == null) return null;
            ErrorBean.ErrorsEntity errorsEntity = e.getErrors();
            if (errorsEntity != null) {
                List<String> errorStrings = errorsEntity.getUsername();
                if (errorStrings != null) {
                    // Each loop keeps only the last element, and a later non-empty list overwrites
                    // an earlier one. For example, username ["a","b"] with balance ["not enough"]
                    // gives "not enough".
                    for (String error:errorStrings) {
                        msg = error;
                    }
                }
                List<String> errorsVerify = errorsEntity.getVerify();
                if (errorsVerify != null) {
                    for (String error:errorsVerify) {
                        msg = error;
                    }
                }
                List<String> errorsPhone = errorsEntity.getPhone_number();
                if (errorsPhone != null) {
                    for (String error:errorsPhone) {
                        msg = error;
                    }
                }
                List<String> errorsBalance = errorsEntity.getBalance();
                if (errorsBalance != null) {
                    for (String error:errorsBalance) {
                        msg = error;
                    }
                }

                L.logError("e.getMessage() " + message);
            }

            // Trimming applies only to the comparison. An unmatched message, or any message when
            // the locale check fails, is returned as the raw untrimmed server text.
            if (msg.trim().equals("has already been taken")) {
                if (isDeviceCheckPassed())
                    msg = "名字已经被用了，换一个试试";
            } else if (msg.trim().equals("Bad Pin Code")) {
                if (isDeviceCheckPassed())
                    msg = "验证码错误";
            } else if (msg.trim().equals("is taken")) {
                if (isDeviceCheckPassed())
                    msg = "已打卡";
            } else if (msg.trim().equals("is past")) {
                if (isDeviceCheckPassed())
                    msg = "打卡日期已过时";
            } else if (msg.trim().equals("is future")) {
                if (isDeviceCheckPassed())
                    msg = "打卡日期未到";
            } else if (msg.trim().equals("Unknown Phone Number")) {
                if (isDeviceCheckPassed())
                    msg = "手机号码不存在";
            } else if (msg.trim().equals("is invalid")) {
                if (isDeviceCheckPassed())
                    msg = "手机号码无效";
            }else if(msg.trim().equals("not enough")){
                if(isDeviceCheckPassed())
                    msg = "派点不足,请充值";
            }
        } catch (Exception e) {
            // Any exception thrown while reading the parsed bean yields an empty string rather
            // than null.
            e.printStackTrace();
            msg = "";
        }
        return msg;
    }

    public static String parse(String message) {
        return parseErrorMessage(message);
    }

    public static String parseError(String message) {
        return parseErrorMessage(message);
    }

    /**
     * Delegates to DeviceUtils.isChineseLocale with the application context; the Chinese
     * replacements above apply only when it returns true.
     */
    private static boolean isDeviceCheckPassed() {
        return DeviceUtils.isChineseLocale(HomeApplication.getAppContext());
    }
}
