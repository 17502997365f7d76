/*
 * Thin wrapper over SPUtils that supplies globalContext, so callers pass only a preference file
 * name and a key. Each read, write and delete is forwarded directly, with no caching or state of
 * its own. The two constants name the files that deleteAll clears.
 */
package com.hihonor.batterycore.services.utils

import com.hihonor.servicecore.utils.SPUtils

object SharePrefUtil {

    const val MOCK_DATA_FILE = "MOCK_DATA_TRACK"
    const val SAVE_BATTERY_SERVICE_FILE = "battery_services_sp"
    /**
     * 根据key和默认值获取响应的整形
     */
    fun getInt(fileName: String, key: String, defultValue: Int): Int {
        return SPUtils.getInt(globalContext, fileName, key, defultValue)
    }
    /**
     * 判断文件中是否含有指定key
     */
    fun contains(fileName: String, key: String): Boolean {
        return SPUtils.contains(globalContext, fileName, key)
    }
    /**
     * 根据key删除文件中指定的值
     */
    fun delete(fileName: String, key: String) {
        SPUtils.delete(globalContext, fileName, key)
    }
    /**
     * 获取文件中全部的值
     */
    fun getAll(fileName: String): Map<String, *> {
        // The !! turns a null result from SPUtils.getAll into a NullPointerException instead of
        // returning null.
        return SPUtils.getAll(globalContext, fileName)!!
    }
    /**
     * 根据key和默认值获取响应的boolean值
     */
    fun getBoolean(fileName: String, key: String, defultValue: Boolean): Boolean {
        return SPUtils.getBoolean(globalContext, fileName, key, defultValue)
    }
    /**
     * 根据key和默认值获取响应的long值
     */
    fun getLong(fileName: String, key: String, defultValue: Long): Long {
        return SPUtils.getLong(globalContext, fileName, key, defultValue)
    }
    /**
     * 根据key和默认值获取响应的字符串值
     */
    fun getString(fileName: String, key: String, defultValue: String?): String? {
        return SPUtils.getString(globalContext, fileName, key, defultValue)
    }
    /**
     * 将内容保存
     */
    fun save(fileName: String, key: String, value: Any?) {
        // The value is passed through as Any?, so SPUtils decides which types can be stored and
        // how null is handled.
        SPUtils.save(globalContext, fileName, key, value)
    }
    /**
     * 批量保存内容
     */
    fun saveDatas(fileName: String, map: HashMap<String, Any?>) {
        SPUtils.saveDatas(globalContext, fileName, map)
    }
    /**
     * 删除所有的key
     */
    fun deleteAll() {
        // Only these two files are cleared. Any other file name used with save keeps its contents.
        SPUtils.deleteAll(globalContext, SAVE_BATTERY_SERVICE_FILE)
        SPUtils.deleteAll(globalContext, MOCK_DATA_FILE)
    }

}
