package com.hihonor.servicecore.utils

import android.content.Context
import android.content.SharedPreferences

/**
 * SharedPreferences 类
 */
@Suppress("unused")
object SPUtils {
    private const val TAG = "SPUtils"

    /**
     * 返回值是SharedPreferences
     * @param ctx ctx
     * @param fileName fileName
     * @return SharedPreferences?
     */
    private fun getSharedPreferences(ctx: Context, fileName: String): SharedPreferences? {
        var sharedPreferences: SharedPreferences? = null
        try {
            // On IllegalStateException this returns null, and every caller then treats the file as
            // absent.
            sharedPreferences = ctx.getSharedPreferences(fileName, Context.MODE_PRIVATE)
        } catch (e: IllegalStateException) {
            Logger.e(TAG, "getSharedPreferences message=${e.message}")
        }
        return sharedPreferences
    }

    /**
     * 查询某个key是否存在
     * @param ctx ctx
     * @param fileName fileName
     * @param key key
     * @return true,false
     */
    fun contains(ctx: Context, fileName: String, key: String): Boolean {
        // An empty name returns false without opening the file.
        if (fileName.isEmpty() || key.isEmpty()) return false
        val sp = getSharedPreferences(ctx, fileName)
        return sp?.contains(key) ?: false;
    }

    /**
     * 删除使用
     * @param ctx ctx
     * @param fileName fileName
     * @param key key
     */
    fun delete(ctx: Context, fileName: String, key: String) {
        if (fileName.isEmpty()) return
        val sp = getSharedPreferences(ctx, fileName)
        // Unlike save, the key is not checked for emptiness here.
        sp?.edit()?.apply {
            // apply updates memory at once and writes to disk in the background.
            remove(key)?.apply()
        }
    }

    /**
     * 清除所有数据
     * @param ctx ctx
     * @param fileName fileName
     */
    fun deleteAll(ctx: Context, fileName: String) {
        if (fileName.isEmpty()) return
        val sp = getSharedPreferences(ctx, fileName)
        sp?.edit()?.apply {
            clear()?.apply()
        }
    }

    /**
     * 返回所有的键值对
     * @param ctx ctx
     * @param fileName fileName
     */
    fun getAll(
        ctx: Context,
        fileName: String
    ): Map<String, *>? {
        // An empty file name gives an empty map, but a failed open gives null, so callers must
        // handle both.
        if (fileName.isEmpty()) return HashMap<String, Any?>()
        val sp = getSharedPreferences(ctx, fileName);
        return sp?.all
    }

    /**
     * 取出其中一个boolean值
     * @param ctx ctx
     * @param fileName fileName
     * @param key key
     * @param defValue defValue
     */
    fun getBoolean(
        ctx: Context,
        fileName: String,
        key: String,
        defValue: Boolean
    ): Boolean {
        if (fileName.isEmpty() || key.isEmpty()) return defValue
        val sp = getSharedPreferences(ctx, fileName);
        // A stored value of another type makes getBoolean throw ClassCastException, which is not
        // caught here.
        return sp?.getBoolean(key, defValue) ?: defValue;
    }

    /**
     * 取出其中一个int值
     * @param ctx ctx
     * @param fileName fileName
     * @param key key
     * @param defValue defValue
     */
    fun getInt(
        ctx: Context,
        fileName: String,
        key: String,
        defValue: Int
    ): Int {
        if (fileName.isEmpty() || key.isEmpty()) return defValue
        val sp = getSharedPreferences(ctx, fileName);
        return sp?.getInt(key, defValue) ?: defValue;
    }

    /**
     * 取出其中一个long值
     * @param ctx ctx
     * @param fileName fileName
     * @param key key
     * @param defValue defValue
     */
    fun getLong(
        ctx: Context,
        fileName: String,
        key: String,
        defValue: Long
    ): Long {
        if (fileName.isEmpty() || key.isEmpty()) return defValue
        val sp = getSharedPreferences(ctx, fileName);
        return sp?.getLong(key, defValue) ?: defValue;
    }

    /**
     * 取出其中一个String值
     * @param ctx ctx
     * @param fileName fileName
     * @param key key
     * @param defValue defValue
     */
    fun getString(
        ctx: Context,
        fileName: String,
        key: String,
        defValue: String?
    ): String? {
        if (fileName.isEmpty() || key.isEmpty()) return defValue
        val sp = getSharedPreferences(ctx, fileName)
        return sp?.getString(key, defValue) ?: defValue
    }

    /**
     * 保存相应的key, value
     * @param ctx ctx
     * @param fileName fileName
     * @param key key
     * @param value value
     */
    fun save(ctx: Context, fileName: String, key: String, value: Any?) {
        if (fileName.isEmpty()) return
        if (key.isEmpty()) return
        val sp = getSharedPreferences(ctx, fileName)
        val edit: SharedPreferences.Editor? = sp?.edit()

        // Only these five types keep their own type. Anything else, including Double, is stored as
        // toJson text and must be read back with getString. A null value passes null to putString,
        // which removes the key.
        when (value) {
            is String -> edit?.putString(key, value)
            is Int -> edit?.putInt(key, value)
            is Long -> edit?.putLong(key, value)
            is Boolean -> edit?.putBoolean(key, value)
            is Float -> edit?.putFloat(key, value)
            else -> edit?.putString(key, value?.let { toJson(value) })
        }

        // One apply covers the single put, so nothing is written when the file could not be
        // opened.
        edit?.apply()
    }


    /**
     * 保存相应的key, value
     * @param ctx ctx
     * @param fileName fileName
     * @param map map
     */
    fun saveDatas(
        ctx: Context,
        fileName: String,
        map: HashMap<String, Any?>
    ) {
        // isBlank is used here, so a name of only spaces is rejected here but accepted by save.
        if (fileName.isBlank()) return
        if (map.isNullOrEmpty()) return
        val sp = getSharedPreferences(ctx, fileName)
        val edit: SharedPreferences.Editor? = sp?.edit()

        // Entry keys are not checked for emptiness, and null values remove their key.
        for (entry in map) {
            when (val value = entry.value) {
                is String -> edit?.putString(entry.key, value)
                is Int -> edit?.putInt(entry.key, value)
                is Long -> edit?.putLong(entry.key, value)
                is Boolean -> edit?.putBoolean(entry.key, value)
                is Float -> edit?.putFloat(entry.key, value)
                else -> edit?.putString(entry.key, value?.let { toJson(value) })
            }
        }

        // All entries go into one editor and land in a single apply.
        edit?.apply()
    }
}
