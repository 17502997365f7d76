/*
 * Acts on the scene views that CardListAdapter exposes statically: the root container and the
 * RecyclerView stack. Either lookup may return null, and each member then falls back to 0, to
 * false or to doing nothing instead of failing.
 */
package com.hihonor.intelligent.feature.multi.scene.contract.module

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.contract.ISceneViewModule
import com.hihonor.intelligent.feature.multi.scene.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.widget.SpringBackLayout
import unnamed.isAtStart
import unnamed.isScrolledToEnd

/**
 * 场景View的操作
 */
class SceneViewModule : ISceneViewModule {

    override val floorSceneTop: Int
        get() {
        return getSceneContainer()?.top ?: 0
    }

    override fun isScrollToBottom(): Boolean {
        return getSceneStackView()?.isScrolledToEnd() ?: false
    }

    override fun isScrollToTop(): Boolean {
        return getSceneStackView()?.isAtStart() ?: false
    }

    override fun startSpringBack() {
        val target = getSceneContainer()
        // Only a SpringBackLayout root can release its fling; any other root, or a null one, is
        // ignored.
        if (target is SpringBackLayout) {
            target.releaseFling()
        }
    }

    override fun stopScroll() {
        getSceneStackView()?.stopScroll()
    }

    private fun getSceneContainer(): View? {
        return CardListAdapter.getRootView()
    }

    private fun getSceneStackView(): RecyclerView? {
        return CardListAdapter.getStackView()
    }
}
