/*
 * Counts wallpaper-change broadcasts and passes the running count to subscribers through the
 * LiveEventBus channel named by WALLPAPER_CHANGED_KEY. registerReceiver attaches the receiver
 * below. Each broadcast it gets calls notifyChanged, which raises the counter and posts it. It
 * then rebuilds the idle WebView pool and clears the WebView cache when they are already
 * initialized. registerObserver hands an ObserveAction to ThreadDispatcher, and that action makes
 * the actual subscription. The counter lives in this object, so each process keeps its own count.
 */
package com.hihonor.feed.utils

import android.content.Context
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.hihonor.feed.broadcast.FeedWallPagerChangedReceiver
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import hiboard.ThreadDispatcher
import hiboard.WebViewCache
import hiboard.WebViewPool

const val WALLPAPER_CHANGED_KEY = "wallpaper_changed_key"

object FeedWallPagerChangedManager {

    private const val TAG = "FeedWallPagerChanged"

    /**
     * Only ever increased by notifyChanged, so the value posted is the number of changes seen in
     * this process so far.
     */
    private var changedTimes = 0

    /**
     * 每个进程都会有一个FeedWallPagerChangedManager对象，由feed进程注册Receiver，当收到广播，更新changedTimes并通知已注册的observer
     * 未传入LifecycleOwner时，使用observeForever的方式订阅
     */
    private val wallPagerChangedReceiver =
        object : FeedWallPagerChangedReceiver() {
            override fun onWallpaperChanged() {
                notifyChanged()
                Log.i(TAG, "feedProcess reCreate Idle WebView!!!")
                // The pool is reset and re-initialized with the global context only if it was
                // already set up, so a process that never used it does not create one here.
                if (WebViewPool.getInstance().isInitialized()) {
                    WebViewPool.getInstance().reset()
                    WebViewPool.getInstance().init(getServiceCoreGlobalContext())
                }
                if (WebViewCache.getInstance().isInitialized()) {
                    WebViewCache.getInstance().reset()
                }
            }
        }

    fun registerReceiver(context: Context) {
        FeedWallPagerChangedReceiver.register(context, wallPagerChangedReceiver)
    }

    fun registerObserver(
        observer: Observer<Int>,
        owner: LifecycleOwner?
    ) {
        Logger.d(TAG, "register observer")
        // The subscription is made inside the dispatched ObserveAction, not directly in this
        // method.
        ThreadDispatcher.dispatch(ObserveAction(owner, observer))
    }

    fun notifyChanged() {
        // Incremented before posting, so the first change posts 1, the second posts 2, and so on.
        changedTimes++
        Logger.i(TAG, "changedTimes:$changedTimes")
        LiveEventBus.get(
            WALLPAPER_CHANGED_KEY,
            Int::class.java
        ).post(changedTimes)
    }

    class ObserveAction(
        private val owner: LifecycleOwner?,
        private val observer: Observer<Int>
    ) : () -> Unit {
        override fun invoke() {
            // With an owner, the observer follows that owner's lifecycle. Without one,
            // observeForever keeps it subscribed until it is removed explicitly.
            if (owner != null) {
                LiveEventBus.get(WALLPAPER_CHANGED_KEY, Int::class.java)
                    .observe(owner, observer)
            } else {
                LiveEventBus.get(
                    WALLPAPER_CHANGED_KEY,
                    Int::class.java
                ).observeForever(observer)
            }
        }
    }
}
