/*
 * Converts between lists of Java objects and JSON array text through one shared Gson instance that
 * skips transient and static fields. Writing turns each element into a JSONObject at its list
 * index. Reading parses an array and converts each element to the requested class. In both
 * directions, failures are logged and skipped rather than thrown.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.hihonor.assistant.cardstack.utils.CardLogger;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil2 {
    public static String toJsonArrayString(List list) {
        // A null or empty list yields an empty string, not "[]".
        if (list != null && !list.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            int length = list.size();
            for (int index = 0; index < length; index++) {
                String json = GsonHolder.GSON.toJson(list.get(index));
                try {
                    // If an element's Gson output is not a JSON object, JSONException is logged
                    // and that index is left unset; org.json pads a later put at a higher index
                    // with null.
                    jsonArray.put(index, new JSONObject(json));
                } catch (JSONException e) {
                    CardLogger.error("JsonUtil", "JSONException");
                }
            }
            return jsonArray.toString();
        }
        return "";
    }

    public static <T> List<T> fromJsonArray(String json, Class<T> cls) {
        List<T> arrayList = new ArrayList();
        if (TextUtils.isEmpty(json)) {
            return arrayList;
        }
        try {
            Iterator it = new JsonParser().parse(json).getAsJsonArray().iterator();
            while (it.hasNext()) {
                try {
                    // A malformed element is logged and dropped, so the result can be shorter than
                    // the source array.
                    arrayList.add(GsonHolder.GSON.fromJson((JsonElement) it.next(), cls));
                } catch (JsonSyntaxException e) {
                    CardLogger.error("JsonUtil", "add JsonSyntaxException in fromJsonArray");
                }
            }
            return arrayList;
        } catch (JsonSyntaxException | NumberFormatException | IllegalStateException e) {
            CardLogger.error("JsonUtil", "Exception in fromJsonArray");
            return arrayList;
        }
    }

    public static class GsonHolder {
        /**
         * Built once and shared by both conversion methods.
         */
        public static final Gson GSON = new GsonBuilder().excludeFieldsWithModifiers(Modifier.TRANSIENT, Modifier.STATIC).create();
    }
}
