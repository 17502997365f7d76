/*
 * Keeps a client bound to FeedVideoService for cross-process video playback and sends Messages
 * through it. bindService starts the bind on a background coroutine and parks a callback in
 * pendingCallback. The connection callbacks then record the binder as
 * FeedVideoService.clientMessenger, set bound and run that callback. Lifecycle hooks drive how
 * long the binding lasts: going to background schedules an unbind after three minutes, and
 * returning to foreground cancels it and binds again. A failed send tears the binding down and
 * rebinds, and can resend the message on the new messenger.
 */
package unnamed

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.hihonor.feed.service.FeedVideoService
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.serviceCoreGlobalContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * feed视频跨进程播放工具类
 *
 */
object FeedVideoServiceUtils {
    /**
     * Holds one callback only; a second unbound bindService before the connection arrives replaces
     * the first, and a call with no callback clears it.
     */
    var pendingCallback: (() -> Unit)? = null
    /**
     * Set by onForeground and onBackground; the delayed unbind and the reconnect paths read it.
     */
    var inForeground = false
    private val serviceConnection = ServiceConnectionImpl()
    /**
     * The pending delayed unbind, or null when none is scheduled or after one has run.
     */
    var delayJob: Job? = null

    fun bindService(bindCallback: (() -> Unit)? = null) {
        Logger.d("FeedVideoServiceUtils", "bindService isBind:%s", FeedVideoService.bound)
        // When already bound the callback runs at once on the caller's thread; otherwise it waits
        // for onServiceConnected.
        if (!FeedVideoService.bound) {
            pendingCallback = bindCallback
            CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                val intent = Intent(serviceCoreGlobalContext, FeedVideoService::class.java)
                serviceCoreGlobalContext.bindService(
                    intent,
                    serviceConnection,
                    Context.BIND_AUTO_CREATE
                )
            }
        } else {
            bindCallback?.invoke()
            // Drops any callback still parked from an earlier unbound call, so the connection
            // callback cannot run it later.
            pendingCallback = null
        }
    }

    /**
     * 延时解绑
     */
    private fun delayUnbindService() {
        // Cancelling first leaves only one delayed unbind pending, so each move to background
        // restarts the full wait.
        if (delayJob?.isActive == true) {
            delayJob?.cancel()
        }
        delayJob = CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
            // 延迟3分钟解绑
            delay(3 * 60 * 1000L)
            // The foreground check and the unbind run on the same dispatcher the connection
            // callbacks use to change binding state.
            withContext(DispatcherHolder.delayDispatcher) {
                // A second guard: onForeground cancels the job only while cross-process play is
                // on, so a return to foreground can leave it running.
                if (!inForeground) {
                    unBindService()
                }
                delayJob = null
            }
        }
    }

    /**
     * 进入前台时，取消延时，并尝试绑定
     */
    fun onForeground() {
        inForeground = true
        // Binding is managed only while TTEngineUtil.isCrossProcessPlay() returns true, but
        // inForeground is updated regardless.
        if (TTEngineUtil.isCrossProcessPlay()) {
            if (delayJob?.isActive == true) {
                // 如果反复切来切去，可以取消延迟解绑
                delayJob?.cancel()
            }
            bindService()
        }
    }

    /**
     * 进入后台时，开始延时解绑
     */
    fun onBackground() {
        inForeground = false
        if (TTEngineUtil.isCrossProcessPlay()) {
            delayUnbindService()
        }
    }

    /**
     * 不在前台且跨进程播放时，直接解绑
     */
    fun resumeIfNeeded() {
        // Unbinds at once instead of waiting; a pending delayed job later finds bound false and
        // does nothing.
        if (!inForeground && TTEngineUtil.isCrossProcessPlay()) {
            unBindService()
        }
    }

    /** From the service's process to the client: the messenger that the play command (10001) carried as its replyTo. */
    fun sendToService(msg: Message) = sendMessage(FeedVideoService.serviceMessenger, msg)

    /**
     * Sends on clientMessenger, the binder from onServiceConnected, and on failure resends the
     * same message once after the rebind completes.
     */
    fun sendToServiceRetrying(msg: Message) =
        sendMessage(FeedVideoService.clientMessenger, msg, true)

    /**
     * A null messenger makes the send a silent no-op with no rebind; only a thrown exception, such
     * as from a dead remote, starts the rebind.
     */
    fun sendMessage(
        feedVideoMessenger: Messenger?,
        msg: Message,
        rebindWhenFailed: Boolean = false
    ) {
        try {
            feedVideoMessenger?.send(msg)
        } catch (e: Exception) {
            Logger.d("FeedVideoServiceUtils", "sendMessage error %s", e)
            // The rebind happens even when rebindWhenFailed is false; the flag only decides
            // whether the message is resent.
            rebindService {
                try {
                    if (rebindWhenFailed) {
                        // A failure here is only logged, so a dead service cannot cause a loop of
                        // rebinds.
                        FeedVideoService.clientMessenger?.send(msg)
                    }
                } catch (e: Exception) {
                    Logger.d(
                        "FeedVideoServiceUtils",
                        "rebindService success sendMessage error %s",
                        e
                    )
                }
            }
        }
    }

    private fun rebindService(bindCallback: (() -> Unit)?) {
        unBindService()
        // Clearing bound makes the following bindService start a fresh bind and park the callback
        // instead of running it at once.
        FeedVideoService.bound = false
        FeedVideoService.clientMessenger = null
        bindService(bindCallback)
    }

    /**
     * With force, unbindService is called even when bound is already false; any exception it
     * throws is caught and logged.
     */
    private fun unBindService(force: Boolean = false) {
        Logger.d("FeedVideoServiceUtils", "unBindService isBind:%s", FeedVideoService.bound)
        if (force || FeedVideoService.bound) {
            try {
                // State is cleared before unbindService so it is reset even when that call throws.
                FeedVideoService.bound = false
                FeedVideoService.clientMessenger = null
                serviceCoreGlobalContext.unbindService(serviceConnection)
            } catch (e: Exception) {
                Logger.d("FeedVideoServiceUtils", "unBindService error %s", e)
            }
        }
    }

    private class ServiceConnectionImpl : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, msg: IBinder?) {
            Logger.d("FeedVideoServiceUtils", "FeedVideoService onServiceConnected")
            // The state updates and the callback run inside MainThreadExecutor.post, after
            // onServiceConnected returns rather than within it.
            MainThreadExecutor.post {
                FeedVideoService.bound = true
                FeedVideoService.clientMessenger = Messenger(msg)
                // The bind-success event is posted before the parked callback runs.
                LiveEventBus.get(
                    "FEED_VIDEO_SERVICE_EVENT", String::class.java
                ).post("FEED_VIDEO_SERVICE_BIND_SUCCESS")
                pendingCallback?.invoke()
                pendingCallback = null
            }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            Logger.d("FeedVideoServiceUtils", "FeedVideoService onServiceDisconnected")
            MainThreadExecutor.post {
                FeedVideoService.bound = false
                FeedVideoService.clientMessenger = null
                // Reconnects only in foreground; in background the binding stays down until
                // onForeground.
                if (inForeground) {
                    bindService()
                }
            }
        }

        override fun onBindingDied(name: ComponentName?) {
            super.onBindingDied(name)
            Logger.d("FeedVideoServiceUtils", "FeedVideoService onBindingDied")
            MainThreadExecutor.post {
                // Forced so the dead connection is released even after onServiceDisconnected has
                // already cleared bound.
                unBindService(force = true)
                if (inForeground) {
                    bindService()
                }
            }
        }
    }
}
