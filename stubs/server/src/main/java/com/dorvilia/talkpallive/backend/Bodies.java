// Stand-in for the app's backend: reads request bodies (JSON, url-encoded forms, multipart) into one JSON shape.
package com.dorvilia.talkpallive.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Turns a request body into a JsonObject as a Rails server turns params into a hash: form keys
 * like {@code user[username]} nest, {@code ids[]} collect into an array. Multipart file parts are
 * kept apart in {@link #files}.
 */
final class Bodies {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    final JsonObject params;
    final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
    final Map<String, String> fileNames = new LinkedHashMap<String, String>();

    private Bodies(JsonObject params) {
        this.params = params;
    }

    static Bodies read(RecordedRequest request) {
        byte[] body = request.getBody().readByteArray();
        String type = request.getHeader("Content-Type");
        Bodies result = new Bodies(new JsonObject());
        if (body.length == 0) {
            return result;
        }
        String lower = type == null ? "" : type.toLowerCase();
        if (lower.startsWith("multipart/")) {
            result.readMultipart(body, boundary(type));
        } else if (lower.startsWith("application/x-www-form-urlencoded")) {
            result.readForm(new String(body, UTF8));
        } else {
            String text = new String(body, UTF8).trim();
            try {
                JsonElement json = new JsonParser().parse(text);
                if (json.isJsonObject()) {
                    // A JSON body that parses to a non-object (array, string, number) leaves
                    // params empty here, unlike Rails, which puts such a body under the _json key.
                    return new Bodies(json.getAsJsonObject());
                }
            } catch (RuntimeException notJson) {
                // A body that is not valid JSON falls back to form decoding if it holds an equals
                // sign, or else gives empty params, where Rails fails the request with a parse
                // error.
                if (text.contains("=")) {
                    result.readForm(text);
                }
            }
        }
        return result;
    }

    private void readForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            // A pair with no equals sign stores an empty string here, unlike Rack, which gives
            // that key a nil value.
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            put(key, value);
        }
    }

    private void readMultipart(byte[] body, String boundary) {
        if (boundary == null) return;
        String text = new String(body, Charset.forName("ISO-8859-1"));
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) break;
            int next = text.indexOf(delimiter, start);
            if (next < 0) break;
            String part = text.substring(start, next);
            if (part.startsWith("\r\n")) part = part.substring(2);
            if (part.endsWith("\r\n")) part = part.substring(0, part.length() - 2);
            int split = part.indexOf("\r\n\r\n");
            if (split >= 0) {
                String head = part.substring(0, split);
                String content = part.substring(split + 4);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (name != null) {
                    byte[] bytes = content.getBytes(Charset.forName("ISO-8859-1"));
                    if (fileName != null) {
                        files.put(name, bytes);
                        fileNames.put(name, fileName);
                    } else {
                        put(name, new String(bytes, UTF8));
                    }
                }
            }
            pos = next;
        }
    }

    /** Stores a Rails-style key: a[b][c] nests, a[] appends. */
    private void put(String key, String value) {
        JsonObject target = params;
        String rest = key;
        int bracket = rest.indexOf('[');
        if (bracket < 0) {
            target.addProperty(rest, value);
            return;
        }
        String name = rest.substring(0, bracket);
        rest = rest.substring(bracket);
        while (true) {
            int close = rest.indexOf(']');
            if (close < 0) {
                target.addProperty(name, value);
                return;
            }
            String sub = rest.substring(1, close);
            rest = rest.substring(close + 1);
            // An empty bracket appends and stops, so items[][name] adds a plain string to an items
            // array instead of building an array of hashes as Rails does.
            if (sub.isEmpty()) {
                JsonElement existing = target.get(name);
                JsonArray array = existing != null && existing.isJsonArray() ? existing.getAsJsonArray() : new JsonArray();
                array.add(value);
                target.add(name, array);
                return;
            }
            JsonElement existing = target.get(name);
            JsonObject child = existing != null && existing.isJsonObject() ? existing.getAsJsonObject() : new JsonObject();
            target.add(name, child);
            target = child;
            name = sub;
            if (!rest.startsWith("[")) {
                target.addProperty(name, value);
                return;
            }
        }
    }

    private static String attribute(String head, String name) {
        String lower = head.toLowerCase();
        String marker = name + "=\"";
        int at = -1;
        int from = 0;
        while ((at = lower.indexOf(marker, from)) >= 0) {
            char before = at == 0 ? ' ' : lower.charAt(at - 1);
            if (before == ' ' || before == ';') break;
            from = at + 1;
        }
        if (at < 0) return null;
        int start = at + marker.length();
        int end = head.indexOf('"', start);
        return end < 0 ? null : head.substring(start, end);
    }

    private static String boundary(String type) {
        for (String piece : type.split(";")) {
            String p = piece.trim();
            if (p.toLowerCase().startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                if (b.startsWith("\"") && b.endsWith("\"")) b = b.substring(1, b.length() - 1);
                return b;
            }
        }
        return null;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a string member at a path, e.g. str("user", "username"); null when absent. */
    String str(String... path) {
        JsonElement e = at(path);
        if (e == null || e.isJsonNull()) return null;
        if (e.isJsonPrimitive()) return e.getAsString();
        return e.toString();
    }

    JsonElement at(String... path) {
        JsonElement e = params;
        for (String key : path) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(key);
        }
        return e;
    }
}
