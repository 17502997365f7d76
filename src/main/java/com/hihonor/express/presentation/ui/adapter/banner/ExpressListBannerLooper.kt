/*
 * Auto-advances a single-column banner RecyclerView by one item every 3000 ms while the host is
 * resumed, the list is attached and the user isn't touching it. BannerState holds those three
 * flags, and each setter calls checkLoop, which starts or stops a self-reposting runnable on a
 * main-thread Handler. The lifecycle observer sets foreground on resume and pause and calls
 * release on destroy. setRecyclerView and addObserver must be called before the loop can find
 * items and follow the lifecycle.
 */
package com.hihonor.express.presentation.ui.adapter.banner

import android.annotation.SuppressLint
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import unnamed.AppLogger
import unnamed.ExpressUtils

@SuppressLint("ClickableViewAccessibility")
internal class ExpressListBannerLooper(
    val bannerAdapter: ExpressListBannerAdapter,
    val lifecycleOwner: LifecycleOwner
) {

    companion object {
        const val LOOP_INTERVAL_1 = 1
        const val BANNER_ANIM_INTERVAL = 3000L
    }

    /**
     * Every assignment re-runs checkLoop, even one that keeps the same value, so callers only set
     * flags and never start or stop the loop directly.
     */
    inner class BannerState {
        var foreground = true
            set(value) {
                field = value
                checkLoop()
            }
        var attachedFromWindow = true
            set(value) {
                field = value
                checkLoop()
            }
        var touching = false
            set(value) {
                field = value
                checkLoop()
            }

        /**
         * Looping needs all three conditions, so touching=true alone gives false even when
         * foreground and attached are both true.
         */
        fun checkNeedLoop(): Boolean {
            val needLoop = foreground && attachedFromWindow && !touching
            AppLogger.debug("checkNeedLoop. needLoop=$needLoop" +
                ". attachedFromWindow=$attachedFromWindow" +
                ", foreground=$foreground" +
                ", touching=$touching, ")
            return needLoop
        }
    }

    @JvmField
    var recyclerView: RecyclerView? = null
    val bannerState = BannerState()
    /**
     * Posts go to the main looper, so the runnable scrolls the RecyclerView on the UI thread; each
     * removeCallbacksAndMessages(null) in this class clears every pending post on this handler.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var isLooping = false
    private fun isLooping(): Boolean {
        // From API 29 the answer comes from whether the runnable is actually queued; below that it
        // falls back to the flag kept by setLooping.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handler.hasCallbacks(runnable)
        } else {
            isLooping
        }
    }

    private fun setLooping(value: Boolean) {
        if (value != isLooping) {
            AppLogger.info("inLooping is set from $isLooping to $value")
        }
        isLooping = value
    }

    private val runnable: Runnable = object : Runnable {
        override fun run() {
            setLooping(true)
            val recyclerView = recyclerView
            // Scrolls one item past the first visible one, so firstVisible 4 gives
            // smoothScrollToPosition(5); without a LinearLayoutManager nothing scrolls, but the
            // runnable still reposts.
            if (bannerAdapter.realItemCount > 0) {
                val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager
                layoutManager?.let {
                    val firstVisible = it.findFirstVisibleItemPosition()

                    val nextPosition = firstVisible + LOOP_INTERVAL_1
                    AppLogger.info("showNext. firstVisible=$firstVisible, " +
                        "nextPosition=$nextPosition")
                    this@ExpressListBannerLooper.recyclerView?.smoothScrollToPosition(nextPosition)
                }
            }
            // Reposting itself keeps a steady 3000 ms cadence; once any BannerState flag blocks
            // looping, the chain ends here.
            if (bannerState.checkNeedLoop()) {
                handler.postDelayed(this, BANNER_ANIM_INTERVAL)
            }
        }
    }

    private fun startLoop() {
        AppLogger.debug("startLoop. isLooping=${isLooping()}, to stopLoop first")
        // Clearing first means repeated starts never stack two pending runnables.
        stopLoop()

        val adapter = recyclerView?.adapter as? ExpressListBannerAdapter
        // With a single item, or no matching adapter (counted as 0), the loop stays stopped
        // because there is nothing to rotate to.
        if ((adapter?.realItemCount ?: 0) > 1) {
            handler.removeCallbacksAndMessages(null)
            handler.postDelayed(runnable, BANNER_ANIM_INTERVAL)
            setLooping(true)
        }
    }

    private fun stopLoop() {
        AppLogger.debug("stopLoop. ")
        handler.removeCallbacksAndMessages(null)
        setLooping(false)
    }

    fun checkLoop() {
        val adapter = recyclerView?.adapter
        // With no adapter or another adapter type this defaults to true, so only the column count
        // and BannerState decide.
        val isInfiniteScrolling = (adapter as? ExpressListBannerAdapter)?.isInfiniteScrolling()
            ?: true
        // Looping is limited to one column; with more columns, or when scrolling isn't infinite,
        // the loop is stopped.
        if (isInfiniteScrolling && ExpressUtils.getColumnCount() == 1) {
            val needLoop = bannerState.checkNeedLoop()
            AppLogger.debug("checkLoop. $needLoop")
            if (!needLoop) {
                stopLoop()
            } else {
                // Skipping startLoop while already looping avoids resetting the 3000 ms timer on
                // every state change.
                if (!isLooping()) {
                    startLoop()
                }
            }
        } else {
            AppLogger.debug("checkLoop. isInfiniteScrolling==false")
            stopLoop()
        }
    }

    // 用以在FRAGMENT生命周期内Pause/Resume时，进行循环控制
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)

            bannerState.foreground = true
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)

            bannerState.foreground = false
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)

            release()
        }
    }

    /**
     * Detaches from the lifecycle and drops pending scrolls; addObserver must be called again
     * before lifecycle events reach this looper.
     */
    fun release() {
        lifecycleOwner.lifecycle.removeObserver(lifecycleObserver)
        handler.removeCallbacksAndMessages(null)
    }

    fun addObserver() {
        lifecycleOwner.lifecycle.addObserver(lifecycleObserver)
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }
}
