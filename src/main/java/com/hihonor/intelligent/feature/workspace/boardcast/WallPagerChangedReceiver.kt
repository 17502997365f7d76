/*
 * Receives system wallpaper-changed broadcasts, republishes them on LiveEventBus and drives a
 * refresh of the wallpaper cache through WallPaperManager. Each broadcast bumps a counter that is
 * pushed into a LiveData. When a lifecycle owner is given, an observer registered on the main
 * thread reacts to the counter. It recomputes dynamicWallpaper on Dispatchers.Default and then
 * calls onWallpaperChange back on the main thread. If the search package is installed, a follow-up
 * broadcast is sent to it. Registration through the companion only accepts senders holding a
 * specific permission.
 */
package com.hihonor.intelligent.feature.workspace.boardcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.hihonor.intelligent.feature.workspace.data.WallPaperManager
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.HonorCardUtils
import com.hihonor.servicecore.utils.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.BackgroundExecutor
import unnamed.dynamicWallpaper
import unnamed.UiUtils2

class WallPagerChangedReceiver(
    private val lifecycleOwner: LifecycleOwner?,
    private val wallPaperManager: WallPaperManager
) : BroadcastReceiver() {
    companion object {
        private const val TAG = "HiBoardWallPagerChangedReceiver"

        fun registerReceiver(context: Context, receiver: WallPagerChangedReceiver) {
            Logger.d(TAG, "register WallPager receiver")
            val intentFilter = IntentFilter().apply {
                addAction("android.intent.action.WALLPAPER_CHANGED")
            }
            // Only senders holding the given permission can deliver here, and the null scheduler
            // makes onReceive run on the main thread.
            context.registerReceiver(receiver, intentFilter, "com.hihonor.gallery.wallpaper.permission", null)
        }

        fun unregisterReceiver(context: Context, receiver: WallPagerChangedReceiver) {
            Logger.d(TAG, "unregister WallPager receiver")
            context.unregisterReceiver(receiver)
        }
    }

    private var changeTimes = 0
    private val changeLiveData = MutableLiveData<Int>()

    init {
        // Without a lifecycle owner, nothing observes the counter, and onReceive also skips the
        // search broadcast because that step runs in the owner's scope.
        lifecycleOwner?.let { observeChangeTimes(it) }
    }

    /**
     * 壁纸变化广播
     * 触发壁纸更新
     *
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        val action = intent?.action
        if (action.isNullOrEmpty()) {
            Logger.e(TAG, "Broadcast receiver action is null")
            return
        }
        Logger.i(TAG, "receiver change action = $action")
        if ("android.intent.action.WALLPAPER_CHANGED" == action) {
            LiveEventBus
                .get("wallpaper_broadcast_key", String::class.java)
                .post(action)
            // The counter gives the LiveData a new value on every broadcast; for example, the
            // third broadcast sets 3.
            Logger.i("$TAG changeTimes=${++changeTimes}")
            // Setting value directly relies on onReceive running on the main thread. If the owner
            // is inactive, the observer later receives only the latest count, not every change.
            changeLiveData.value = changeTimes
            // The installed-app check runs off the main thread and is cancelled together with the
            // owner's lifecycle scope.
            lifecycleOwner?.lifecycleScope?.launch(Dispatchers.Default) {
                // 检查是否安装了全局搜索APP，安装了就发送通知
                with(context) {
                    if (this != null) {
                        if (HonorCardUtils.isExistOfApp(this, "com.hihonor.search")) {
                            sendSearchBroadcast(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * 监听壁纸变化主动更新壁纸缓存
     *
     */
    private fun observeChangeTimes(lifecycleOwner: LifecycleOwner) {
        BackgroundExecutor.runOnMain {
            changeLiveData.observe(lifecycleOwner, Observer {
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Default) {
                    Logger.d("$TAG changeTimes=$it, life=${lifecycleOwner.lifecycle.currentState}")
                    // The wallpaper info check runs on the background dispatcher, and only the
                    // manager call is switched back to the main thread.
                    val hasWallpaperInfo: Boolean = UiUtils2.hasWallpaperInfo()
                    dynamicWallpaper.set(hasWallpaperInfo)
                    BackgroundExecutor.runOnMain {
                        wallPaperManager.onWallpaperChange(true, "WallPagerChangedReceiver")
                    }
                }
            })
        }
    }

    /**
     * The intent is bound to one explicit package, and receivers must hold the named permission to
     * get it.
     */
    private fun sendSearchBroadcast(context: Context) {
        val searchIntent = Intent().apply {
            action = "android.intent.action.WALLPAPER_CHANGED.TO_SEARCH"
            `package` = "com.hihonor.search"
        }
        context.sendBroadcast(searchIntent, "com.hihonor.search.permission.WALLPAPER_CHANGED")
    }

}
