/*
 * Debounces clicks by comparing the current time in milliseconds with the last accepted click, and
 * reports a repeat when the gap is at most a threshold (800 ms by default). View and menu-item
 * clicks are tracked per key in a small LRU map, while the parameterless overload keeps one global
 * timestamp. A time is stored only when a click is accepted, so a burst of blocked taps is
 * measured from the burst's first tap, not from the latest one.
 */
package com.hihonor.servicecore.utils

import android.util.LruCache
import android.view.MenuItem
import android.view.View

object DoubleClickUtils {
    private const val TAG = "DoubleClickUtils"
    /**
     * Time of the last accepted click for the parameterless overload; 0 means no click yet.
     */
    private var lastTime: Long = 0

    /**
     * Keys are view ids or hash codes, and values are the millisecond time of the last accepted
     * click. The map holds at most MAX_SIZE keys and evicts the least recently used. MAX_SIZE is a
     * const and is inlined, so declaring it afterwards is fine.
     */
    private val LAST_CLICK_MAP: LruCache<Int, Long> = LruCache(MAX_SIZE)
    private const val MAX_SIZE = 10
    private const val BREAK_TIME = 800
    /**
     * nanoTime is monotonic, and dividing it by this value gives milliseconds, the unit of
     * BREAK_TIME.
     */
    private const val UNIT_TIME: Int = 1000000

    /**
     * Returns false and records the time when the key is new or the gap exceeds breakTime;
     * otherwise it returns isDoubleClick unchanged. For example, with a click accepted at 1000 ms,
     * a tap at 1500 ms (gap 500) keeps the input, and a tap at 1900 ms (gap 900) is accepted.
     */
    private fun setDoubleClick(isDoubleClick: Boolean, viewId: Int, breakTime: Int): Boolean {
        var result = isDoubleClick

        val lastClickTime = LAST_CLICK_MAP[viewId]
        val currTime = System.nanoTime() / UNIT_TIME
        Logger.d(TAG, "isDoubleClick view:$viewId, lastClickTime:$lastClickTime,  currentTime:$currTime")
        if (lastClickTime != null) {
            val gap = currTime - lastClickTime
            if (gap > breakTime) {
                //没有连续点同一个view
                LAST_CLICK_MAP.put(viewId, currTime)
                result = false
            }
            Logger.d(TAG, "isDoubleClick gap:$gap, BREAK_TIME:$breakTime")
        } else {
            //记录最近点击的view,不是连续点同一个view
            LAST_CLICK_MAP.put(viewId, currTime)
            result = false
        }
        return result
    }

    /**
     * 判断是否是连续快速点击
     */
    fun isDoubleClick(view: MenuItem?): Boolean {
        // A null item counts as a repeat. Items are keyed by their hash code.
        var result = true
        if (view != null) {
            result = setDoubleClick(result, view.hashCode(), BREAK_TIME)
        }
        Logger.d(TAG, "isDoubleClick result:$result")
        return result
    }

    /**
     * 判断是否是连续快速点击
     */
    fun isDoubleClick(view: View?, hashCode: Boolean = false, intervalTime: Int? = null): Boolean {
        var result = false
        if (view != null) {
            // By default, views that share an id share one entry. Passing hashCode = true keys by
            // instance instead.
            val viewId = if (hashCode) view.hashCode() else view.id
            val lastClickTime = LAST_CLICK_MAP[viewId]
            val currTime = System.nanoTime() / UNIT_TIME
            Logger.d(TAG, "isDoubleClick view:$viewId, lastClickTime:$lastClickTime,  currentTime:$currTime")
            if (lastClickTime != null) {
                val gap = currTime - lastClickTime
                var timeBreak = BREAK_TIME
                if (intervalTime != null) {
                    timeBreak = intervalTime
                }
                if (gap > timeBreak) {
                    //没有连续点同一个view
                    LAST_CLICK_MAP.put(viewId, currTime)
                } else {
                    result = true
                }
                Logger.d(TAG, "isDoubleClick gap:$gap, BREAK_TIME:$timeBreak")
            } else {
                //记录最近点击的view,不是连续点同一个view
                LAST_CLICK_MAP.put(viewId, currTime)
            }
        } else {
            // A null view is reported as a repeat.
            result = true
        }
        Logger.d(TAG, "isDoubleClick result:$result")
        return result
    }

    /**
     * Same rule as the view overload, but with one timestamp shared by every caller.
     */
    fun isDoubleClick(intervalTime: Int? = null): Boolean {
        var result = false
        val currTime = System.nanoTime() / UNIT_TIME
        if (lastTime != 0L) {
            val gap = currTime - lastTime
            var timeBreak = BREAK_TIME
            if (intervalTime != null) {
                timeBreak = intervalTime
            }
            if (gap > timeBreak) {
                //距上次点击已超过间隔
                lastTime = currTime
            } else {
                result = true
            }
            Logger.d(TAG, "isDoubleClick gap:$gap, BREAK_TIME:$timeBreak")
        } else {
            lastTime = currTime
        }
        return result
    }
}
