/*
 * Answers scroll and position queries on the scene card list by looking up the stack view and item
 * root from CardListAdapter on every call. When a view is missing, each method does nothing or
 * returns false or 0.
 */
package com.hihonor.intelligent.feature.scene2.contract.module

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.scene.contract.ISceneViewModule
import com.hihonor.intelligent.feature.scene2.presentation.adapter.CardListAdapter
import com.hihonor.intelligent.widget.SpringBackLayout
import unnamed.isAtStart
import unnamed.isScrolledToEnd

/**
 * 场景视图模块
 *
 */
class SceneViewModule : ISceneViewModule {

    override fun stopScroll() {
        getSceneStackView()?.stopScroll()
    }

    override fun isScrollToTop(): Boolean {
        return getSceneStackView()?.isAtStart() ?: false
    }

    override fun isScrollToBottom(): Boolean {
        return getSceneStackView()?.isScrolledToEnd() ?: false
    }

    /**
     * The fling is released only when the container is a SpringBackLayout, and any other ViewGroup
     * or null is ignored.
     */
    override fun startSpringBack() {
        (getSceneContainer() as? SpringBackLayout)?.releaseFling()
    }

    override val floorSceneTop: Int
        get() {

        return getSceneContainer()?.top ?: 0
    }

    private fun getSceneStackView(): RecyclerView? = CardListAdapter.getStackView()

    private fun getSceneContainer(): ViewGroup? = CardListAdapter.getItemRoot()

}
