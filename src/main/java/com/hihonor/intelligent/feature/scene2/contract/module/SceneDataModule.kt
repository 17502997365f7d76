/*
 * Serves the scene data contract from the SceneDataViewModel singleton, which is fetched lazily on
 * first access. The wallpaper bitmap, the card count and card count observation all read from or
 * delegate to that one view model.
 */
package com.hihonor.intelligent.feature.scene2.contract.module

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.scene.contract.ISceneDataModule
import com.hihonor.servicecore.utils.Logger
import unnamed.SceneDataViewModel
import unnamed.SceneNotifyContractData

/**
 * 场景数据模块实现
 *
 */
class SceneDataModule : ISceneDataModule {
    companion object {
        private const val TAG = "SceneDataModule"
    }

    private val viewModel by lazy {
        SceneDataViewModel.getInstance()
    }


    /**
     * The first time the view model's field is null, this creates an empty MutableLiveData on it,
     * so every later caller shares that same instance.
     */
    override val wallpaperBitmap: MutableLiveData<Bitmap>?
        get() {
        if (viewModel.wallpaperBitmap == null) {
            viewModel.wallpaperBitmap = MutableLiveData<Bitmap>()
        }
        return viewModel.wallpaperBitmap
    }

    override val cardNumber: Int
        get() = viewModel.cardNumber

    override fun sceneFloorExist(): Boolean {
        // A card count of 0 or less gives false, and a count of 1 or more gives true.
        return cardNumber > 0
    }


    override fun observeCardNumber(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        viewModel.observeCardNumber(lifecycleOwner, observer)
    }

    override fun selectNotifyCard(sceneNotifyData: SceneNotifyContractData) {
        Logger.d(TAG, "selectNotifyCard")

    }

    override fun setHighLightAnimationLiveData(isNotify: Boolean) {
        Logger.d(TAG, "setHighLightAnimationLiveData")
    }


}
