/*
 * Serves the ISceneDataModule contract by reading and writing shared singletons. Card counts come
 * from CardStateProvider, layer counts from CardListAdapter and the closed flag from
 * SceneStateController. The wallpaper LiveData, the highlight LiveData and note selection go
 * through SceneViewModel. The module keeps no state of its own beyond lazy references to these
 * singletons.
 */
package com.hihonor.intelligent.feature.multi.scene.contract.module

import android.graphics.Bitmap
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.hihonor.intelligent.contract.scene.contract.ISceneDataModule
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.servicecore.utils.Logger
import unnamed.CardStateProvider
import unnamed.SceneNotifyContractData
import unnamed.SceneStateController
import unnamed.SceneViewModel

/**
 * 场景的状态和场景卡片相关数据
 */
class SceneDataModule : ISceneDataModule {

    private val viewModel by lazy {
        SceneViewModel.getInstance()
    }

    /**
     * LazyThreadSafetyMode.NONE does no locking, so unlike the synchronized default used for
     * viewModel, its first access is not guarded against concurrent callers.
     */
    private val cardNumberHolder by lazy(LazyThreadSafetyMode.NONE) {
        CardStateProvider.getInstance()
    }

    // 场景关闭时，若层数为1而卡片数大于1，以层数为准
    override val cardNumber: Int
        get() {
        val layerCount = CardListAdapter.getLayerCount()
        val cardNum = cardNumberHolder.getCardNumber()
        // Only a closed scene is adjusted: closed with 1 layer and 3 cards gives 1, while open
        // with the same counts, or closed with 2 layers and 3 cards, gives 3.
        if (SceneStateController.isClose()) {
            if (layerCount == 1 && cardNum > 1) {
                Logger.w(
                    TAG,
                    "HIBOARD_SCENE_ADAPTER layerCount=$layerCount, cardNum=$cardNum, not same in close"
                )
                return layerCount
            }
        }
        return cardNum
    }

    override val wallpaperBitmap: MutableLiveData<Bitmap>?
        get() {
        // Installs an empty MutableLiveData when the view model has none, then returns whatever
        // the view model holds after that.
        if (viewModel.getBitmap() == null) {
            viewModel.setBitmap(MutableLiveData())
        }
        return viewModel.getBitmap()
    }

    // viewModel.animatingLiveData
    override fun setHighLightAnimationLiveData(isStartAnimation: Boolean) {
        Logger.i(TAG, "highLight isStartAnimation=$isStartAnimation")
        // Assigning a LiveData value directly must happen on the main thread.
        SceneViewModel.getInstance().getAnimatingLiveData().value = isStartAnimation
    }

    // observeCardNumber cardNumberHolder
    override fun observeCardNumber(lifecycleOwner: LifecycleOwner, observer: Observer<Int>) {
        CardStateProvider.getInstance().observeCardNumber(lifecycleOwner, observer)
    }

    /**
     * 判断场景楼层是否存在
     */
    override fun sceneFloorExist(): Boolean {
        // Uses the raw provider count without the closed-scene layer adjustment that cardNumber
        // applies; zero cards gives false.
        return cardNumberHolder.getCardNumber() > 0
    }

    override fun selectNotifyCard(sceneNotifyData: SceneNotifyContractData) {
        SceneViewModel.getInstance().lazyNote.selectCard(
            sceneNotifyData.cardId,
            sceneNotifyData.timestamp
        )
    }

    companion object {
        private const val TAG = "SceneDataModule"
    }
}
