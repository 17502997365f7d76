/*
 * Keeps at most one pending coroutine job per builder, so a job posted again replaces the one
 * still waiting. postJobAutoCancel runs on the Bluetooth dispatcher: it cancels any still-active
 * job stored for the same builder, asks the builder to build a new job, and stores that job under
 * the builder. When a built job calls its finish callback, the builder is recycled and its entry
 * is removed. Every read or write of jobCache holds the map's own lock, and clearJobAndCache
 * cancels and drops all entries.
 */
package com.hihonor.batterycard.batteryservice.manager

import android.util.ArrayMap
import com.hihonor.batterycard.batteryservice.L
import com.hihonor.batterycard.batteryservice.utils.BluetoothDeviceUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 协程Job延迟管理
 */
object JobDelayerManager {
    /**
     * Keyed by the builder's equals/hashCode and holding jobs only weakly, so an entry may outlive
     * its job and then reads back as null.
     */
    private val jobCache = ArrayMap<JobBuilder, WeakReference<Job>>()

    private fun checkAndCancelJobSafely(builder: JobBuilder) {
        synchronized(jobCache) {
            try {
                if (jobCache.containsKey(builder)) {
                    val jobWR = jobCache[builder]
                    val job = jobWR?.get()
                    // A collected or already finished job needs no cancel; returning here also
                    // releases the lock.
                    if (job == null || !job.isActive) {
                        return
                    }
                    L.d(
                        "postJobAutoCancel->contains->cancel:%s,tag:%s",
                        builder.uniquelyId, builder.tag
                    )
                    // A cancelled job never reaches its finish callback, so the builder is not
                    // recycled and its entry stays until setJobSafely overwrites it.
                    job.cancel()
                }
            } catch (e: Exception) {
                // Failures are logged and swallowed so that posting continues.
                L.e("checkAndCancelJobSafely->tag:%s,e:%s", builder.tag, e.message)
            }
        }
    }

    private fun removeJobSafely(builder: JobBuilder) {
        synchronized(jobCache) {
            L.d("removeJobSafely->start")
            try {
                jobCache.remove(builder)
            } catch (e: Exception) {
                L.e("removeJobSafely->tag:%s,e:%s", builder.tag, e.message)
            }
        }
    }

    private fun setJobSafely(builder: JobBuilder, job: Job) {
        synchronized(jobCache) {
            try {
                jobCache[builder] = WeakReference(job)
            } catch (e: Exception) {
                L.e("setJobSafely->tag:%s,e:%s", builder.tag, e.message)
            }
        }
    }

    /**
     * 取消所有任务并清除缓存
     */
    fun clearJobAndCache() {
        L.d("postJobAutoCancel->clearJobAndCache:%s", jobCache.size)
        // Cancellation runs later on the Default dispatcher, so jobs may still be running when
        // this method returns.
        GlobalScope.launch(Dispatchers.Default) {
            synchronized(jobCache) {
                jobCache.entries.forEach {
                    // Entries whose job was already collected are skipped.
                    it.value.get()?.cancel()
                }
                jobCache.clear()
            }
        }
    }

    /**
     * 发布延时任务(自动取消)
     */
    fun postJobAutoCancel(builder: JobBuilder) {
        GlobalScope.launch(BluetoothDeviceUtil.bluetoothDispatcher) {
            val startTime = System.currentTimeMillis()
            L.d("postJobAutoCancel->start:obj:%s,tag:%s", builder.uniquelyId, builder.tag)
            // 1.检查并取消该builder已有的任务
            checkAndCancelJobSafely(builder)
            // 2.构建Job并且分发
            val job = builder.buildJob(this) {
                // Job任务结束 回收builder
                it.recycle()
                removeJobSafely(it)
            }
            // The new job replaces any older entry for this builder, including one just cancelled
            // above.
            setJobSafely(builder, job)
            L.d(
                "postJobAutoCancel->tag:%s,end:%s",
                builder.tag,
                System.currentTimeMillis() - startTime
            )
        }
    }

    /**
     * 协程延迟
     */
    interface JobBuilder {
        /**
         * 唯一tag
         */
        val tag: String?

        /**
         * 唯一id
         */
        val uniquelyId: String

        /**
         * 回收对象
         */
        fun recycle()

        /**
         * 协程job构造器
         *
         * @param scope 上下文
         * @param finishAction 结束协程时触发
         */
        fun buildJob(scope: CoroutineScope, finishAction: (JobBuilder) -> Unit): Job
    }
}
