/*
 * Collects log text in a builder and writes it out once, 300 ms after the last post. Append calls
 * format each fragment and add it to a shared buffer. build2LogI hands the builder to
 * JobDelayerManager, whose buildJob waits, logs the whole buffer with the tag and then calls the
 * finish callback, which empties the buffer. If the same builder is posted again within the delay,
 * the earlier job is cancelled before it logs or recycles. Its text therefore stays in the buffer
 * and is printed by the later post.
 */
package com.hihonor.batterycard.batteryservice.manager

import com.hihonor.batterycard.batteryservice.L
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 日志管理器(蓝牙日志)
 */
object LoggerManager {

    /**
     * Delay in milliseconds before a posted builder is logged.
     */
    const val DELAY_TIME: Long = 300

    interface ILoggerActionSafely<T> {
        /**
         * 安全的触发行为
         */
        fun doActionSafely(): T

        /**
         * 异常错误处理
         */
        fun doActionError(e: Exception)
    }

    /**
     * Returns the action's result, or the given fallback after calling the error hook if the
     * action throws.
     */
    private fun <T> doActionSafely(data: T, loggerActionSafely: ILoggerActionSafely<T>): T {
        try {
            return loggerActionSafely.doActionSafely()
        } catch (e: Exception) {
            loggerActionSafely.doActionError(e)
        }
        return data
    }

    private fun logInfo(content: String) {
        L.i(content)
    }

    class LoggerBuilder(override val tag: String? = null) : JobDelayerManager.JobBuilder {
        /**
         * Created on first use and shared by the append calls, buildJob and recycle; append and
         * buildJob lock on it.
         */
        private val sb by lazy {
            StringBuffer()
        }

        private fun append(prefix: String?, content: String?, vararg argv: Any?): LoggerBuilder {
            synchronized(sb) {
                var target = content
                // Formatting happens only when arguments are given, e.g. appendI("level:%s", 80)
                // adds "|level:80". Without arguments, content is added unchanged. A format
                // failure logs the error and adds an empty string.
                if (content != null && argv.isNotEmpty()) {
                    target = doActionSafely("", object : ILoggerActionSafely<String> {
                        override fun doActionSafely(): String {
                            return String.format(content, *argv)
                        }

                        override fun doActionError(e: Exception) {
                            L.e(content)
                            LogUtils.e(e)
                        }
                    })
                }
                if (prefix != null) {
                    sb.append(prefix)
                }
                // A null content is passed as-is to StringBuffer.append(String), which writes
                // "null".
                sb.append(target)
            }
            return this
        }

        /**
         * 通用日志(不加分隔符)
         */
        fun append(content: String?, vararg argv: Any?): LoggerBuilder {
            return append(null, content, *argv)
        }

        /**
         * 信息(以"|"隔开)
         */
        fun appendI(content: String?, vararg argv: Any?): LoggerBuilder {
            return append("|", content, *argv)
        }

        /**
         * 换行信息(以"\n"隔开)
         */
        fun appendLN(content: String?, vararg argv: Any?): LoggerBuilder {
            return append("\n", content, *argv)
        }

        fun build2LogI() {
            JobDelayerManager.postJobAutoCancel(this)
        }

        override fun buildJob(scope: CoroutineScope, finishAction: (JobDelayerManager.JobBuilder) -> Unit): Job {
            return scope.launch {
                val start = System.currentTimeMillis()
                L.d("postJobAutoCancel->buildJob->start:%s", start)
                // 协程延迟300ms再输出日志
                delay(DELAY_TIME)
                // delay throws when the job is cancelled, so a replaced job stops there; this
                // check also skips output if the job is cancelled after the delay returns.
                if (isActive) {
                    synchronized(sb) {
                        // With tag "BT" and buffer "|a|b" the output is "BT->|a|b"; with a null or
                        // empty tag only "|a|b" is printed.
                        val result = if (tag.isNullOrEmpty()) {
                            sb.toString()
                        } else {
                            "$tag->$sb"
                        }
                        logInfo(result)
                        // Runs under the buffer lock and only after output, so recycling clears
                        // exactly what was logged and no append can slip in between.
                        finishAction.invoke(this@LoggerBuilder)
                    }
                }
                L.d(
                    "postJobAutoCancel->buildJob->uniquelyId:%s,time:%s",
                    this@LoggerBuilder.uniquelyId, System.currentTimeMillis() - start
                )
            }
        }

        /**
         * Takes the text after the first "@" of toString(), e.g. "LoggerBuilder@1a2b" with tag
         * "BT" gives "BT@1a2b". If there is no "@", the whole string is used.
         */
        override val uniquelyId: String
            get() {
                val uniquely: Any = try {
                    val split = toString().split("@")
                    if (split.size >= 2) {
                        split[1]
                    } else {
                        split[0]
                    }
                } catch (e: Exception) {
                    L.e("getUniquelyId->e:%s", e.message)
                }
                return "$tag@$uniquely"
            }

        /**
         * Empties and shrinks the buffer so the same builder can collect new text.
         */
        override fun recycle() {
            try {
                L.d("postJobAutoCancel->LoggerBuilder->recycle->tag:%s", tag)
                sb.setLength(0)
                sb.trimToSize()
            } catch (e: Exception) {
                L.e("postJobAutoCancel->LoggerBuilder->recycle:%s", e.message)
            }
        }
    }
}
