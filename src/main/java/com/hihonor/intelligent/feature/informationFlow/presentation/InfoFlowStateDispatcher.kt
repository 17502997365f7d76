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

    override fun isInfoFlowOpen() = mInfoFlowOpen

    /**
     * The value is set on the main thread through the executor, so isInfoFlowFullScreen may still
     * return the old state right after this call.
     */
    override fun setInfoFlowFullScreen(isFullScreen: Boolean) {
        MainThreadExecutor.instance.execute {
            mIsFullScreen.value = isFullScreen
        }
    }

    /**
     * A null value counts as not full screen.
     */
    override fun isInfoFlowFullScreen() = mIsFullScreen.value == true
}
