/*
 * A stack view that turns a steady press into the memory card's long-press menu. On ACTION_DOWN,
 * dispatchTouchEvent records where the finger went down and posts a LongPressChecker. ACTION_UP,
 * ACTION_CANCEL or movement past the touch slop removes that checker. If it runs, it finds the
 * nearest RecyclerView ancestor and the adapter item whose module code is "memory_module". It then
 * asks the adapter's XItemTouchHelper callback to show that item's popup. setTouchEnabled(false)
 * makes the view swallow every touch.
 */
package com.hihonor.intelligent.feature.memory.view.stackview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.XItemTouchHelper

import com.hihonor.intelligent.contract.minepage.IMineCard
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnmanualstackview.widget.HnManualStackView

import kotlin.math.abs

import unnamed.AppContext
import unnamed.FloorAdapter

/**
 * 记忆板块的Stack View，用以捕获长按事件
 */
internal class MemoryStackView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : HnManualStackView(context, attrs, defStyleAttr) {

    /**
     * Raw screen coordinates of the last ACTION_DOWN, the origin for the slop check on each move.
     */
    private var mDownX = 0f

    private var mDownY = 0f

    /**
     * Kept so the same posted runnable can be removed later, and reused on the next press.
     */
    private var mPendingCheckForLongPress: LongPressChecker? = null

    private val touchSlop: Int by lazy {
        ViewConfiguration.get(AppContext.getContext()).scaledTouchSlop
    }

    /** 触摸相关停用 */
    private var touchEnabled = true

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Returning true consumes the event without calling super, so neither the stack nor its
        // children react while touch is disabled.
        if (!touchEnabled) return true
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                mDownX = ev.rawX
                mDownY = ev.rawY
                // 多于一张卡片时，禁止父布局拦截触摸事件
                if (childCount > SINGLE_CHILD) {
                    requestDisallowInterceptTouchEvent(true)
                    // The true request has already propagated up to every ancestor. Calling false
                    // from the RecyclerView's grandparent lets views from there upward intercept
                    // again, while the RecyclerView and its direct parent stay blocked.
                    findRecyclerView(this@MemoryStackView)?.parent?.parent
                        ?.requestDisallowInterceptTouchEvent(false)
                }

                // 用户开始按住屏幕，发起delay任务，
                // 如果超时则查找记忆板块并弹出其长按菜单
                postLongPress()
            }

            MotionEvent.ACTION_CANCEL -> {
                // 触摸被取消
                requestDisallowInterceptTouchEvent(false)
                cancelLongPressCheck()
            }

            MotionEvent.ACTION_UP -> {
                // 手指抬离屏幕
                requestDisallowInterceptTouchEvent(false)
                cancelLongPressCheck()
            }

            // 手指开始移动
            MotionEvent.ACTION_MOVE -> {
                // If touchSlop were 24 px, a 30 px drift on either axis would cancel the pending
                // long press and treat the gesture as a drag.
                if (abs(ev.rawX - mDownX) > touchSlop ||
                    abs(ev.rawY - mDownY) > touchSlop
                ) {
                    cancelLongPressCheck()
                }
            }

            else -> {}
        }
        // Every event still reaches super when touch is enabled, so the stack's own swiping keeps
        // working.
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 取消判断长按的任务
     */
    private fun cancelLongPressCheck() {
        // The body runs only when a checker is pending, so repeated UP or CANCEL events are
        // harmless.
        mPendingCheckForLongPress?.let {
            removeCallbacks(it)
            mPendingCheckForLongPress = null
        }
    }

    /**
     * 向上查找最近的 RecyclerView 父布局
     */
    private fun findRecyclerView(v: View): RecyclerView? {
        var temp = v.parent
        while (temp != null) {
            if (temp is RecyclerView) {
                return temp
            }
            temp = temp.parent
        }
        return null
    }

    /**
     * 查找到记忆模块的卡片位置
     */
    private fun findMemoryModulePosition(rv: RecyclerView?): Int {
        // A missing RecyclerView or adapter gives a count of 0, so the loop is skipped and the
        // invalid position is returned.
        val count = rv?.adapter?.itemCount ?: 0
        for (i in 0 until count) {
            // The first matching item wins. If the adapter is not a FloorAdapter, or an item is
            // not an IMineCard, nothing matches.
            if (((rv?.adapter as? FloorAdapter<*, *>)?.getItem(i) as? IMineCard)?.moduleCode() == MEMORY_MODULE_CARD_CODE) {
                return i
            }
        }
        return MEMORY_MODULE_INVALID_POSITION
    }

    /**
     * 用户开始长按屏幕的时候发起检查的任务
     */
    private fun postLongPress() {
        // 发起一个检查的delay任务
        postDelayed(
            mPendingCheckForLongPress ?: LongPressChecker().also { mPendingCheckForLongPress = it },
            LONG_PRESS_DELAY
        )
    }

    fun setTouchEnabled(enabled: Boolean) {
        touchEnabled = enabled
    }

    /**
     * Posted through the view, so it runs on the UI thread once LONG_PRESS_DELAY ms pass without a
     * cancel.
     */
    inner class LongPressChecker : Runnable {
        override fun run() {
            Logger.d(TAG, "CheckForLongPress")
            // 判断用户正在long click的board位于哪个recycler view
            val rv = findRecyclerView(this@MemoryStackView)
            // 查找记忆模块的卡片位置
            val position = findMemoryModulePosition(rv)
            if (position == MEMORY_MODULE_INVALID_POSITION) {
                // 未找到记忆模块，跳过
                return
            }
            // Null when the memory item is not currently laid out, for example scrolled out of
            // view, and then no menu is shown.
            val viewHolder = rv?.findViewHolderForAdapterPosition(position) ?: run {
                // 未找到记忆模块的viewHolder
                return
            }
            (rv.adapter as? FloorAdapter<*, *>)?.getItemTouchHelper()
                ?.let { it as? XItemTouchHelper }
                ?.mCustomCallback
                ?.showPopWindow(viewHolder, position, false)
        }
    }

    companion object {
        private const val TAG = "MemoryStackView"

        private const val MEMORY_MODULE_CARD_CODE = "memory_module"

        /**
         * -1 cannot collide with a real adapter position, since those start at 0.
         */
        private const val MEMORY_MODULE_INVALID_POSITION = -1

        /**
         * With more than one child the stack can be swiped, so on down the parents are told not to
         * intercept.
         */
        private const val SINGLE_CHILD = 1

        /** 判定为长按前的等待时间（毫秒） */
        private const val LONG_PRESS_DELAY = 450L
    }
}
