/*
 * Runs jobs keyed by JobBuilder so that posting a builder again cancels the job it started before.
 * postJobAutoCancel works on the Bluetooth dispatcher: it cancels the cached job for the builder,
 * has the builder create a new one and stores that job in jobCache under a weak reference. The
 * callback it hands to the builder recycles the builder and removes its entry. Reads and writes of
 * cache entries lock jobCache.
 */
package com.hihonor.batterycard.presentation.mananger

import android.util.ArrayMap
import com.hihonor.batterycard.presentation.utils.BluetoothThreadUtils
import com.hihonor.batterycard.presentation.utils.L
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 此处生成一个自动清除的协程job
 * 程序做任务之前做如下处理：
 * 1.取消之前的线程，释放资源，清除强/弱指针
 * */
object JobDelayerManager {

    /**
     * 已生成的job缓存
     * */
    internal val jobCache = ArrayMap<JobBuilder, WeakReference<Job>>()

    /**
     * 安全的取消job
     * */
    internal fun checkAndCancelJobSafely(jobBuilder: JobBuilder) {
        //如果对应的job存在
        synchronized(jobCache) {
            try {
                if (jobCache.containsKey(jobBuilder)) {
                    // Null when the job was collected; then nothing is cancelled and the entry
                    // stays in the cache.
                    val dc = jobCache[jobBuilder]?.get()
                    dc?.run {
                        if (isActive) {
                            L.d(
                                "postJobAutoCancel->contains->cancel:%s,tag:%s",
                                jobBuilder.uniquelyId, jobBuilder.tag
                            )
                            cancel()
                        }
                    }
                }
            } catch (e: Exception) {
                L.e("checkAndCancelJobSafely->tag:%s,e:%s", jobBuilder.tag, e.message)
            }
        }
    }

    /**
     * 安全的删除job
     * */
    internal fun removeJobSafely(jobBuilder: JobBuilder) {
        synchronized(jobCache) {
            L.d("removeJobSafely->start")
            try {
                jobCache.remove(jobBuilder)
            }catch (e:Exception){
                L.e("removeJobSafely->tag:%s,e:%s", jobBuilder.tag, e.message)
            }
        }
    }

    /**
     * 存入协程
     * */
    internal fun setJobSafely(jobBuilder: JobBuilder, dc: Job) {
        synchronized(jobCache) {
            try{
                jobCache[jobBuilder] = WeakReference(dc)
            }catch (e:Exception){
                L.e("setJobSafely->tag:%s,e:%s", jobBuilder.tag, e.message)
            }
        }
    }

    fun clearJobAndCache() {
        L.d("postJobAutoCancel->clearJobAndCache:%s", jobCache.size)
        // Cancelling and clearing happen later on Dispatchers.Default, so the cache can still hold
        // entries when this method returns; the size logged above is read without the lock.
        GlobalScope.launch(Dispatchers.Default) {
            synchronized(jobCache) {
                jobCache.forEach {
                    it.value.get()?.cancel()
                }
                jobCache.clear()
            }
        }
    }

    fun postJobAutoCancel(builder: JobBuilder) {
        GlobalScope.launch(BluetoothThreadUtils.getBluetoothDispatcher()) {
            val startTime = System.currentTimeMillis()
            L.d(
                "postJobAutoCancel->start:obj:%s,tag:%s",
                builder.uniquelyId, builder.tag
            )
            checkAndCancelJobSafely(builder)
            // The launched coroutine's scope is passed in for the new job. The callback recycles
            // the builder it receives and then drops that builder's cache entry.
            builder.buildJob(coroutineScope = this) {
                it.recycle()//执行额外的回收工作
                removeJobSafely(it)
            }.let {
                // Stored after the previous job for this key was cancelled, replacing its entry.
                setJobSafely(builder, it)
            }
            L.d(
                "postJobAutoCancel->tag:%s,end:%s",
                builder.tag, System.currentTimeMillis() - startTime
            )

        }
    }

    interface JobBuilder {

        /**
         * 当job被取消的时候回调此接口。可以执行资源释放等动作。
         * */
        fun recycle()

        /**
         * Receives the scope to build in and the callback that postJobAutoCancel uses to recycle
         * the builder and remove it from the cache; the returned Job is what gets cached.
         */
        fun buildJob(
            coroutineScope: CoroutineScope, afterJobCancel: (JobBuilder) -> Unit
        ): Job

        /**
         * 此处提供引用。可以不对外部有强依赖。
         * */
        val uniquelyId: String

        /**对象的tag,便于查找原因，。*/
        val tag: String?
    }
}
