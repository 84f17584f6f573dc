/*
 * Reads the server's JSON envelope with Gson: getElement parses the whole reply and picks one
 * top-level key, and getText turns that value into text. The public methods build on these two to
 * read success, message or data, or to convert data into objects and lists. Each call parses the
 * reply again, so reading several keys of one reply parses it several times.
 */
package com.galnora.luo_dm.core.Util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * describe：解析服务器返回 {"success":..,"data":..,"message":".."}
 */
public class ParseUtil {

    /**
     * One shared Gson; Gson instances are thread-safe, so concurrent callbacks can use it.
     */
    private static Gson gson = new Gson();

    /**
     * 取返回体中 key 对应的值，返回体不是对象时为 null
     */
    private static JsonElement getElement(String json, String key) {
        JsonElement element = new JsonParser().parse(json);
        if (!element.isJsonObject()) {
            return null;
        }
        // A missing key also yields null, because JsonObject.get returns null for absent members.
        return element.getAsJsonObject().get(key);
    }

    /**
     * 值转文本：字符串去引号，null 为 "null"，数组与对象为 json 文本
     */
    private static String getText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return "null";
        }
        if (element.isJsonPrimitive()) {
            // Primitives lose their quotes: "ok" gives ok, true gives true, 3 gives 3.
            return element.getAsString();
        }
        return element.toString();
    }

    public static String getMessageInfo(String json) {
        return getText(getElement(json, "message"));
    }

    public static String getSuccessInfo(String json) {
        return getText(getElement(json, "success"));
    }

    public static boolean isSuccess(String json) {
        // Compares text, so JSON true and the string "true" both count; anything else, including a
        // missing key, is failure.
        return "true".equals(getSuccessInfo(json));
    }

    /**
     * data 的文本：数字按 Double 写出（如 "3.0"），字符串不带引号
     */
    public static String getDataInfo(String json) {
        JsonElement data = getElement(json, "data");
        // Only numbers are special-cased; strings, booleans and null fall through to getText.
        if (data != null && data.isJsonPrimitive() && data.getAsJsonPrimitive().isNumber()) {
            return String.valueOf(data.getAsDouble());
        }
        return getText(data);
    }

    public static Integer getInt(String json) {
        // Requires data to be present and an integer-valued number.
        return getElement(json, "data").getAsInt();
    }

    /**
     * data 数组，每一项转成 cls；cls 为 Object[].class 时每项为按位置的数组，数字为 Double
     */
    public static <T> List<T> getInfo(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // data must be an array; an empty array gives an empty list.
        JsonArray array = getElement(json, "data").getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static Object getObject(String json, Class<?> cls) {
        return gson.fromJson(getElement(json, "data"), cls);
    }

    public static Object[] getObjects(String json, Class<?> cls) {
        // Reads data as Object[]; Gson turns nested objects into maps and numbers into Double.
        return gson.fromJson(getElement(json, "data"), Object[].class);
    }

    public static <T> T parseJsonObject(String json, Class<T> cls) {
        return gson.fromJson(getElement(json, "data"), cls);
    }

    public static List<List<Object>> getDataObjectList(String json) {
        // The TypeToken keeps the nested generic type, so Gson builds lists of lists; numbers
        // inside become Double.
        return gson.fromJson(getElement(json, "data"), new TypeToken<List<List<Object>>>() {
        }.getType());
    }

    /**
     * 解析一个 json 数组（不带 success/message 外层）
     */
    public static <T> List<T> fromJsonArray(String jsonArray, Class<T> cls) {
        List<T> list = new ArrayList<>();
        for (JsonElement element : new JsonParser().parse(jsonArray).getAsJsonArray()) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static String getInfoByKey(String key, String jsonObject) {
        return getText(getElement(jsonObject, key));
    }

    /**
     * key 对应数组的每一项，以 json 文本返回
     */
    public static List<String> getListStringByKey(String key, String json) {
        List<String> list = new ArrayList<>();
        for (JsonElement element : getElement(json, key).getAsJsonArray()) {
            // Each item keeps its JSON form, so a string item stays quoted, giving "a" rather than
            // a.
            list.add(element.toString());
        }
        return list;
    }

    public static boolean isNotNull(Object object) {
        return object != null;
    }
}
