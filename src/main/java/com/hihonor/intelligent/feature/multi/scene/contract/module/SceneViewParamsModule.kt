/*
 * Pushes scene size values into FloorHeightConfig and tells the stack view when the width changes.
 * The person floor height is a property that reads and writes FloorHeightConfig directly.
 */
package com.hihonor.intelligent.feature.multi.scene.contract.module

import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.contract.ISceneViewParamsModule
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.feature.multi.scene.presentation.view.HiBoardStackView
import com.hihonor.servicecore.utils.Logger
import unnamed.FloorHeightConfig

class SceneViewParamsModule : ISceneViewParamsModule {
    override fun updateSceneWidth(width: Int) {
        // The width is stored before the view lookup, so it is recorded even when no stack view
        // can be notified.
        FloorHeightConfig.setSceneWidth(width)
        val stackView: RecyclerView? = CardListAdapter.getStackView()
        val adapter = stackView as? HiBoardStackView
        if (adapter is HiBoardStackView) {
            adapter.stackViewWidthChange() // 宽度变化
        } else {
            // Reached when the stack view is null or is not a HiBoardStackView.
            Logger.e(TAG, "HIBOARD_SCENE_SIZE updateSceneWidth, stackView is null")
        }
    }

    override var personFloorHeight: Int
        get() = FloorHeightConfig.getPersonFloorHeight()
        set(personFloorHeight) {
            FloorHeightConfig.setPersonFloorHeight(personFloorHeight)
        }

    companion object {
        private const val TAG = "SceneViewParamsModule"
    }
}
