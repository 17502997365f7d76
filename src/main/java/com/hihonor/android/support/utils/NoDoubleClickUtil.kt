/*
 * Decides whether a click repeats a recent one by keeping the last accepted click time per key in
 * one shared LRU cache. Views are keyed by id and menu items by hashCode. A click within 1500 ms
 * of the stored time is rejected and leaves that time unchanged.
 */
package com.hihonor.android.support.utils

import android.util.LruCache
import android.view.MenuItem
import android.view.View

/**
 * 双击检测工具类
 */
object NoDoubleClickUtil {
    // 点击事件间隔阈值
    private const val BREAK_TIME = 1500
    /**
     * Holds at most 10 keys, and the least recently used record is evicted, so that key's next
     * click counts as a first click.
     */
    private val LAST_CLICK_MAP = LruCache<Int, Long>(10)

    /**
     * 记录上次点击时间，并根据BREAK_TIME的时间间隔判断是否属于抖动点击
     *
     * @param clickState       判定为抖动点击时返回的值
     * @param key              the key
     * @return 时间间隔不大于阈值时返回clickState，否则返回false
     */
    private fun setDoubleClick(clickState: Boolean, key: Int): Boolean {
        var isDoubleClick = false
        val lastClickTime = LAST_CLICK_MAP.get(key)
        val curTimeMs = System.nanoTime() / 1000000 // 当前时间ms
        if (lastClickTime != null) {
            // The stored time is refreshed only on an accepted click, so the window is measured
            // from the last accepted click.
            if (curTimeMs - lastClickTime > BREAK_TIME) {
                LAST_CLICK_MAP.put(key, curTimeMs)
            } else {
                isDoubleClick = clickState
            }
        } else {
            LAST_CLICK_MAP.put(key, curTimeMs)
        }
        return isDoubleClick
    }

    /**
     * 传入一个view，判断是不是抖动点击
     *
     * @return true：抖动点击或view为空
     */
    fun isDoubleClick(view: View?): Boolean {
        if (view != null) {
            // Views with the same id, including views without an id, share a single record.
            val key = view.id
            var isDoubleClick = false
            val curTimeMs = System.nanoTime() / 1000000 // 当前时间ms
            val lastClickTime = LAST_CLICK_MAP.get(key)
            if (lastClickTime != null) {
                // Example: after a click accepted at 0 ms, clicks at 1000 and 1500 ms are rejected
                // and a click at 1600 ms is accepted.
                if (curTimeMs - lastClickTime <= BREAK_TIME) {
                    isDoubleClick = true
                } else {
                    LAST_CLICK_MAP.put(key, curTimeMs)
                }
            } else {
                LAST_CLICK_MAP.put(key, curTimeMs)
            }
            return isDoubleClick
        }
        // A null view counts as a repeat, so no callback runs.
        return true
    }

    /**
     * menuItem防抖
     *
     * @return true：抖动点击或item为空
     */
    fun isDoubleClick(item: MenuItem?): Boolean {
        return item?.let { setDoubleClick(true, item.hashCode()) } ?: true
    }
}
