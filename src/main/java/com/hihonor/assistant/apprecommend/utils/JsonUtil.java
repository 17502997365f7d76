/*
 * Static helpers, built on one shared Gson instance, that convert between beans, JSON strings and
 * Gson trees and read typed fields with fallbacks. Parse and conversion failures are mostly caught
 * and logged rather than thrown. List readers skip elements that fail, and field readers return a
 * default, an empty string or Integer.MIN_VALUE. Object readers return an empty Optional or null.
 * listToJson and stringListToJson build their output through org.json's JSONArray, with Gson used
 * only to serialize each list item first.
 */
package com.hihonor.assistant.apprecommend.utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gson封装
 */
public class JsonUtil {
    private static final String TAG = "JsonUtil";

    /**
     * Holder idiom: the JVM builds gson once, when GsonHolder is first touched, which is normally
     * through getGson. The builder leaves static and transient fields out of both serialization
     * and parsing.
     */
    public static class GsonHolder {
        public static final Gson gson = new GsonBuilder().excludeFieldsWithModifiers(
                Modifier.STATIC, Modifier.TRANSIENT).create();
    }

    /**
     * 将Java Bean转换成JSON字符串
     *
     * @param obj 需要转换的对象
     * @return 返回JSON字符串
     */
    public static <T> String beanToJson(T obj) {
        // Gson writes a null obj as the text "null".
        return getGson().toJson(obj);
    }

    /**
     * 将jsonArray转换成对象列表
     *
     * @param jsonArray jsonArray
     * @param clazz     列表中对象类
     * @return 返回对象列表
     */
    public static <T> List<T> fromJsonArray(JsonElement jsonArray, Class<T> clazz) {
        // Null arguments return an immutable empty list, but a non-array element returns a new
        // mutable one, so callers must not assume they can add to the result.
        if (clazz == null || jsonArray == null) {
            return Collections.emptyList();
        }
        List<T> objectList = new ArrayList<>();
        if (!jsonArray.isJsonArray()) {
            return objectList;
        }

        // Each element is converted separately, and one that throws JsonSyntaxException is
        // skipped. For example, [{"a":1},"x",{"a":2}] read into a bean class yields two items,
        // because "x" is not an object.
        for (JsonElement item : jsonArray.getAsJsonArray()) {
            try {
                objectList.add(getGson().fromJson(item, clazz));
            } catch (JsonSyntaxException e) {
                LogUtil.err(TAG, "add JsonSyntaxException in fromJsonArray");
            }
        }
        return objectList;
    }

    /**
     * 将jsonArray转换成对象列表
     *
     * @param jsonStr jsonArray
     * @param clazz   列表中对象类
     * @return 返回对象列表
     */
    public static <T> List<T> fromJsonArray(String jsonStr, Class<T> clazz) {
        // The result is always a new mutable list: empty for a null class, empty text, unparseable
        // text or JSON that is not an array.
        List<T> objectList = new ArrayList<>();
        if (clazz == null || TextUtils.isEmpty(jsonStr)) {
            return objectList;
        }

        JsonArray jsonArray;
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonEl = parser.parse(jsonStr);
            // Valid JSON that is not an array, such as "{}", makes getAsJsonArray throw
            // IllegalStateException; the outer catch handles it and returns the still-empty list.
            jsonArray = jsonEl.getAsJsonArray();
            for (JsonElement item : jsonArray) {
                try {
                    objectList.add(getGson().fromJson(item, clazz));
                } catch (JsonSyntaxException e) {
                    LogUtil.err(TAG, "add JsonSyntaxException in fromJsonArray");
                }
            }
        } catch (JsonSyntaxException | NumberFormatException | IllegalStateException e) {
            LogUtil.err(TAG, "Exception in fromJsonArray");
        }
        return objectList;
    }

    /**
     * Get gson.
     *
     * @return the gson
     */
    public static Gson getGson() {
        return GsonHolder.gson;
    }

    /**
     * 获取json中int类型数据
     *
     * @param jsonObject   数据来源
     * @param key          名字
     * @param defaultValue 缺省值
     * @return int
     */
    public static int getInt(JsonObject jsonObject, String key, int defaultValue) {
        // A missing key, a JSON null (UnsupportedOperationException) or a non-numeric string
        // (NumberFormatException) all leave defaultValue. A numeric string still converts, so
        // {"n":"42"} gives 42 and {"n":"x"} gives the default.
        if (jsonObject == null) {
            return defaultValue;
        }
        int val = defaultValue;
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement != null) {
            try {
                val = jsonElement.getAsInt();
            } catch (UnsupportedOperationException | NumberFormatException e) {
                LogUtil.err(TAG, "get int exception");
            }
        }
        return val;
    }

    /**
     * 获取JsonObject 中Integer 元素
     *
     * @param jsonObject JsonObject
     * @param field      元素名
     * @return 元素不存在或解析失败时返回Integer.MIN_VALUE
     */
    public static int getIntegerElement(JsonObject jsonObject, String field) {
        // Integer.MIN_VALUE is the "absent or unreadable" sentinel, so a stored value equal to it
        // cannot be told apart from a missing field; callers compare the result against it.
        if (jsonObject == null) {
            return Integer.MIN_VALUE;
        }
        if (TextUtils.isEmpty(field)) {
            return Integer.MIN_VALUE;
        }
        JsonElement jsonElement = jsonObject.get(field);
        if (jsonElement == null) {
            return Integer.MIN_VALUE;
        }
        try {
            return jsonElement.getAsInt();
        } catch (ClassCastException | IllegalStateException
                | UnsupportedOperationException | NumberFormatException e) {
            LogUtil.err(TAG, "Get json integer element get error.");
            return Integer.MIN_VALUE;
        }
    }

    /**
     * 获取jsonArray数组
     *
     * @param content jsonArray json内容
     * @return JsonArray
     */
    public static JsonArray getJsonArray(String content) {
        // Empty input, bad syntax or JSON that is not an array all return a new empty JsonArray,
        // never null, so callers can iterate the result directly.
        JsonArray object = new JsonArray();
        if (TextUtils.isEmpty(content)) {
            return object;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonEl = parser.parse(content);
            return jsonEl.getAsJsonArray();
        } catch (JsonSyntaxException | IllegalStateException e) {
            LogUtil.err(TAG, "parse JsonArray fail");
        }
        return object;
    }

    /**
     * 获取jsonobject
     *
     * @param json 要获取的json
     * @return -获取到的json对象
     */
    public static Optional<JsonObject> getJsonObject(String json) {
        // Empty text, a syntax error, or valid JSON that is not an object, such as "[1]" or
        // "null", all give Optional.empty.
        if (TextUtils.isEmpty(json)) {
            return Optional.empty();
        }
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(json);
            return Optional.ofNullable(jsonElement.getAsJsonObject());
        } catch (JsonSyntaxException | JsonIOException | IllegalStateException e) {
            LogUtil.err(TAG, "parse JsonObject get error.");
        }
        return Optional.empty();
    }

    /**
     * 获取json中long类型数据
     *
     * @param jsonObject   数据来源
     * @param key          名字
     * @param defaultValue 缺省值
     * @return long
     */
    public static long getLong(JsonObject jsonObject, String key, long defaultValue) {
        // Same fallbacks as getInt, read as a long: a missing key, a JSON null or a non-numeric
        // string leaves defaultValue.
        if (jsonObject == null) {
            return defaultValue;
        }
        long val = defaultValue;
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement != null) {
            try {
                val = jsonElement.getAsLong();
            } catch (UnsupportedOperationException | NumberFormatException e) {
                LogUtil.err(TAG, "get long exception");
            }
        }
        return val;
    }

    /**
     * 获取json中String类型数据
     *
     * @param jsonObject 数据来源
     * @param key        名字
     * @return String
     */
    public static String getString(JsonObject jsonObject, String key) {
        // A missing key or a JSON null gives "". A number is returned in its text form, so 5
        // becomes "5". A nested object throws UnsupportedOperationException and also gives "".
        if (jsonObject == null) {
            return "";
        }
        JsonElement jsonElement = jsonObject.get(key);
        if (jsonElement == null || jsonElement.isJsonNull()) {
            return "";
        }
        try {
            return jsonElement.getAsString();
        } catch (UnsupportedOperationException e) {
            LogUtil.err(TAG, "get string exception");
            return "";
        }
    }

    /**
     * 将JsonElement转换成对象
     *
     * @param jsonElement 要转换的JsonElement
     * @param tClass      要转换的对象类
     * @return 包含某一对象的Optional
     * @param <T> 泛型类
     */
    public static <T> Optional<T> jsonToBean(JsonElement jsonElement, Class<T> tClass) {
        // Gson returns null for a null element, and Optional.ofNullable maps that to empty, just
        // as it does for a syntax failure.
        Optional<T> optional = Optional.empty();
        try {
            return Optional.ofNullable(getGson().fromJson(jsonElement, tClass));
        } catch (JsonSyntaxException e) {
            LogUtil.err(TAG, "JsonSyntaxException in jsonToBean for class");
        }
        return optional;
    }


    /**
     * 将Json字符串转换成对象
     *
     * @param jsonString 要转换的字符串
     * @param tClass     要转换的对象类
     * @param <T>        泛型类
     * @return 包含某一对象的Optional
     */
    public static <T> Optional<T> jsonToBean(String jsonString, Class<T> tClass) {
        // Gson returns null for null or empty text, so those inputs give an empty Optional rather
        // than an exception.
        Optional<T> optional = Optional.empty();
        try {
            return Optional.ofNullable(getGson().fromJson(jsonString, tClass));
        } catch (JsonSyntaxException e) {
            LogUtil.err(TAG, "JsonSyntaxException in jsonToBean for class");
        }
        return optional;
    }

    /**
     * 将json转成bean
     *
     * @param jsonObject json字符串
     * @param type       目标类型
     * @param <T>        泛型类
     * @return 目标类对象
     */
    public static <T> Optional<T> jsonToBeanByType(String jsonObject, Type type) {
        // T is inferred at the call site and is not checked against type, so a mismatch shows up
        // as a ClassCastException in the caller, not here.
        Optional<T> optional = Optional.empty();
        try {
            return Optional.ofNullable(getGson().fromJson(jsonObject, type));
        } catch (JsonSyntaxException e) {
            LogUtil.err(TAG, "JsonSyntaxException in jsonToBean for typeToken");
        }
        return optional;
    }

    /**
     * 将列表转换成Json字符串
     *
     * @param list 要转换的对象列表
     * @return 返回JSON字符串，列表为null或为空时返回空字符串
     */
    public static String listToJson(List list) {
        // A null or empty list gives "", not "[]".
        if (list == null || list.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        int size = list.size();
        for (int i = 0; i < size; i++) {
            String strJson = getGson().toJson(list.get(i));
            try {
                // Each item must serialize to a JSON object, or new JSONObject throws and the item
                // is skipped; a String, a number or a null item fails this way. JSONArray.put pads
                // any earlier gap with null, so ["a", bean] becomes [null,{...}], while a failing
                // last item just leaves the array shorter.
                jsonArray.put(i, new JSONObject(strJson));
            } catch (JSONException e) {
                LogUtil.err(TAG, "JSONException");
            }
        }
        return jsonArray.toString();
    }

    /**
     * 将字符串转换成JsonObject
     *
     * @param jsonString 要转换的字符串
     * @return JsonObject
     */
    public static JsonObject parseJson(String jsonString) {
        // Returns null, not an Optional, on empty text, bad syntax or non-object JSON, so callers
        // must null-check.
        if (TextUtils.isEmpty(jsonString)) {
            return null;
        }
        try {
            JsonParser parser = new JsonParser();
            JsonElement jsonElement = parser.parse(jsonString);
            return jsonElement.getAsJsonObject();
        } catch (JsonSyntaxException | IllegalStateException e) {
            LogUtil.err(TAG, "parseJson err.");
        }
        return null;
    }

    /**
     * 将String 列表实体转化为JsonArray格式
     *
     * @param list 要转换的String 列表实体
     * @return JsonArray格式的字符串
     */
    public static String stringListToJson(List<String> list) {
        // A null or empty list gives "" rather than "[]"; otherwise the result is a JSON array of
        // escaped strings, such as ["a","b"].
        if (list == null || list.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < list.size(); i++) {
            try {
                jsonArray.put(i, list.get(i));
            } catch (JSONException e) {
                LogUtil.err(TAG, "JSONException");
            }
        }
        return jsonArray.toString();
    }
}
