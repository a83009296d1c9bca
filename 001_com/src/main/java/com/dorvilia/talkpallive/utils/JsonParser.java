/*
 * Concatenates the first candidate word of every "ws" entry; for example, entries with words "你"
 * and "好" give "你好".
 */
package com.dorvilia.talkpallive.utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 解析讯飞听写结果：{"ws":[{"cw":[{"w":"..."}]}]}，取每段的第一个候选词
 */
public class JsonParser {

    private JsonParser() {
    }

    public static String parseResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // Only index 0 of each cw array is used; any other candidates are ignored.
                JSONObject obj = items.getJSONObject(0);
                ret.append(obj.getString("w"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret.toString();
    }
}
