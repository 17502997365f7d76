/*
 * Keeps a ';'-joined list of tracking numbers under key "trackingNo" in preference file
 * "spResetExpressName" and rechecks their status in the background. retry() merges a new number
 * into that list, saves it and starts a single ExpressRunnable unless one is already active. The
 * runner posts itself to a main-looper Handler, and run() launches doWork on the IO dispatcher.
 * doWork queries each number, keeps those whose status is not "1", writes the rest back and
 * reschedules itself every 300 s until it finishes. The preference entry and the isRunning flag
 * are shared between retry() and the runner, and both modify the entry under synchronized on the
 * task instance.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import com.hihonor.servicecore.utils.SPUtils
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class ExpressRetryTask {
    /**
     * Set in startTask and cleared by doWork on completion or by stop(); the same instance is
     * handed to the runner, so at most one runner chain is active.
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * Holds the most recently started runner.
     */
    private var runningTask: ExpressRunnable? = null


    /**
     * Reads the saved string, adds the saved numbers and trackingNo to currentRetryList, and
     * returns the string to save. Example: saved "A;B;" with trackingNo "A" gives list [A, B] and
     * returns "A;B;" unchanged. Nothing saved with trackingNo "C" gives list [C] and returns "C".
     */
    fun resetExpressData(currentRetryList: MutableList<String>, trackingNo: String): String {
        val needRetryData: String? =
            SPUtils.getString(AppContextHolder.globalContext, "spResetExpressName", "trackingNo", "")
        AppLogger.i("ExpressRetryTask resetExpressData needRetryData:" + needRetryData.isNullOrEmpty())
        var newRetryArray = trackingNo
        var newTrackingNoList: MutableList<String> = mutableListOf()
        if (!needRetryData.isNullOrEmpty()) {
            // dropLastWhile removes the trailing empty segment left by the ';' terminator that
            // doWork writes.
            var trackNoList = needRetryData.split(";").dropLastWhile { it.isEmpty() }
            newTrackingNoList = trackNoList.toMutableList()
            if (newTrackingNoList.isNotEmpty()) {
                currentRetryList.addAll(newTrackingNoList)
            }
            // A number that is already saved is neither added to the list a second time nor
            // appended to the string again.
            if (newTrackingNoList.contains(trackingNo)) {
                newRetryArray = needRetryData
            } else {
                currentRetryList.add(trackingNo)
                newRetryArray = "$needRetryData;$trackingNo"
            }
        } else {
            currentRetryList.add(trackingNo)
        }
        AppLogger.i("ExpressRetryTask resetExpressData currentRetryList size:" + currentRetryList.size)
        return newRetryArray
    }

    /**
     * The merged string is saved before starting. If a runner is already active, it picks up the
     * saved numbers on its next pass.
     */
    fun retry(trackingNo: String) {
        AppLogger.i("ExpressRetryTask retry")
        // Uses the same monitor as the final read-modify-write in doWork, so a save here cannot
        // interleave with the runner clearing or rewriting the entry.
        synchronized(this) {
            val currentRetryList = mutableListOf<String>()
            val newRetryArray = resetExpressData(currentRetryList, trackingNo)
            saveTrackingNo(newRetryArray)
            startTask(currentRetryList)
        }
    }

    /**
     * 存储配置
     */
    private fun saveTrackingNo(savData: String?) {
        AppLogger.i("ExpressRetryTask saveData=%s", savData)
        SPUtils.save(AppContextHolder.globalContext, "spResetExpressName", "trackingNo", savData)
    }


    /**
     * Only called from retry() while the lock is held, so the check and the later set of isRunning
     * cannot race another startTask.
     */
    private fun startTask(currentRetryList: List<String>): Boolean {
        if (isRunning.get()) {
            AppLogger.d("ExpressRetryTask startTask is running")
            return false
        }
        AppLogger.i("ExpressRetryTask startTask")

        val runner = ExpressRunnable(currentRetryList, isRunning)
        isRunning.set(true)
        runningTask = runner
        // With no delay, start() posts the runner to the main handler right away.
        runner.start()
        return true
    }
    private inner class ExpressRunnable(
        private val currentRetryList: List<String>,
        private val isRunning: AtomicBoolean
    ) : Runnable {

        /**
         * Bound to the main looper; run() hands doWork, and the runBlocking queries inside it, to
         * an IO worker, as ExpressMessageHandler does.
         */
        private val handle: Handler by lazy { Handler(Looper.getMainLooper()) }
        /**
         * Counts passes for this runner only; doWork resets it to 0 when it reaches 3.
         */
        private val resetExpressCount: AtomicInteger = AtomicInteger(0)
        /**
         * The list manager is looked up once per runner and reused on every pass.
         */
        private val cardListControl = ExpressListManager.getInstance(ServiceControlManager.getInstance())

        /**
         * 工作
         *
         * @return 是否已完成
         */
        private fun doWork(): Boolean {
            // lastRetryList also holds numbers saved by retry() while this runner is active.
            val needRetryData: String? =
                SPUtils.getString(AppContextHolder.globalContext, "spResetExpressName", "trackingNo", "")
            // A null preference value gives a null list, which orEmpty turns into no saved
            // numbers.
            val lastRetryList: MutableList<String>? = if (needRetryData != null){
                val trackNoList = needRetryData.split(";").dropLastWhile { it.isEmpty() }
                trackNoList.toMutableList()
            }else{
                null
            }
            // distinct keeps the first occurrence in order: current [A, C] plus saved [A, B] gives
            // [A, C, B].
            val workList = (currentRetryList + lastRetryList.orEmpty()).distinct()
            var mNeedRetry = false
            var newRetryArray = ""
            // A separate copy lets numbers be removed while workList is being iterated.
            var newTrackingNoList: MutableList<String> = workList.toMutableList()

            AppLogger.i("ExpressRetryTask workStart resetExpressCount=" + resetExpressCount.get());
            AppLogger.i("ExpressRetryTask trackingNoList" + currentRetryList.size + "; lastRetryList:" + lastRetryList?.size);

            workList.forEach {
                val needRetry = updateExpressByTrackingNo(it)
                AppLogger.i("ExpressRetryTask trackingNo:" +
                                    "${ExpressUtils.maskTrackingNo(it)}; needRetry:" + needRetry
                        );
                if (needRetry) {
                    mNeedRetry = true
                } else {
                    // workList is distinct, so remove drops that number's only entry.
                    newTrackingNoList.remove(it)
                }
            }
            // Every kept number is followed by ';', e.g. [A, B] becomes "A;B;".
            newTrackingNoList.forEach {
                newRetryArray += it + ";"
            }
            AppLogger.i(
                "ExpressRetryTask workEnd,"
                        + "resetExpressCount=" + resetExpressCount
                        + "; mNeedRetry:" + mNeedRetry
                        + "; newRetryArray：" + newRetryArray.isEmpty());
            resetExpressCount.incrementAndGet()

            // The counter is incremented first, so the third pass ends the task and resets the
            // count even when retries remain. A pass with nothing left to retry also ends it. Both
            // cases clear the whole preference file, unless numbers were saved during the pass;
            // those are kept and the task continues.
            synchronized(this@ExpressRetryTask) {
                // Finds numbers saved by retry() during this pass, meaning those not in workList;
                // empty segments are filtered out.
                val addedList = SPUtils.getString(AppContextHolder.globalContext, "spResetExpressName", "trackingNo", "")
                    ?.split(";")?.filter { it.isNotEmpty() && !workList.contains(it) }.orEmpty()
                addedList.forEach { newRetryArray += it + ";" }
                // compareAndSet runs before the other tests. On the third pass the count goes back
                // to 0 even if addedList is non-empty, so a continued task then gets three more
                // passes.
                if ((resetExpressCount.compareAndSet(3, 0) || !mNeedRetry) && addedList.isEmpty()) {
                    AppLogger.i("ExpressRetryTask dowWork completed true")
                    // deleteAll clears every key in the preference file, not only "trackingNo".
                    SPUtils.deleteAll(AppContextHolder.globalContext, "spResetExpressName")
                    isRunning.set(false)
                    return true
                } else {
                    AppLogger.i("ExpressRetryTask dowWork completed false")
                    // Saves the still-failing numbers followed by the added ones, e.g. "A;" then
                    // "D;" gives "A;D;".
                    SPUtils.save(AppContextHolder.globalContext, "spResetExpressName", "trackingNo", newRetryArray)
                    return false
                }
            }
        }

        /**
         * Returns true, meaning retry, when the status is not "1" or when the query throws. A null
         * number returns false.
         */
        private fun updateExpressByTrackingNo(trackingNo: String?): Boolean {
            if (trackingNo != null) {
                // 使用runBlocking桥接同步调用suspend函数
                return runBlocking {
                    try {
                        AppLogger.i("ExpressRetryTask trackingNo and content no empty")
                        // 执行查询操作
                        val response = cardListControl.queryExpressStatus(trackingNo)

                        // 转换状态为需要重试的标志
                        response != "1"
                    } catch (e: Exception) {
                        // 异常处理
                        AppLogger.e("ExpressRetryTask onMessage exception: $e")
                        true // 发生异常时返回true，标记需要重试
                    }
                }
            }
            return false // 如果trackingNo为空，则无需重试
        }


        override fun run() {
            // The Handler calls run on the main thread, which only launches the coroutine; doWork
            // itself runs on the IO dispatcher.
            UiCoroutineScope.launch(DispatcherHolder.getIoDispatcher()) {
                val doWork = doWork()
                AppLogger.d("ExpressRetryTask doWork result=$doWork")
                if (!doWork) {
                    // Re-posts this same runner after 300000 ms (5 minutes), so the pass counter
                    // carries over between passes.
                    start(300 * 1000L)
                }
            }
        }

        /**
         * 开始
         *
         * @param delay 延时时间
         */
        fun start(delay: Long? = null) {
            AppLogger.d("ExpressRetryTask start delay=$delay")
            if (delay != null) {
                // delay is in milliseconds, as postDelayed expects.
                handle.postDelayed(this, delay)
            } else {
                handle.post(this)
            }
        }

        /**
         * 停止
         */
        fun stop() {
            AppLogger.d("ExpressRetryTask stop")
            // Only removes posts still queued on the handler; a doWork that is already launched
            // keeps running.
            handle.removeCallbacks(this)
            isRunning.set(false)
        }
    }

    companion object {

    }
}
