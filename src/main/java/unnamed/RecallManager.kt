/*
 * Keeps process-wide recall state and forwards recall events to a registered RecallCallback.
 * systemRecallReady is cleared when the "dialog_recall" position is clicked. It is set again 3 s
 * later on the main looper, or by onStartApp, by onRecall with a non-zero code, or by destroy.
 * setCallback turns recallEnabled on, and onRecall or destroy turn it off. Each callback is
 * dispatched through runOnWorker instead of on the calling thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.hihonor.servicecore.recall.callback.RecallCallback
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.atomic.AtomicBoolean

object RecallManager {
    /**
     * Lets Java callers reach the object through a static getter that returns the object itself.
     */
    @JvmStatic
    val instance: RecallManager
        get() = this


    @Volatile
    var recallEnabled: Boolean = false

    var systemRecallReady: AtomicBoolean = AtomicBoolean(true);

    @Volatile
    var recallCallback: RecallCallback? = null


    /**
     * 系统态是否可召回
     */
    fun isSystemRecallReady():Boolean{
        return systemRecallReady.get()
    }

    /**
     * 长时间未点击系统召回，重置状态（3s）
     */
    fun resetSystemRecallReady() {
        RecallLog.instance.info("onRecallLock,reset")
        systemRecallReady.set(true)
    }
    /**
     * 页面销毁
     */
    fun destroy(){
        RecallLog.instance.info( "destroy setSystemRecallReady true")
        systemRecallReady.set(true)
        recallEnabled = false
    }


    /**
     * 注册回调
     */
    @Synchronized
    fun setCallback(callback: RecallCallback?) {
        recallEnabled = true
        recallCallback = callback
    }

    /**
     *  触发召回拉起页面回调结果
     */
    @Synchronized
    fun onRecall(code: Int, message: String?) {
        RecallLog.instance.info("onRecall message,code:$code,message: $message")
        recallEnabled = false
        // A zero code leaves the flag unchanged, so a lock set by a dialog click stays until the
        // timer or onStartApp clears it.
        if(code != 0){
            RecallLog.instance.info( "setSystemRecallReady true")
            systemRecallReady.set(true)
        }
        recallCallback?.let{
            // let reads the callback once, so a later setCallback does not change which callback
            // receives this event.
            runOnWorker { it.onRecall(code , message) }
        }
    }


    /**
     * startApp 启动代码节点回传给 引擎
     */
    fun onStartApp(code: Int, message: String?){
        RecallLog.instance.info( "onStartApp message,code:$code,message: $message")
        recallCallback?.let{
            runOnWorker { it.onStartApp(code , message) }
        }
        // Unlike onRecall, this restores readiness whatever the code is.
        RecallLog.instance.info( "setSystemRecallReady true")
        systemRecallReady.set(true)

    }

    /**
     * 弹窗展示回传给引擎
     */
    fun onAlertDialog(){
        RecallLog.instance.info("onAlertDialog success")
        recallCallback?.let{
            runOnWorker { it.onAlertDialog() }
        }
    }

    /**
     * 点击弹窗事件回调
     */
    fun onDialogClick(position: String) {
        RecallLog.instance.info("onDialogClick position: $position")
        if(position == "dialog_recall"){
            // 点击系统弹窗锁定
            lockSystemRecall()
        }
        recallCallback?.let{
            runOnWorker { it.onDialogClick(position) }
        }
    }

    /**
     * 点击系统弹窗后锁定状态（3s）
     */
    fun lockSystemRecall(){
        RecallLog.instance.info("setSystemRecallReady false")
        systemRecallReady.set(false)

        try {
            // The reset runs 3 * 1000L = 3000 ms later on the main thread. Each click posts its
            // own timer.
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.postDelayed({
                resetSystemRecallReady()
            }, 3 * 1000L)
        }catch ( e: Exception){
            RecallLog.instance.error( "onRecallLock reset error:${e.message}")
            // If the reset cannot be scheduled, readiness is restored at once so the flag is not
            // left false.
            systemRecallReady.set(true)
        }

    }

    fun runOnWorker(bk: () -> Unit) {
        try {
            // On rejection, the block runs on a new thread. Any other exception is only logged,
            // and bk does not run.
            BackgroundExecutor.execute(bk)
        }catch ( e: RejectedExecutionException){
            RecallLog.instance.error( "thread pll reject,new thread return")
            // 线程池拒绝：新创建线程立即执行（不等待空闲线程）
            Thread{   bk.invoke() }.start()

        }catch ( e: Exception){
            RecallLog.instance.error( "call back async fail,return sync: ${e.message}")
        }


    }
}
