package unnamed;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesJsonMerger {
    /**
     * Equal inputs are returned as they are, without being parsed. A null first argument throws
     * NullPointerException.
     */
    public static String mergeServices(String str, String str2) throws JSONException {
        return !str.equals(str2) ? buildMergedJson(str, str2) : str;
    }

    /**
     * Union of both "services" arrays with duplicates dropped. For example, ["a","b"] and
     * ["b","c"] merge to a, b and c. HashSet order is not kept.
     */
    public static String buildMergedJson(String str, String str2) throws JSONException {
        Set<String> hashSet = new HashSet<>();
        if (!TextUtils.isEmpty(str)) {
            // An object without a "services" array throws JSONException.
            JSONArray jSONArray = new JSONObject(str).getJSONArray("services");
            for (int i = 0; i < jSONArray.length(); i++) {
                hashSet.add(jSONArray.getString(i));
            }
        }
        if (!TextUtils.isEmpty(str2)) {
            JSONArray jSONArray2 = new JSONObject(str2).getJSONArray("services");
            for (int i2 = 0; i2 < jSONArray2.length(); i2++) {
                hashSet.add(jSONArray2.getString(i2));
            }
        }
        // Both inputs empty, or both arrays empty, yields "" rather than a JSON object.
        if (hashSet.isEmpty()) {
            return "";
        }
        JSONObject jSONObject = new JSONObject();
        JSONArray jSONArray3 = new JSONArray();
        Iterator<String> it = hashSet.iterator();
        while (it.hasNext()) {
            jSONArray3.put(it.next());
        }
        jSONObject.put("services", jSONArray3);
        return jSONObject.toString();
    }
}
