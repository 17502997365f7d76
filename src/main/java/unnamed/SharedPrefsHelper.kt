/*
 * Thin wrapper over private SharedPreferences files looked up by name. Calls with an empty file
 * name or key do nothing. A file that fails to open is logged and treated as missing: getString
 * returns the default and putValue writes nothing.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import android.util.Log

object SharedPrefsHelper {

    /**
     * 根据文件名 获取
     */
    private fun getPrefs(context: Context, fileName: String): SharedPreferences? {
        // An IllegalStateException from opening the file is logged here, and the method returns
        // null instead of throwing.
        var sp: SharedPreferences? = null
        try {
            sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        } catch (e: IllegalStateException) {
            Log.e("SPTools", "getSharedPreferences message=" + e.message)
        }

        return sp
    }

    /**
     * 拿String
     */
    fun getString(ctx: Context, fileName: String, key: String, defaultValue: String?): String? {
        var defaultValue = defaultValue
        if (fileName != "" && key != "") {
            val prefs = getPrefs(ctx, fileName)
            if (prefs != null) {
                // The default is passed through, so an absent key still returns it.
                defaultValue = prefs.getString(key, defaultValue)
            }
        }
        return defaultValue
    }

    /**
     * 存储数据到PREFS文件
     */
    fun putValue(ctx: Context, fileName: String, key: String, `object`: Any?) {
        if (fileName != "" && key != "") {
            val prefs = getPrefs(ctx, fileName)
            var editor: SharedPreferences.Editor? = null
            if (prefs != null) {
                editor = prefs.edit()
            }

            // Only String, Int, Long, Boolean and Float are written. Null or any other type adds
            // nothing, and apply then commits an empty edit.
            if (`object` is String) {
                editor?.putString(key, `object`)
            } else if (`object` is Int) {
                editor?.putInt(key, `object`)
            } else if (`object` is Long) {
                editor?.putLong(key, `object`)
            } else if (`object` is Boolean) {
                editor?.putBoolean(key, `object`)
            } else if (`object` is Float) {
                editor?.putFloat(key, `object`)
            }
            // apply updates the in-memory values at once and writes to disk in the background, so
            // a failed write is not reported to the caller.
            editor?.apply()
        }
    }


}
