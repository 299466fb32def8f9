/*
 * Wraps a parsed response body; the getters read its success flag and its data entry as a list or
 * as an object.
 */
package net.duohuo.core.net;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

public class Result {
    JSONObject json;

    Result(String text) {
        // Null text from a failed request gives an empty object, so success() is false and both
        // getters return null.
        json = text == null ? new JSONObject() : JSON.parseObject(text);
    }

    public boolean success() {
        return json.getBooleanValue("success");
    }

    public JSONArray getList() {
        return json.getJSONArray("data");
    }

    public JSONObject getData() {
        return json.getJSONObject("data");
    }
}
