/*
 * Contract for the main page, building on IHiBoardStatusController. It inflates into a root view,
 * owns the main RecyclerView, and exposes content open, closed and expanded state, the vertical
 * scroll offset and the display mode. It also handles nested scrolling, padding, memory trimming,
 * content view add and remove, and permanent card jumps. animatingLiveData lets observers follow
 * animation state.
 */
package com.hihonor.intelligent.contract.maipage

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.intelligent.contract.base.IHiBoardStatusController
import com.hihonor.intelligent.contract.scene.common.listener.ScrollUpdateCallback

interface IMainPage : IHiBoardStatusController {
    val lastCardSize: Int
    val isContentExpend: Boolean
    val isContentClosed: Boolean
    val isContentOpened: Boolean
    var isInMoveChange: Boolean
    val isSceneRvScrollToBottomWhenOpened: Boolean
    var translationX: Float
    /**
     * Optional hook that takes a target and a type and returns an Int; null means no interceptor
     * is set.
     */
    var scrollInterceptor: ((target: Int, type: Int) -> Int)?
    val pullDownHandler: ((offset: Int, type: Int) -> Unit)?
    val updateCallback: ScrollUpdateCallback?
    val mainRv: RecyclerView
    /**
     * Mutable LiveData, so anyone holding this reference can set the animating flag as well as
     * observe it.
     */
    val animatingLiveData: MutableLiveData<Boolean>
    val verticalScrollOffset: Int
    val mainPageDisplayMode: Int
    fun inflate(root: ViewGroup, attachToRoot: Boolean): View
    fun addContentViewIfNecessary()
    fun removeContentView()

    fun checkSceneOpenCloseState()
    //是否有滑动卡片播放高光
    fun hasScrollYOYOCard(): Boolean

    fun hasContentView(): Boolean
    fun resetMainPage()
    /**
     * Both nested scroll methods return an Int for the caller to use after the scroll is applied.
     */
    fun nestedScrollY(y: Int, scrollType: Int): Int
    fun nestedScrollBy(dy: Int): Int
    fun hasMovedBySelected(): Boolean
    fun onAttachedToWindow()
    fun releaseRVScrollHandler()

    /**
     * 当app生命周期处于后台时调用
     */
    fun trimMemory(level: Int)

    fun setPadding(left: Int, top: Int, right: Int, bottom: Int)

    fun hideContentServiceView()

    /**
     * 卡片管理器 skipService 定点跳转的兼容（支持卡片定点转换效果）
     */
    fun skipServiceIdPermanent(
        nextServiceId: String,
        position: Int,
        startPosition: Int,
        skipSpace: Int
    )

    fun setPermanentRvScrollY(y: Int)
    /**
     * Lets callers check whether the page is currently being touched.
     */
    fun isUnderTouch(): Boolean
}
