/*
 * Wraps one shared Gson instance: fromJson catches parse errors and returns null, while toJson and
 * its alias a let any exception from Gson propagate.
 */
package com.dorvilia.talkpallive.homeplugin.utils;

import com.google.gson.Gson;

public class GsonUtil {

    static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classT) {
        T bean = null;
        try {
            bean = gson.fromJson(json, classT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public static <T> String toJson(T t) {
        return gson.toJson(t);
    }

    public static <T> String a(T t) {
        return toJson(t);
    }

}
