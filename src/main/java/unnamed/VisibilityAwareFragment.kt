/*
 * Base fragment that tracks whether it is really shown by combining hidden state, user-visible
 * hint, parent visibility, pause, stop and resume. Each change funnels into dispatchVisibility,
 * which stamps the show time and, on hide, writes the shown duration to startTime and passes
 * trackParams to addEventParams. Hint changes are reported only after setPatternInitialized(true),
 * and onResume re-shows only once a hint has arrived. A hint set while the parent is not visible
 * is held in pendingVisibleHint and replayed by the parent's dispatchChildVisibility. It also
 * adopts a parent HnBlurBasePattern and binds it to a swipe-refresh RecyclerView.
 */
package unnamed

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewParent
import androidx.annotation.CallSuper
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.feed.widget.HwSwipeRefreshLayout
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.hnblurbasepattern.widget.HnPatternHelper
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern

abstract class VisibilityAwareFragment : BaseTrackFragment() {
    var blurPattern: HnBlurBasePattern? = null
        get() {
            return field
        }
        private set

    // 从未赋值的 lateinit 属性，访问即抛出异常
    val correctedLifecycleOwner: LifecycleHolder
        get() = throw UninitializedPropertyAccessException("lateinit property mCorrectedLifecycleOwner has not been initialized")

    private var isPreloaded = false
    private var showStartTime: Long = 0L
    private var isFragmentVisible = false
    private var isPatternReady = false
    private var hasUserVisibleHint = false
    private var pendingVisibleHint = false
    private var isFragmentShowing = false
    /**
     * True until the first visible dispatch or until the fragment is marked preloaded; passed to
     * onShowStateChanged as isFirstShow.
     */
    private var mFirstShow = true
    private val trackParams = LinkedHashMap<String, String>()

    open fun needsLazyLoad(): Boolean {
        return false
    }

    fun isPreloadedState(): Boolean {
        return isPreloaded
    }

    fun setPreloaded(preloaded: Boolean) {
        isPreloaded = preloaded
        // A preloaded fragment's first later showing is not reported as a first show.
        if (preloaded && mFirstShow) {
            mFirstShow = false
        }
    }

    fun isPatternInitialized(): Boolean {
        return isPatternReady
    }

    fun setPatternInitialized(initialized: Boolean) {
        isPatternReady = initialized
    }

    fun isFirstVisible(): Boolean {
        return mFirstShow
    }

    fun isViewCreated(): Boolean {
        return hasUserVisibleHint
    }

    fun isVisibleNow(): Boolean {
        return isFragmentVisible
    }

    open fun onVisibilityChanged(isVisible: Boolean) {}

    @CallSuper
    open fun onShowStateChanged(isVisible: Boolean, isFirstShow: Boolean) {
        Logger.d("isFragmentShowing ${javaClass.simpleName}----$isVisible")
        isFragmentShowing = isVisible
    }

    fun dispatchVisibility(isVisible: Boolean, isFirstShow: Boolean) {
        isFragmentVisible = isVisible

        if (isVisible) {
            showStartTime = System.currentTimeMillis()
            onShowStateChanged(isVisible = true, isFirstShow = isFirstShow)
            // Cleared only after the callback, so the callback still receives the isFirstShow
            // value that was passed in.
            mFirstShow = false
        } else {
            // For example, shown at 1000 ms and hidden at 4000 ms gives 3000. If showStartTime is
            // still 0 because the fragment was never shown, the callback and tracking are skipped,
            // but startTime is still written.
            startTime = System.currentTimeMillis() - showStartTime
            if (showStartTime > 0L) {
                onShowStateChanged(isVisible = false, isFirstShow = isFirstShow)
                addEventParams(trackParams)
            }
        }
    }

    /**
     * 页面未隐藏且菜单可见时，回调当前的 HnBlurBasePattern
     */
    open fun onBlurPatternAttached(mParentBasePattern: HnBlurBasePattern) {}

    /**
     * 父级视图为 HnBlurBasePattern 时，保存并初始化该实例
     */
    fun bindBlurPattern(inflate: View?) {
        val tempBlurPattern: ViewParent? = inflate?.parent //获取父级视图
        if (tempBlurPattern is HnBlurBasePattern) {
            val hnBlurPattern: HnBlurBasePattern = tempBlurPattern
            /**
             *
             * 本场景为通过查询父级方案，查询HnBlurBasePattern，
             * 父级View  是HnBlurBasePattern时需要按照此方式获取。
             * 父级view不是HnBlurBasePattern时，此处不做处理
             **/
            this.blurPattern = hnBlurPattern
            // Real-time blur is enabled only where BlurUtil reports support for it.
            this.blurPattern?.isBlurEnabled = BlurUtil.isSupportRealTimeBlur
            this.blurPattern?.setNeedAvoidHorizontal(false)
            this.blurPattern?.setShowStatusBarLandscape(true)
        }
    }


    fun dispatchChildVisibility(isVisible: Boolean) {
        for (fragment in childFragmentManager.fragments) {
            if (fragment is VisibilityAwareFragment) {
                // Restores a child hint that was suppressed when this parent hid, or suppresses a
                // visible child's hint and marks it pending; other children are left alone.
                if (isVisible && fragment.pendingVisibleHint) {
                    fragment.pendingVisibleHint = false
                    fragment.userVisibleHint = true
                } else if (!isVisible && fragment.userVisibleHint) {
                    fragment.pendingVisibleHint = true
                    fragment.userVisibleHint = false
                }
            }
        }
    }

    override fun onDestroyView() {
        // Reset so a recreated view must get a new hint and be marked pattern-ready before
        // visibility callbacks fire again.
        hasUserVisibleHint = false
        isFragmentVisible = false
        isPatternReady = false
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hidden changes skip the isPatternReady and hint checks that setUserVisibleHint applies.
        isFragmentVisible = !hidden
        onVisibilityChanged(isFragmentVisible)
        dispatchVisibility(isFragmentVisible, mFirstShow)
    }

    fun dispatchVisibilityHidden() {
        // Acts only while counted visible, so onPause followed by onStop reports the hide once.
        if (userVisibleHint && isFragmentVisible) {
            onVisibilityChanged(false)
            dispatchVisibility(false, mFirstShow)
        }
    }

    override fun onPause() {
        super.onPause()
        dispatchVisibilityHidden()
    }

    override fun onResume() {
        super.onResume()
        // hasUserVisibleHint requires a hint since creation or the last onDestroyView; without it,
        // a resume before any hint would report the fragment as shown.
        if (userVisibleHint && !isFragmentVisible && hasUserVisibleHint) {
            onVisibilityChanged(true)
            dispatchVisibility(true, mFirstShow)
        }
    }

    override fun onStop() {
        super.onStop()
        Logger.d("onStop")
        dispatchVisibilityHidden()
    }

    @SuppressLint("RestrictedApi")
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        // Subclasses get the blur pattern only when the fragment is both not hidden and
        // menu-visible.
        if (!isHidden && isMenuVisible) {
            blurPattern?.let {
                onBlurPatternAttached(it)
            }
        }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A child cannot be visible while its parent's hint is false, so the hint is reverted and
        // kept pending for the parent to restore.
        if (isVisibleToUser && parentFragment != null && !requireParentFragment().userVisibleHint) {
            pendingVisibleHint = true
            super.setUserVisibleHint(false)
            Logger.d("setUserVisibleHint  parentFragment is not showing")
            return
        }
        if (activity != null && childFragmentManager.fragments.size > 0) {
            dispatchChildVisibility(isVisibleToUser)
        }
        // Set before the isPatternReady check, so an early hint still lets onResume show the
        // fragment later.
        hasUserVisibleHint = true
        if (!isPatternReady) {
            return
        }
        // Only real transitions are dispatched; repeating the same hint value does nothing.
        if (!isFragmentVisible && isVisibleToUser) {
            onVisibilityChanged(true)
            dispatchVisibility(true, mFirstShow)
        } else if (isFragmentVisible && !isVisibleToUser) {
            onVisibilityChanged(false)
            dispatchVisibility(false, mFirstShow)
        }
    }

    @SuppressLint("RestrictedApi")
    fun patternHelperBindSwipeAndRecyclerView(
        swipeRefreshLayout: HwSwipeRefreshLayout?,
        recyclerView: RecyclerView?,
        paddingView: View? = recyclerView,
    ) {
        // Nothing is bound unless both views are given, and nothing happens without a blurPattern.
        if (recyclerView == null || swipeRefreshLayout == null) return
        blurPattern?.let {
            // Padding is applied even when hidden or not menu-visible; the scroll binding and
            // refresh distance are applied only when shown.
            it.setPaddingForView(paddingView)// 统一处理设置padding逻辑
            if (!this.isHidden && this.isMenuVisible)  {
                // 页面滑动时自动调整pattern
                HnPatternHelper.bindRecyclerView(recyclerView, it)
                // 监听布局高度变换回调
                it.setContainerMeasuredCallBack {
                    // 按顶部容器高度设置刷新距离
                    swipeRefreshLayout.setRefreshLayoutTopDistance(
                        it.topContainerHeight
                    )
                }
            }
        }
    }
}
