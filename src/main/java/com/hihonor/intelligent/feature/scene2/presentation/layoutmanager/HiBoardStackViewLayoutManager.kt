/*
 * A vertical LinearLayoutManager that hands layout and scrolling to
 * SceneManager.currentSceneState, passing along itself and the adapter. layoutChildrenDefault and
 * scrollVerticallyDefault expose the stock LinearLayoutManager behaviour to that state. Vertical
 * scrolling is allowed only while the panel is not closed and slideLock is clear; horizontal
 * scrolling is always refused.
 */
package com.hihonor.intelligent.feature.scene2.presentation.layoutmanager

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.feature.scene2.presentation.adapter.HiBoardStackViewAdapter
import unnamed.DebugLogUtils
import unnamed.HiBoardSceneLogger
import unnamed.PanelAction
import unnamed.SceneManager
import unnamed.StatusParams2

/**
 * desc   : HiBoard 布局  管理器
 */
class HiBoardStackViewLayoutManager(context: Context, private val adapter: HiBoardStackViewAdapter) : LinearLayoutManager(context) {
    /**
     * Each assignment is forwarded to whichever scene state is current at that moment; a state
     * installed later does not receive it.
     */
    var layoutType = 0
        set(value) {
            field = value
            SceneManager.currentSceneState.setLayoutType(field)
        }

    override fun canScrollVertically(): Boolean {
        val panelAction = SceneManager.stateCode
        val notClosed = panelAction != PanelAction.CLOSE
        // A held slideLock blocks scrolling regardless of the panel state.
        val isSyncData = StatusParams2.slideLock.get()
        DebugLogUtils.logDebug("%s canScrollVertically=%s, isSyncData=%s", "HIBOARD_SCENE_ADAPTER", panelAction.name, isSyncData)
        return notClosed && !isSyncData
    }

    override fun layoutDecorated(child: View, left: Int, top: Int, right: Int, bottom: Int) {
        if (SceneManager.isScrolling) {
            DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT top=$top bottom=$bottom")
        }
        super.layoutDecorated(child, left, top, right, bottom)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // The state is read on every pass, so replacing SceneManager.currentSceneState changes the
        // layout on the next pass.
        val sceneState = SceneManager.currentSceneState
        HiBoardSceneLogger.debugAnimation("onLayoutChildren= $sceneState")
        sceneState.onLayoutChildren(recycler, state, this, adapter)
    }

    fun getLastVisibleOffset(): Int {
        // Returns the absolute top of the last visible child, for example 120 for a top of -120,
        // and returns 0 when no item is visible or its view is not attached.
        return findLastVisibleItemPosition().takeIf { it >= 0 }?.let { findViewByPosition(it)?.top?.let { kotlin.math.abs(it) } } ?: 0
    }

    override fun canScrollHorizontally(): Boolean = false

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        // The delegate must return the distance actually scrolled, as RecyclerView uses it to
        // decide on overscroll.
        return SceneManager.currentSceneState.scrollVerticallyBy(dy, recycler, state, this, adapter)
    }

    // 父类默认实现
    fun layoutChildrenDefault(recycler: RecyclerView.Recycler, state: RecyclerView.State) = super.onLayoutChildren(recycler, state)

    /**
     * Calling super bypasses the overrides above, so a scene state can use these methods without
     * recursing back into itself.
     */
    fun scrollVerticallyDefault(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int = super.scrollVerticallyBy(dy, recycler, state)

}
