package com.hihonor.servicecore.utils

import android.content.Context
import android.net.Uri

/**
 * Reads one value that another app's content provider publishes: the column named by the key in
 * the first row that the URI gives. The default stands when the provider, the row or the column is
 * missing, or the read fails.
 */
object ContentProviderUtils {
    fun getStringValue(context: Context, uri: String, key: String, default: String): String =
        readValue(context, uri, key) ?: default

    /** "true" or "1" read as true, "false" or "0" as false. */
    fun getBooleanValue(context: Context, uri: String, key: String, default: Boolean): Boolean =
        when (readValue(context, uri, key)?.lowercase()) {
            "true", "1" -> true
            "false", "0" -> false
            else -> default
        }

    private fun readValue(context: Context, uri: String, key: String): String? = try {
        context.contentResolver.query(Uri.parse(uri), arrayOf(key), null, null, null)?.use { cursor ->
            val column = cursor.getColumnIndex(key)
            if (column >= 0 && cursor.moveToFirst()) cursor.getString(column) else null
        }
    } catch (e: Exception) {
        Logger.e("ContentProviderUtils", "read $key failed: $e")
        null
    }
}
