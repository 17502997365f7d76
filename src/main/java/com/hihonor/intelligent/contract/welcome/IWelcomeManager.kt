/*
 * Exposes the welcome flow's state as an Int and as LiveData, along with a loading flag, and sets
 * up network and local state.
 */
package com.hihonor.intelligent.contract.welcome

import androidx.lifecycle.MutableLiveData

interface IWelcomeManager {
    /** 当前状态 */
    val state: Int

    /** 状态 LiveData */
    val stateLiveData: MutableLiveData<Int>

    /** 加载状态 LiveData */
    val loadingStateLiveData: MutableLiveData<Boolean>

    /** 系统是否有更新版本 */
    val systemIsUpdateVersion: Boolean

    /**
     * 初始化网络状态
     */
    fun initNetState()

    /**
     * 设置本地状态
     */
    fun setLocalState(): Boolean
}
