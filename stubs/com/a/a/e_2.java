package com.a.a;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * The JSON object under its obfuscated name, handed on to fastjson's JSONObject: a puts a value,
 * b parses a text, c reads a value as text.
 */
public class e_2 extends JSONObject {
    public void a(String key, Object value) {
        put(key, value);
    }

    public static e_2 b(String text) {
        JSONObject parsed = JSON.parseObject(text);
        if (parsed == null)
            return null;
        e_2 json = new e_2();
        json.putAll(parsed);
        return json;
    }

    public String c(String key) {
        return getString(key);
    }
}
