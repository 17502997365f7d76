/*
 * Passes one argument array along a list of observers in order, moving on only when the current
 * observer reports back. Each observer is stamped with the chain's version, so one version reaches
 * it at most once. The caller's callback hears success at the end of the list, or the first
 * failure.
 */
package com.hihonor.intelligent.core.base.dispatch.impl

import com.hihonor.intelligent.core.base.dispatch.api.BaseDispatchObserver
import com.hihonor.intelligent.core.base.dispatch.api.DispatchFinishedCallback
import com.hihonor.servicecore.utils.Logger

class DispatcherChain<T : BaseDispatchObserver>(
    private val version: Int,
    private val dispatcherChain: List<T>
) {
    /**
     * Only ever grows, so an instance walks its list once; any call after the end reports success
     * at once.
     */
    private var currentIndex = 0
    private var startTime: Long = 0
    fun dispatch(args: Array<Any?>, callBack: DispatchFinishedCallback?) {
        if (currentIndex < 0) {
            Logger.e(
                TAG,
                "DispatcherChain ruleChain size is " + dispatcherChain.size + ", curIndex " + currentIndex + " is illegal"
            )
            return
        }
        if (currentIndex == 0) {
            startTime = System.nanoTime()
        }
        if (currentIndex >= dispatcherChain.size) {
            callBack?.onDispatchFinished(true)
            return
        }
        val dispatchRule = dispatcherChain.getOrNull(currentIndex)
        if (dispatchRule != null) {
            // 只分发给尚未处理过当前版本的observer
            if (dispatchRule.lastVersion < version) {
                // The return below leaves the rest of the walk to this callback, so observers that
                // answer synchronously make dispatch recurse one level deeper per observer.
                dispatchRule.dispatch(args, object : DispatchFinishedCallback {
                    override fun onDispatchFinished(result: Boolean, message: String?) {
                        dispatchRule.lastVersion = version
                        if (!result) {
                            // 没有回调时继续向后分发
                            callBack?.let {
                                it.onDispatchFinished(result, message)
                                return
                            }
                        }
                        currentIndex++
                        dispatch(args, callBack)
                    }
                })
                return
            }
        }
        currentIndex++
        dispatch(args, callBack)
    }

    companion object {
        private const val TAG = "DispatcherChain"
    }
}
