/*
 * Declares the contract for a component that keeps named switch states as strings, publishes them
 * through LiveData and answers the home info-flow and slide-up questions. It also carries the
 * floor registration inherited from IamFloor.
 */
package com.hihonor.intelligent.contract.person

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.hihonor.intelligent.contract.floor.IamFloor

interface ISwitchesManager : IamFloor {
    fun update()
    fun updateSwitches(switches: ISwitches?)

    suspend fun update(switchKey: String, switchState: String): Boolean
    suspend fun sendPersonalizedRecommendationState(switchState: String)

    /**
     * Read-only here, unlike isShowUpstairs and showInfoFlowLiveData, which hand callers
     * MutableLiveData they can post to themselves.
     */
    fun switches(): LiveData<ISwitches>

    /**
     * 获取用户个人化设置
     */
    fun isShowUpstairs(): MutableLiveData<Boolean>

    //---------- 首页 信息流开关 -----------

    /**
     * 首页信息流打开
     */
    fun isShowInfoFlow(): Boolean

    /*首页信息流打开*/
    fun showInfoFlowLiveData(): MutableLiveData<Boolean>

    /**
     * 从系统服务获取信息流开关
     */
    fun remoteSwitchService(): Unit

    /*从个人设置回来更新开关*/
    fun updateSecondPageSwitch()

    /*是否允许上划信息流*/
    fun slideUpStatus(): Boolean

    /*允许信息流展示*/
    fun infoFlowStatus(): Boolean

    /*信息流是否最大*/
    fun infoFlowBiggest(): Boolean

    fun secondPageSwitch(): Boolean

    /*跳转个人设置*/
    fun jumpToPersonalSetting(context: Context)

    /*获取本地保存的开关*/
    suspend fun getLocalSwitchState(switchKey: String): String?

    suspend fun updateSwitchs(map: Map<String, String>): Boolean

    fun updateOneLocalSwitch(name: String, status: String)

}
