/*
 * Keeps one process-wide list of account observers and sends account-cleared and
 * account-dialog-shown events to them. Registering an observer that is already present, or
 * removing one that is absent, only logs, and so does a dispatch when no observers are registered.
 */
package com.hihonor.intelligent.feature.workspace.presentation

import com.hihonor.intelligent.contract.base.IAccountDispatcher
import com.hihonor.intelligent.contract.base.IAccountObserver
import com.hihonor.servicecore.utils.LogUtils

object AccountDispatcher : IAccountDispatcher {
    /**
     * Created on first use; membership checks use equals, so an observer equal to one already held
     * is not added a second time.
     */
    private val mObservers: MutableList<IAccountObserver> by lazy { ArrayList<IAccountObserver>() }

    override fun dispatchAccountClearedEvent() {
        when {
            mObservers.isEmpty() -> {
                LogUtils.d("No active observers")
            }

            else -> {
                // Observers are called in the order they were registered.
                mObservers.forEach { it.onAccountCleared() }
            }
        }
    }

    override fun registerObserver(observer: IAccountObserver) {
        when {
            mObservers.contains(observer) -> {
                LogUtils.d("Observer exist")
            }

            else -> {
                mObservers.add(observer)
            }
        }
    }

    override fun removeObserver(observer: IAccountObserver) {
        when {
            mObservers.contains(observer).not() -> {
                LogUtils.d("Observer not exist")
            }

            else -> {
                mObservers.remove(observer)
            }
        }
    }

    /**
     * 分发弹框显示事件
     */
    override fun dispatchAccountDialogShownEvent() {
        when {
            mObservers.isEmpty() -> {
                LogUtils.d("No active observers")
            }

            else -> {
                mObservers.forEach { it.onAccountDialogShown() }
            }
        }
    }
}
