package com.hihonor.intelligent.feature.privacyprotocol.presentation

import androidx.lifecycle.MutableLiveData
import com.hihonor.intelligent.contract.protocol.IProtocolHiboardState
import unnamed.MainThreadExecutor

/**
 * hiboard服务卡片状态
 */
object ProtocolHiboardStateManager : IProtocolHiboardState {
    /**
     * slide_in: 展开  slide_out: 收起
     */
    val hiboardState: MutableLiveData<String> by lazy { MutableLiveData("0") }

    /**
     * hiboard是否展开
     */
    fun isHiboardSlideIn(): Boolean = hiboardState.value == "1"

    /**
     * hiboard是否收起
     */
    fun isHiboardSlideOut(): Boolean = hiboardState.value == "3"

    /**
     * Codes are "0" at start, "1" slid in, "2" sliding and "3" slid out. During "0" or "2", both
     * checks above return false.
     */
    override fun onSlideIn() {
        // LiveData.setValue is only valid on the main thread, and each write is handed to
        // MainThreadExecutor.
        MainThreadExecutor.instance.execute { hiboardState.setValue("1") }
    }

    override fun onSliding() {
        MainThreadExecutor.instance.execute { hiboardState.setValue("2") }
    }

    override fun onSlideOut() {
        MainThreadExecutor.instance.execute { hiboardState.setValue("3") }
    }

}
