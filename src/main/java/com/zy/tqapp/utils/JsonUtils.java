/*
 * Converts JSON text into Java maps and lists: one map variant holds every value as text, the
 * other keeps the org.json value objects. A JSON array of objects becomes a list of the
 * object-valued maps.
 */
package com.zy.tqapp.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JsonUtils {

    //值都转为字符串，嵌套的对象、数组为其JSON文本
    public static Map<String, String> getMapStr(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        Map<String, String> map = new HashMap<String, String>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            // JSON null becomes a Java null rather than the text "null"; nested objects and arrays
            // become their JSON text.
            map.put(key, o.isNull(key) ? null : o.get(key).toString());
        }
        return map;
    }

    public static Map<String, Object> getMapObj(String json) throws JSONException {
        JSONObject o = new JSONObject(json);
        Map<String, Object> map = new HashMap<String, Object>();
        for (Iterator<String> it = o.keys(); it.hasNext(); ) {
            String key = it.next();
            // Values stay as org.json gives them, so nested objects remain JSONObject or
            // JSONArray, and numbers remain their boxed number types.
            map.put(key, o.isNull(key) ? null : o.get(key));
        }
        return map;
    }

    public static List<Map<String, Object>> getListMap(String jsonArray) throws JSONException {
        JSONArray arr = new JSONArray(jsonArray);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < arr.length(); i++) {
            // Each element is turned back into text and parsed again, so an element that is not an
            // object throws JSONException.
            list.add(getMapObj(arr.get(i).toString()));
        }
        return list;
    }
}
