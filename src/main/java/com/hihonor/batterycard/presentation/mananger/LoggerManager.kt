/*
 * Gathers log text in a builder and writes it as one info line after a short delay. Callers chain
 * append, appendI or appendLN, then call build2LogI, which hands the builder to
 * JobDelayerManager.postJobAutoCancel. buildJob launches a coroutine that waits DELAY_TIME
 * milliseconds, then logs the tagged buffer and passes the builder to finishAction. The buffer is
 * shared between the append calls and that coroutine, and both lock on it.
 */
package com.hihonor.batterycard.presentation.mananger

import com.hihonor.batterycard.presentation.utils.L
import com.hihonor.servicecore.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object LoggerManager {
    const val DELAY_TIME = 300L

    interface ILoggerActionSafely<T> {
        fun doActionError(e: Exception)

        fun doActionSafely(): T
    }

    class LoggerBuilder(override val tag: String? = null) :
        JobDelayerManager.JobBuilder {
        private val sb by lazy {
            StringBuffer()
        }


        /**
         * Args are formatted only when there are any, so a text holding "%" with no args is kept
         * as is; if String.format throws, the pattern is logged and an empty string follows the
         * prefix.
         */
        private fun append(prefix: String?, text: String?, vararg args: Any?): LoggerBuilder {
            synchronized(sb) {
                // A null text is appended as-is, so the buffer receives "null"
                sb.append(prefix ?: "").append(text?.let {
                    if (args.isNotEmpty()) doActionSafely(
                        "", object : ILoggerActionSafely<String> {
                            override fun doActionError(e: Exception) {
                                L.e(it)
                                LogUtils.e(e)
                            }

                            override fun doActionSafely(): String {
                                return String.format(it, *args)
                            }
                        }
                    ) else it
                })
            }
            return this
        }

        override fun recycle() {
            try {
                L.d("postJobAutoCancel->LoggerBuilder->recycle->tag:%s", tag)
                // Empties the buffer, and trimToSize then lets go of the capacity it had grown to.
                sb.setLength(0)
                sb.trimToSize()
            } catch (e: Exception) {
                L.e("postJobAutoCancel->LoggerBuilder->recycle:%s", e.message)
            }
        }

        /**
         * Takes the hash part of the default toString, so "LoggerBuilder@1a2b" with tag "Card"
         * gives "Card@1a2b"; a null tag gives "null@1a2b".
         */
        override val uniquelyId: String get() {
            val id: Any = try {
                val list = this.toString().split("@")
                if (list.size >= 2) {
                    list[1]
                } else list[0]
            } catch (e: Exception) {
                L.e("getUniquelyId->e:%s", e.message)
                Unit
            }
            return tag + "@" + id
        }

        fun append(text: String?, vararg args: Any?): LoggerBuilder {
            return append(null, text, *args)
        }

        fun appendI(text: String?, vararg args: Any?): LoggerBuilder {
            return append("|", text, *args)
        }

        fun appendLN(text: String?, vararg args: Any?): LoggerBuilder {
            return append("\n", text, *args)
        }

        override fun buildJob(
            scope: CoroutineScope,
            finishAction: (JobDelayerManager.JobBuilder) -> Unit
        ): Job {
            return scope.launch {
                val tt = System.currentTimeMillis()
                L.d("postJobAutoCancel->buildJob->start:%s", tt)
                delay(DELAY_TIME)
                // A job that has been cancelled writes nothing and does not call finishAction.
                if (isActive) {
                    synchronized(sb) {
                        val text: String =
                            if (tag.isNullOrEmpty()) sb.toString() else "$tag->$sb"
                        logInfo(text)
                        finishAction(this@LoggerBuilder)
                    }
                }
                L.d(
                    "postJobAutoCancel->buildJob->uniquelyId:%s,time:%s",
                    uniquelyId,
                    System.currentTimeMillis() - tt
                )
            }
        }

        fun build2LogI() {
            JobDelayerManager.postJobAutoCancel(this)
        }
    }

    /**
     * Any Exception from the action is passed to doActionError, and default is returned in its
     * place.
     */
    private fun <T> doActionSafely(default: T, safely: ILoggerActionSafely<T>): T {
        return try {
            safely.doActionSafely()
        } catch (e: Exception) {
            safely.doActionError(e)
            default
        }
    }

    private fun logInfo(text: String) {
        L.i(text)
    }

}
