package com.hihonor.intelligent.feature.informationFlow.presentation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hihonor.intelligent.contract.base.IInfoFlowStateDispatcher

import unnamed.MainThreadExecutor

class InfoFlowStateDispatcher : IInfoFlowStateDispatcher {

    override val infoFlowFullScreenLiveData: LiveData<Boolean>
        get() = mIsFullScreen

    /**
     *信息流是否开启
     */
    private var mInfoFlowOpen = false

    /**
     *信息流是否添加
     */
    private var mHasInfoFlow = false

    /**
     *全屏状态
     */
    private val mIsFullScreen by lazy { MutableLiveData(false) }

    override fun setInfoFlowIsAdded(added: Boolean) {
        mHasInfoFlow = added
    }

    override fun hasInfoFlow() = mHasInfoFlow

    override fun setInfoFlowIsOpen(open: Boolean) {
        mInfoFlowOpen = open
    }

    override val isInfoFlowOpen: Boolean
        get() = mInfoFlowOpen

    /**
     * The value is set on the main thread through the executor, so isInfoFlowFullScreen may still
     * return the old state right after this call.
     */
    override var isInfoFlowFullScreen: Boolean
        get() = mIsFullScreen.value == true
        set(isFullScreen) {
            MainThreadExecutor.instance.execute {
                mIsFullScreen.value = isFullScreen
            }
        }
}
