/*
 * Persists a cleared flag and a Gson-serialized DeviceIds in one private preferences file, and
 * reads them back. saveTags writes both values in one asynchronous apply; loadTags and isCleared
 * each read their own key independently.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

object TagCacheUtils {
    private const val TAG = "TagCacheUtils"
    private const val TAG_CACHE_PREFERENCES = "tags_preferences_clear_flag"
    private const val IS_CLEAR = "isClear"
    private const val DEVICE_INFO = "bindid"

    fun saveTags(context: Context, bindId: DeviceIds?, isClear: Boolean) {
        val sp: SharedPreferences = context.getSharedPreferences(TAG_CACHE_PREFERENCES, Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.putBoolean(IS_CLEAR, isClear)
        // A null bindId serializes to the text null, which loadTags parses back into null.
        var serializeContent: String = Gson().toJson(bindId)
        AppLogger.log(TAG, serializeContent)
        editor.putString(DEVICE_INFO, Gson().toJson(bindId))
        editor.apply()
    }


    fun loadTags(context: Context): DeviceIds? {
        val preferences = context.getSharedPreferences(TAG_CACHE_PREFERENCES, Context.MODE_PRIVATE)
        val jsonString = preferences.getString(DEVICE_INFO, null)
        var deviceIds: DeviceIds? = null
        // A missing entry or a parse failure yields null, because exceptions are swallowed.
        if (jsonString != null) {
            try {
                deviceIds = Gson().fromJson(jsonString, DeviceIds::class.java)
                AppLogger.log(TAG,
                    "udid: ${deviceIds!!.udId} oaid: ${deviceIds.getOaid()} uid: ${deviceIds.uid}")
            } catch (e: Exception) {
            }
        }
        return deviceIds
    }

    fun isCleared(context: Context): Boolean {
        // Returns false until saveTags has stored a flag.
        return context.getSharedPreferences(TAG_CACHE_PREFERENCES, Context.MODE_PRIVATE).getBoolean(
            IS_CLEAR, false)
    }
}
