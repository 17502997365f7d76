/*
 * Declares the scene's data-state operations: selecting a notify card, observing the card count
 * through a lifecycle-bound observer, checking whether the scene floor exists, and exposing a
 * nullable wallpaper bitmap LiveData.
 */
package com.hihonor.intelligent.contract.scene.contract

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import unnamed.SceneNotifyContractData

/**
 * 场景数据状态模块：卡片数、背景图、高亮动画。
 */
interface ISceneDataModule {

    /** 通知卡片选中 */
    fun selectNotifyCard(notifyCard: SceneNotifyContractData)

    /** 订阅卡片数量变化 */
    fun observeCardNumber(lifecycleOwner: LifecycleOwner, observer: Observer<Int>)

    /** 场景楼层是否存在 */
    fun sceneFloorExist(): Boolean

    fun setHighLightAnimationLiveData(status: Boolean)

    /** 场景背景图 LiveData */
    val wallpaperBitmap: MutableLiveData<Bitmap>?

    /** 当前卡片数 */
    val cardNumber: Int
}
