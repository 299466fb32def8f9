/*
 * Reads fastjson values so that a null container, a missing key or a bad index gives a default
 * instead of an exception: null, an empty list, "" or 0.
 */
package net.duohuo.core.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SafeJsonUtil {

    public static JSONObject getJSONObjectFromArray(JSONArray array, int index) {
        try {
            // A null array or an index out of range both land in the catch and give null.
            return array.getJSONObject(index);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> List<T> parseList(JSONArray array, Class<T> clazz) {
        try {
            // A null array throws here and yields a new empty list, never null.
            return array.toJavaList(clazz);
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static String getString(JSONObject jo, String key) {
        try {
            String value = jo.getString(key);
            // A key that is missing or holds JSON null reads as "".
            return value == null ? "" : value;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getInteger(JSONObject jo, String key) {
        try {
            // A missing key gives 0 from getIntValue itself; anything that throws, such as a null
            // jo, gives 0 too.
            return jo.getIntValue(key);
        } catch (Exception e) {
            return 0;
        }
    }

    public static double getDouble(JSONObject jo, String key) {
        try {
            return jo.getDoubleValue(key);
        } catch (Exception e) {
            return 0;
        }
    }
}
