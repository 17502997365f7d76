/*
 * Offers two ways to schedule work. One is a per-context debounced delay that always finishes on
 * the main thread. The other is a delayed run on one lazily started background HandlerThread. The
 * debounce keeps one Job per CoroutineContext in a concurrent map. Each new request cancels that
 * context's pending Job, and a finished Job removes its own entry.
 */
package unnamed

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import androidx.lifecycle.LifecycleCoroutineScope
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.asCoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 线程相关方法.
 */
internal object ThreadUtils4 {

    private val coroutineContextQueue = ConcurrentHashMap<CoroutineContext, Job>()

    /**
     * Created on first use; the thread is started and never quit here, so every
     * launchWithOneThread block runs on that single thread.
     */
    private val mHandler: Handler by lazy {
        HandlerThread("HonorVideoPlay").apply { start() }.let {
            Handler(it.looper)
        }
    }

    // 切换到子线程（后台线程）
    /**
     * 子线程 main scope
     */
    private val mainScope: CoroutineScope by lazy {
        CoroutineScope(mHandler.asCoroutineDispatcher())
    }

    /**
     * 延时后在主线程执行 func，同一 context 上一个未完成的任务会先被取消
     */
    fun LifecycleCoroutineScope.runPostDaily(
        context: CoroutineContext,
        delayMill: Long, func: suspend () -> Unit
    ) {
        // Locks on the context, so two calls with the same context cannot interleave the cancel,
        // launch and store steps.
        synchronized(context) {
            if (coroutineContextQueue.containsKey(context)) {
                val pre: Job? = coroutineContextQueue.get(context)
                pre?.cancel()
            }
            coroutineContextQueue[context] = launch(context) {
                delay(delayMill)
                // func runs on the main thread either way; withContext switches only when the
                // launch context is not already main.
                if (isMainThread()) {
                    func()
                } else {
                    withContext(Dispatchers.Main) {
                        func()
                    }
                }
            }
            coroutineContextQueue[context]?.apply {
                invokeOnCompletion {
                    // The two-argument remove deletes the entry only while it still maps to this
                    // Job, so a cancelled Job cannot remove the newer Job that replaced it.
                    coroutineContextQueue.remove(context, this)
                    Logger.e(
                        "ThreadUtils",
                        "runPostDaily $context==$delayMill coroutineContextQueue:${coroutineContextQueue.size}",
                        it
                    )
                }
            }
        }
    }

    /**
     * 判断当前线程是否是主线程
     */
    fun isMainThread() = Looper.myLooper() == Looper.getMainLooper()

    /**
     * 用于延时切换到子线程执行某些任务 ，不指定delayMillis ，相当于直接切换到子线程执行任务
     */
    fun launchWithOneThread(
        delayMillis: Long = 0,
        block: () -> Unit
    ) {
        mainScope.launch {
            // A zero or negative delay skips the wait, and the block runs as soon as the handler
            // thread takes the task.
            if (delayMillis > 0) {
                delay(delayMillis)
            }
            block()
        }
    }
}
