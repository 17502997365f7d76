package com.hihonor.servicecore.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.math.abs

/**
 * 缓存
 *
 */
internal object WidgetIDLruCache {

    const val SP_LRU_CACHE_WIDGET_ID_FILE = "sp_lru_cache_hiboard_widget_id"
    private const val SP_LRU_CACHE_WIDGET_ID_FILE_TIME_STAMP = "sp_lru_cache_widget_id_time_stamp"
    private const val SP_LRU_UPDATE_TIME_STAMP = "sp_lru_update_time_stamp"
    private const val KEY_LRU_UP_DATE_TIME = "key_lru_update_time"

    // 3day
    const val DEFAULT_TIME_DAYS = 3 * 24 * 3600 * 1000L
    /**
     * 24 * 3600 * 1000 = 86_400_000 ms, the fallback interval used in checkTime24.
     */
    const val DEFAULT_SP_SECONDS = 24 * 3600 * 1000L

    /**
     * deleteDataTimestamp
     *
     * @param context
     * @param time expired time
     * @param limitTime time slot
     */
    fun deleteDataTimestamp(context: Context, time: Long, limitTime: Long): List<Int>? {
        var listWidgetId: List<Int>?

        // get timestamp
        val ot = getLong(
            context,
            SP_LRU_UPDATE_TIME_STAMP,
            KEY_LRU_UP_DATE_TIME,
            0
        )

        // A zero stamp means no prune has been recorded yet, so prune right away.
        if (ot == 0L) {
            // delete
            listWidgetId = deleteHours(context, time)
        } else {
            // Otherwise prune only after more than limitTime has passed since the last prune; null
            // tells the caller pruning was skipped.
            if (checkTime24(ot, limitTime)) {
                listWidgetId = deleteHours(context, time)
            } else {
                listWidgetId = null
            }
        }
        return listWidgetId
    }

    /**
     * Saves the widget id to the cache file with the specified key.
     * If the widget id already exists, updates the timestamp for it.
     *
     * @param ctx The context to access the file system and resources.
     * @param key The key to identify the cache file for the widget id.
     * @param value The id of the widget to be cached.
     */
    fun save(ctx: Context, key: String, value: Int?) {
        if (key.isEmpty() || value == null) return

        val spId = getSharedPreferences(ctx, SP_LRU_CACHE_WIDGET_ID_FILE)
        val spIDTimeStamp = getSharedPreferences(ctx, SP_LRU_CACHE_WIDGET_ID_FILE_TIME_STAMP)
        val sp = spId?.edit()
        val spTimeStamp = spIDTimeStamp?.edit()

        if (find(ctx = ctx, value = value)) {
            // Update
            saveUpdateTimeStamp(ctx, key, value)
        } else {

            // Update idTimeStamp,key : key/widgetId, value:time
            spTimeStamp?.putLong("$key/$value", System.currentTimeMillis())

            // The id file maps key to widget id, and the timestamp file keys the same pair as
            // "key/widgetId".
            sp?.putInt(key, value)

            // The two files are applied separately, so one can be written without the other.
            sp?.apply()

            spTimeStamp?.apply()
        }
    }

    /**
     * Saves the updated timestamp of a versionKey and widgetKey relationship in the shared preferences file.
     *
     * @param context The context to access the shared preferences file.
     * @param key The versionKey of the relationship.
     * @param widgetKey The widgetKey of the relationship.
     */
    private fun saveUpdateTimeStamp(context: Context, key: String, widgetKey: Any?) {
        if (key.isEmpty()) {
            return
        }
        val spIDTimeStamp =
            getSharedPreferences(context = context, name = SP_LRU_CACHE_WIDGET_ID_FILE_TIME_STAMP)
        val spTimeStamp = spIDTimeStamp?.edit()

        spTimeStamp?.putLong("$key/$widgetKey", System.currentTimeMillis())

        spTimeStamp?.apply()
    }

    /**
     * Delete hours for update
     *
     * @param context
     * @param expired expired time
     * @return deleted widget ids, null if expired is not positive
     */
    private fun deleteHours(context: Context, expired: Long): List<Int>? {
        val currentTimestamp = System.currentTimeMillis()
        // Record the time and use it as the basis for the next judgment.
        saveTime(context, KEY_LRU_UP_DATE_TIME, currentTimestamp)
        val witeListId = mutableListOf<Int>()
        // The prune time is already saved, so a non-positive expired still restarts the interval
        // but deletes nothing.
        if (expired <= 0) return null
        try {
            // Example: now 1_000_000_000 with expired 259_200_000 (3 days) removes entries stamped
            // before 740_800_000.
            val expiredTime = currentTimestamp - expired
            // A null map or a non-Long value throws here or below and is caught, returning the ids
            // collected up to that point.
            val allIDTimeStamps = getAll(context, SP_LRU_CACHE_WIDGET_ID_FILE_TIME_STAMP) as Map<String, Long>
            if (allIDTimeStamps.isEmpty()) {
                return witeListId
            } else {
                for ((key, value) in allIDTimeStamps) {
                    if ((value as Long) < expiredTime) {
                        // delete
                        val id = deleteDataTimestampRelationShip(context, key)
                        if (id != null) {
                            witeListId.add(id)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "deleteHours", e.message.toString())
        }

        return witeListId
    }

    /**
     * Delete timeStamp and its relationship with widgetKey
     *
     * @param context
     * @param key
     * @return widget Id
     */
    private fun deleteDataTimestampRelationShip(context: Context, key: String): Int? {
        // The widget id is the text after the last slash of "key/widgetId"; a key with no slash
        // yields the whole key.
        val widgetKey = getSubstringAfterLast(key)
        if (widgetKey.isEmpty()) {
            return null
        }
        try {
            val allIDs = getAll(context, SP_LRU_CACHE_WIDGET_ID_FILE) as Map<String, Int>
            if (allIDs.isEmpty()) {
                return null
            }
            // Only the first id entry holding this id is removed, together with the given
            // timestamp key.
            for ((mapKey, value) in allIDs) {
                val wId = value
                if (widgetKey == wId.toString()) {
                    delete(context, SP_LRU_CACHE_WIDGET_ID_FILE, mapKey)

                    delete(context, SP_LRU_CACHE_WIDGET_ID_FILE_TIME_STAMP, key)

                    return wId
                }
            }
        } catch (e: Exception) {
            Logger.e(TAG, "deleteDataRelationShip", e.message.toString())
        }
        return null
    }

    /**
     * Check time fo 24 Hours
     *
     * @param timestamp
     * @param expired
     * @return true for exceeding the expired time.
     */
    private fun checkTime24(timestamp: Long, expired: Long): Boolean {
        val currentTimestamp = System.currentTimeMillis()
        val realExpired = if (expired <= 0) DEFAULT_SP_SECONDS else expired

        // abs lets a clock moved backwards also count as elapsed time; a non-positive expired
        // falls back to 86_400_000 ms.
        return abs(currentTimestamp - timestamp) > realExpired
    }

    /**
     * Save the LRU update time
     *
     * @param context
     * @param time to save
     */
    private fun saveTime(context: Context, key: String, time: Long) {
        if (key.isEmpty()) return
        val spTimeStamp = getSharedPreferences(context, SP_LRU_UPDATE_TIME_STAMP)
        val sp = spTimeStamp?.edit()
        sp?.putLong(key, time)
        sp?.apply()
    }

    /**
     * Get long by key
     *
     * @param ctx
     * @param name to save
     * @param key of sp
     * @param defValue if cannot found by key
     */
    private fun getLong(ctx: Context, name: String, key: String, defValue: Long): Long {
        var ov: Long = defValue
        // An empty name or key returns the default without opening any file.
        if (name.isEmpty() || key.isEmpty()) return ov
        val sp = getSharedPreferences(ctx, name)
        sp?.let { ov = it.getLong(key, defValue) }
        return ov
    }

    /**
     * Check whether the widgetId exists in the timestamp cache file
     *
     * @param ctx
     * @param value
     */
    private fun find(ctx: Context, value: Any): Boolean {
        val timeStamps = getAll(ctx, SP_LRU_CACHE_WIDGET_ID_FILE_TIME_STAMP)
        if (timeStamps.isNullOrEmpty()) {
            return false
        } else {
            for ((key, _) in timeStamps) {
                val subValue = getSubstringAfterLast(key)

                if (subValue == value.toString()) return true
            }
        }
        return false
    }

    /**
     * 删除本地缓存ID
     *
     * @param context
     */
    private fun delete(context: Context, name: String, key: String) {
        if (name.isEmpty()) return
        val sp = getSharedPreferences(context, name)?.edit()
        // apply updates memory at once and writes to disk in the background.
        sp?.remove(key)?.apply()
    }

    private fun getAll(ctx: Context, name: String): Map<String, *>? {
        // An empty name gives an empty map, while a failed preferences lookup gives null.
        if (name.isEmpty()) return hashMapOf<String, Any>()
        val sharedPreferences = getSharedPreferences(ctx, name)
        return sharedPreferences?.all
    }

    private fun getSubstringAfterLast(key: String): String {
        return key.substringAfterLast("/")

    }

    /**
     * get SharedPreferences
     *
     * @param context
     * @param name
     * @return SharedPreferences
     */
    private fun getSharedPreferences(context: Context, name: String): SharedPreferences? {
        var sp: SharedPreferences? = null
        try {
            // An IllegalStateException is logged and null returned; callers treat null preferences
            // as a no-op.
            sp = context.getSharedPreferences(name, Context.MODE_PRIVATE)
        } catch (e: IllegalStateException) {
            Logger.e(TAG, "getSharedPreferences", e.message.toString())
        }
        return sp
    }

    private const val TAG = "WidgetIDLruCache"
}
