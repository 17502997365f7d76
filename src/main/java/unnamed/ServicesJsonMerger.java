/*
 * Combines the "services" string arrays of two JSON objects into one object holding the union of
 * their entries.
 */
package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesJsonMerger {
    public static String mergeServices(String firstJson, String secondJson) throws JSONException {
        // Identical inputs are returned as they are, without parsing. firstJson must be non-null
        // because equals is called on it.
        return !firstJson.equals(secondJson) ? buildMergedJson(firstJson, secondJson) : firstJson;
    }

    public static String buildMergedJson(String firstJson, String secondJson) throws JSONException {
        // The HashSet drops duplicates and keeps no order. For example, ["a","b"] and ["b","c"]
        // give three entries in any order.
        Set<String> services = new HashSet<>();
        if (!TextUtils.isEmpty(firstJson)) {
            // getJSONArray throws JSONException if "services" is absent or is not an array.
            JSONArray firstServices = new JSONObject(firstJson).getJSONArray("services");
            for (int i = 0; i < firstServices.length(); i++) {
                services.add(firstServices.getString(i));
            }
        }
        if (!TextUtils.isEmpty(secondJson)) {
            JSONArray secondServices = new JSONObject(secondJson).getJSONArray("services");
            for (int i = 0; i < secondServices.length(); i++) {
                services.add(secondServices.getString(i));
            }
        }
        // If neither input holds any entries, the result is an empty string rather than a JSON
        // object.
        if (services.isEmpty()) {
            return "";
        }
        JSONObject merged = new JSONObject();
        JSONArray mergedServices = new JSONArray();
        Iterator<String> it = services.iterator();
        while (it.hasNext()) {
            mergedServices.put(it.next());
        }
        merged.put("services", mergedServices);
        return merged.toString();
    }
}
