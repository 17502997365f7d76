/*
 * Tracks an app icon's download or update state and draws progress animations and a new-app notice
 * over the icon. updateDownloadInfo copies the resource's ScheduleData into mDownLoadInfo and
 * mStatus. checkDownloadInfo then runs a chain of gates before startAnimate hands the data to
 * downloadViewAnimatorManager, and onDraw asks that manager to paint. Attaching or refreshing
 * registers pagerObserver on the folder's span-count LiveData, which keeps mCurrentViewMode and
 * mLastViewMode current and re-runs the check. Detaching unregisters the observer and stops the
 * animation. Click and long-click handling read the same status to consume taps or show a wait
 * toast.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.View
import android.widget.Toast

import androidx.lifecycle.Observer

import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger

import unnamed.AndroidUtil3
import unnamed.ScheduleData
import unnamed.AppManagers
import unnamed.AppResourceHolder
import unnamed.AppResourceSource
import unnamed.DownloadIconProvider
import unnamed.IconAnimateHelper
import unnamed.DownloadViewAnimatorManager
import unnamed.LauncherInterfaceManager
import unnamed.ToastHelper
import unnamed.observeForeverOnMain
import unnamed.removeObserverOnMain

open class DownloadAppResourceView: BaseAppResourceView {
    /**
     * Cached download status, where -1 means none and 0..12 counts as valid. It is written by
     * updateDownloadInfo and reset to -1 by onDraw and hasValidDownloadInfo when mDownLoadInfo is
     * null.
     */
    internal var mStatus: Int? = -1
    internal var mDownLoadInfo: ScheduleData? = null
    /**
     * Shared by every notice draw: the xfermode is set and cleared within each draw, and the whole
     * paint is reset when a running animation is cancelled.
     */
    private val mPaint = Paint()
    /**
     * 动画管理器，负责进度条绘制、动画执行和状态管理
     * 使用懒加载模式，在首次使用时初始化
     * 管理下载图标的动画效果和进度显示
     */
    private val downloadViewAnimatorManager by lazy(DownloadIconProvider(this))
    /**
     * 页面视图模式变化观察者，用于响应 FolderViewModel 的状态变化
     * 使用懒加载模式，在首次使用时初始化
     * 确保视图状态与 ViewModel 数据保持同步
     */
    private val pagerObserver by lazy {
        // The old mode moves to mLastViewMode only if the current mode was not -1. Example:
        // current -1, then 2 arrives, so last stays 0 and current becomes 2. Then 1 arrives, so
        // last becomes 2 and current becomes 1. The check runs even when the mode is unchanged.
        Observer<Int> { mode ->
            if (mode != mCurrentViewMode) {
                if (mCurrentViewMode != -1) {
                    mLastViewMode = mCurrentViewMode
                }
                mCurrentViewMode = mode
            }
            checkDownloadInfo("onFolderChange", false)
        }
    }
    /**
     * 之前页面的视图模式，用于记录上一次的视图状态
     * 默认为 0
     * 用于判断页面切换时的视图模式变化
     */
    internal var mLastViewMode = 0
    /**
     * 当前页面的视图模式，用于记录当前的视图状态
     * 默认为无效视图模式 -1
     * 用于判断页面切换时的视图模式变化
     */
    private var mCurrentViewMode = -1
    /**
     * 动画监听器
     */
    private val animatorListener = AppResourceHolder(this)
    /**
     * Set only when enableHardwareLayer actually switches to a hardware layer. drawNewAppNotice
     * clears it once, when it reverts the layer.
     */
    private var mLayerTypePending = false

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Always returns true. If the base load fails while the status is in 0..12 and the create time
     * is at most 0 (null counts as 0), a default icon is applied. A null status skips this
     * fallback.
     */
    override fun applyAppIcon(): Boolean {
        val downloadState = (appResource?.getExtra())?.getStatus()
        if (!super.applyAppIcon()) {
            // 添加检测逻辑，如果在页面切换的时候出现了空位置没加载到图标，这里要兜底加载默认
            if (downloadState in 0..12 && (appResource?.getCreateTime() ?: 0L) <= 0L) {
                val currentPagePosition = mCurrentPagePosition
                val appName = appResource?.appName()
                val iconHash = appResource?.getIconUrl()
                Logger.d("DownloadAppResourceView", "drawDownLoadIcon fail setDefaultIcon current page Position $currentPagePosition appName:$appName appIconHash:$iconHash end")
                val bitmap = AndroidUtil3.getDefaultAppIcon()
                if (bitmap != null) {
                    setSizedIcon(BitmapDrawable(resources, bitmap))
                }
            }
        }
        return true
    }

    @SuppressLint("SuspiciousIndentation")
    fun drawNewAppNotice(canvas: Canvas?) {
        if (canvas == null) {
            return
        }
        // Only status 12 shows the notice. The bitmap is clipped to an iconSize square, centred
        // horizontally and placed at paddingTop. Example: width 200 and iconSize 120 give startX
        // 40 when scrollX is 0.
        if (mStatus == 12) {
            if (downloadViewAnimatorManager.hasExecuteAnimate) {
                val iconWidth = iconSize
                // Counted on every frame drawn while the animation has executed.
                downloadViewAnimatorManager.targetCount++
                val scrollX = scrollX
                val scrollY = scrollY
                val yOffset = paddingTop
                val startX = scrollX + (width - iconWidth) / 2
                val startY = scrollY + yOffset
                canvas.save()
                canvas.translate(startX.toFloat(), startY.toFloat())
                canvas.clipRect(0, 0, iconWidth, iconWidth)
                // 设置动画偏移
                val offsetX = downloadViewAnimatorManager.offsetX
                val offsetY = downloadViewAnimatorManager.offsetY
                // 应用偏移量
                canvas.translate(offsetX.toFloat(), offsetY.toFloat())
                mPaint.isFilterBitmap = false
                // SRC_ATOP draws the notice only where pixels already exist, so it must run after
                // the icon has been drawn.
                mPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP))
                val newAppNoticeIcon = IconAnimateHelper
                    .getCachedIcon(context, R.drawable.magic_library_new_app_notice, iconWidth)
                if (newAppNoticeIcon != null) {
                    canvas.drawBitmap(newAppNoticeIcon, 0F, 0F, mPaint)
                }
                mPaint.xfermode = null
                canvas.restore()
            } else {
                // After more than two animations, hardware rendering is dropped once. The call is
                // posted so the layer type does not change in the middle of a draw.
                if (mLayerTypePending && downloadViewAnimatorManager.animateCount > 2) {
                    mLayerTypePending = false
                    post(object : Runnable {
                        override fun run() {
                            setLayerType(LAYER_TYPE_NONE, null)
                        }
                    })
                }
            }
        }
    }


    /**
     * For status 10 the cached state is re-checked and redrawn. The observer is only registered
     * when valid download info exists.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mStatus != 10) {
            updateDownloadInfo()
        } else {
            checkDownloadInfo("onAttachedToWindow", false)
            postInvalidate()
        }
        if (!hasValidDownloadInfo()) {
            return
        }
        folderViewModel.getSpanCountLiveData().observeForeverOnMain(pagerObserver)
    }

    /**
     * Pairs with the observer registration made in onAttachedToWindow and refreshIcon.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimate("onDetached")
        folderViewModel.getSpanCountLiveData().removeObserverOnMain(pagerObserver)
    }

    /**
     * super.onDraw runs first so the icon pixels exist for SRC_ATOP. Progress is drawn only for a
     * create time of at most 0 and a status the manager accepts, with the line synced first for
     * status 4.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val downLoadInfo = mDownLoadInfo
        if (downLoadInfo != null) {
            if (downloadViewAnimatorManager.isStatusInRange()) {
                if (((appResource?.getCreateTime() ?: 0L)) <= 0L) {
                    if (downLoadInfo.getStatus() == 4) {
                        downloadViewAnimatorManager.syncLine()
                    }
                    downloadViewAnimatorManager.draw(canvas, this)
                    downloadViewAnimatorManager.drawPausedState(canvas, this)
                }
            }
            drawNewAppNotice(canvas)
        } else {
            // With no download info, the status is cleared and any running animation is cancelled
            // along with both paints.
            mStatus = -1
            if (downloadViewAnimatorManager.isAnimating()) {
                downloadViewAnimatorManager.cancelAnimation()
                mPaint.reset()
                IconAnimateHelper.resetPaint()
            }
        }
        // Runs only when mStatus is -1, so after a reset above it draws the static state in the
        // same frame.
        drawPendingAnimation(canvas)
        drawRedDotBadge(canvas)
        drawAppFlag(canvas)
    }

    fun drawPendingAnimation(canvas: Canvas) {
        if (mStatus != -1) return

        downloadViewAnimatorManager.drawStatic(canvas, this)
    }

    override fun onVisibilityChanged(changedView: android.view.View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Becoming invisible stops the animation only for status 12, and never at page position 2.
        if (visibility == INVISIBLE) {
            val currentPagePosition = mCurrentPagePosition
            if (currentPagePosition == 2) {
                return
            }
            if (mStatus == 12) {
                stopAnimate("onVisibilityChanged")
            }
        }
    }

    /**
     * Returning true lets the click proceed. Missing resource or extra data passes the click
     * through. A create time of at most 0 routes to download handling; otherwise only the updating
     * state is checked.
     */
    fun performClickJump(): Boolean {
        val appResource = appResource ?: return true
        val repeatClick = (appResource.getExtra()) ?: return true
        val res = if (((appResource.getCreateTime()) <= 0L)) {
            handleDownloadClick(repeatClick)
        } else {
            checkUpdatingState((repeatClick.getStatus()))
        }
        if (!res) {
            val appName = appResource.appName()
            val state = mDownLoadInfo?.getStatus()?.toString()
            Logger.d("DownloadAppResourceView", "setOnClickListener jump fail appName = $appName downloadState=$state")
        }
        return res
    }

    /**
     * Statuses 1, 2 and 4 send a control request and consume the click. Status 10 consumes it
     * silently, and every other status passes.
     */
    fun handleDownloadClick(downLoadInfo: ScheduleData): Boolean {
        return when (downLoadInfo.getStatus()) {
            1,
            2,
            4 -> { controlDownloadingApp(downLoadInfo); false }

            10 -> false

            else -> true
        }
    }

    fun checkUpdatingState(status: Int): Boolean {
        // Status 10 shows the updating-wait toast and blocks the click.
        return if (status == 10) {
            val text = context.resources.getString(R.string.magic_library_updating_wait)
            ToastHelper.showToast(context, text, Toast.LENGTH_SHORT)
            false
        } else {
            true
        }
    }

    fun isAnimateBlocked(): Boolean {
        // Blocks the animation when the manager is not resumed, is updating, has already executed,
        // or is still animating.
        return (!downloadViewAnimatorManager.resumed.get() ||downloadViewAnimatorManager.isUpdating() ||
                downloadViewAnimatorManager.hasExecuteAnimate || downloadViewAnimatorManager.isAnimating())
    }

    /**
     * Resets mStatus to -1 when the info is null. Info whose status is outside 0..12 returns false
     * but leaves mStatus as it was.
     */
    fun hasValidDownloadInfo(): Boolean {
        if (mDownLoadInfo != null) {
            if (mStatus in 0..12) {
                return true
            }
        } else {
            mStatus = -1
        }
        return false
    }

    fun controlDownloadingApp(downLoadInfo: ScheduleData?) {
        try {
            // Status 4 maps to control type 2 and anything else to 1. Null info still sends type 1
            // with an empty bundle.
            val controlType = if (downLoadInfo?.getStatus() == 4) 2 else 1
            val bundle =
                Bundle().apply {
                    downLoadInfo?.let {
                        putInt("downloadState", it.getStatus())
                        putFloat("downloadProgress", it.getRatio())
                        putString("downloadIcon", it.getSummary())
                        putString("packageName", it.packageName())
                        putString("appName", it.appName())
                    }
                }
            LauncherInterfaceManager.getInstance().controlDownloadingApp(bundle, controlType) {
                Logger.d("DownloadAppResourceView", "controlDownloadingApp result: $it")
            }
        } catch (e: Exception) {
            Logger.e("DownloadAppResourceView", "controlDownloadingApp fail ${e.message}")
        }
    }



    override fun onIconSizeChanged() {
        // The new width reaches the manager, and the line position resets to -1, before the base
        // class reacts.
        downloadViewAnimatorManager.setWidth(iconSize)
        resetAnimatorProgress()
        super.onIconSizeChanged()
    }

    fun resetAnimatorProgress() {
        downloadViewAnimatorManager.resetLinePosition(-1f, -1)
    }

    /**
     * Returns this whatever the base call returned. Each valid refresh registers the observer
     * again.
     */
    override fun refreshIcon(from: String): View? {
        super.refreshIcon(from)
        checkDownloadInfo("invalidateView", false)
        if (hasValidDownloadInfo()) {
            folderViewModel.getSpanCountLiveData().observeForeverOnMain(pagerObserver)
        }
        postInvalidate()
        return this
    }

    /**
     * 当前视图模式是否接受跳转动画
     */
    fun isAnimateModeAllowed(targetPage: Int): Boolean {
        // Targets 0 and 1 are always allowed. Otherwise mode 1 allows only target 3 and mode 2
        // only target 2. Example: mode 1 with target 2 gives false.
        return when (targetPage) {
            0, 1 -> true
            else -> when (mCurrentViewMode) {
                1 -> targetPage == 3
                2 -> targetPage == 2
                else -> false
            }
        }
    }

    /**
     * The gates run in order: refresh, valid info, hardware layer, log, blocked state, then show
     * conditions when resuming. Status 12 adds glass-bar, count and interval limits before
     * startAnimate.
     */
    public fun checkDownloadInfo(from: String, onResume: Boolean) {
        updateDownloadInfo()
        if (!hasValidDownloadInfo()) {
            return
        }
        enableHardwareLayer()

        val hashCode = appResource?.hashCode()
        val appName = appResource?.appName()
        val status = mStatus
        val currentPagePosition = mCurrentPagePosition
        val currentViewMode = mCurrentViewMode
        val lastViewMode = mLastViewMode
        val isOnResume = downloadViewAnimatorManager.resumed.get()
        val updateStatus = downloadViewAnimatorManager.isUpdating()
        val hasExecuteAnimate = downloadViewAnimatorManager.hasExecuteAnimate
        val isActive = downloadViewAnimatorManager.isAnimating()
        Logger.d("DownloadAppResourceView", "checkDownloadInfo from=$from hashCode=$hashCode appName=$appName mStatus=$status mCurrentPagePosition=$currentPagePosition mCurrentViewMode=$currentViewMode mLastViewMode=$lastViewMode " + "onResume=$onResume isOnResumeStatus=$isOnResume isUpdateStatus =$updateStatus mHasExecuteAnimate=$hasExecuteAnimate isActive=$isActive")
        if (isAnimateBlocked()) {
            Logger.d("DownloadAppResourceView", "checkDownloadInfo app=${appResource?.appName()} cannot start animate of status is false")
            return
        }

        if (onResume && !checkAnimateShowAble()) {
            Logger.d("DownloadAppResourceView", "checkDownloadInfo app=${appResource?.appName()} cannot start animate of !checkAnimateShowAble")
            return
        }
        if (mStatus == 12) {
            // 玻璃栏逻辑 拿到玻璃栏动画状态
            val checkGlassAnimateDoing = AppManagers.getInstance().appAnimateManager.get().onDragDrop(appResource, mCurrentPagePosition)
            Logger.d("DownloadAppResourceView", "checkDownloadInfo checkGlassAnimateDoing=$checkGlassAnimateDoing")
            // An active glass animation is ignored only on resume at a first-load position.
            // Example: onResume true, page 0 and both modes 0 lets it through.
            if ((!isFirstLoadPosition(mCurrentPagePosition) || !onResume) && checkGlassAnimateDoing == true) {
                Logger.d("DownloadAppResourceView", "checkDownloadInfo app=${appResource?.appName()} cannot start animate of hsGlassAnimateDoing")
                return
            }
            // Capped at three runs. updateDownloadInfo resets the count only for statuses 0..11,
            // so status 12 keeps its count.
            if (downloadViewAnimatorManager.animateCount >= 3) {
                Logger.d("DownloadAppResourceView", "checkDownloadInfo app=${appResource?.appName()} cannot start animate of out animateCount")
                return
            }
            // 玻璃栏新增动效播放时间间隔
            val checkGlassAnimateTimeAble = AppManagers.getInstance().appAnimateManager.get().canDrag(appResource)
            if (!checkGlassAnimateTimeAble) {
                Logger.d(
                    "DownloadAppResourceView", "checkDownloadInfo app=${appResource?.appName()} checkGlassAnimateTimeAble false")
                return
            }
        }

        startAnimate(from)
    }


    /**
     * 启用硬件加速层，提升动画性能
     */
    fun enableHardwareLayer() {
        // Only a real switch to a hardware layer marks the layer for later reversion.
        if (layerType != LAYER_TYPE_HARDWARE) {
            mLayerTypePending = true
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }
    }

    /**
     * 加载图标尺寸
     * 在图标尺寸为0时调用
     */
    fun loadIconSize() {
        // Measures the notice drawable at iconSize to fill mIconWidth and mIconHeight for
        // setSizedIcon. A null result leaves both unchanged.
        val icon = IconAnimateHelper.createIconFromDrawable(context, R.drawable.magic_library_new_app_notice, iconSize)
        if (icon != null) {
            mIconWidth = icon.width
            mIconHeight = icon.height
        }
    }

    /**
     * 开始动画
     * 下载状态为 -1 时不启动动画
     */
    public fun startAnimate(from: String) {
        // Null info is only logged, so prepare may still receive null.
        if (mDownLoadInfo == null) {
            Logger.d("DownloadAppResourceView", "startAnimate mDownLoadInfo is null")
        }
        val hashCode = appResource?.hashCode()
        val appName = appResource?.appName()
        val currentPagePosition = mCurrentPagePosition
        val downloadStatus = mStatus
        val progress = mDownLoadInfo?.getRatio()

        Logger.d("DownloadAppResourceView", "startAnimate from=$from " + "appName=$hashCode $appName "
                + "mCurrentPagePosition=$currentPagePosition mDownloadStatus=$downloadStatus progress=$progress")

        // Only a present status of -1 stops the start.
        if (mDownLoadInfo != null) {
            val status = mDownLoadInfo?.getStatus()
            if (status == -1) {
                Logger.d("DownloadAppResourceView", "startAnimate ${mDownLoadInfo?.appName()} downLoadState=-1 return")
                return
            }
        }
        enableHardwareLayer()
        // If either dimension is zero, the size is loaded before preparing.
        if (iconDimensions.first == 0 || iconDimensions.second == 0) {
            loadIconSize()
        }
        downloadViewAnimatorManager.prepare(from, mDownLoadInfo)
    }

    /**
     * 停止动画
     */
    public fun stopAnimate(from : String) {
        downloadViewAnimatorManager.stopAnimate(from,mCurrentPagePosition)
    }

    /**
     * mDownLoadInfo is always replaced, even with null, but mStatus changes only when extra data
     * exists.
     */
    fun updateDownloadInfo() {
        val downloadInfo = appResource?.getExtra()
        mDownLoadInfo = downloadInfo
        downloadInfo?.let {
            val targetState =  it.getStatus()
            // 状态为 12 时不被 -1 覆盖
            if (mStatus != 12 || targetState != -1) {
                mStatus = targetState
            }
            //updateDownLoadInfo时重置动画重新读取状态
            if (mStatus in 0..11) {
                downloadViewAnimatorManager.animateCount = 0
            }
            Unit
        }
    }

    override val isDropEnabled: Boolean
        get() {
        // Drop is refused for statuses 0–5, 10 and 13. A null status compares unequal to each of
        // these, so drop is allowed.
        val status = appResource?.getExtra()?.getStatus()
        return status != 0 && status != 1 && status != 2 && status != 3 &&
                status != 4 && status != 5 && status != 10 && status != 13
    }

    override fun canHandleClick(view: View): Boolean {
        return super.canHandleClick(view) && performClickJump()
    }

    override fun canLongClick(): Boolean {
        if (super.canLongClick()) {
            val state = ((appResource)?.getExtra())?.getStatus()
            var flag = true
            // A create time of at most 0 with status 10 blocks the long press and shows the
            // installing-wait toast.
            if (((appResource)?.getCreateTime() ?: 0L) <= 0L && state == 10) {
                flag = false
                val text = context.resources.getString(R.string.magic_library_installing_wait)
                ToastHelper.showToast(context, text, Toast.LENGTH_SHORT)
            }
            return flag
        }
        return false
    }

    /**
     * 检查动画显示条件，必须完全处于当前视图模式才允许动画显示
     */
    fun checkAnimateShowAble(): Boolean {
        // Statuses 0..10 check the page position against the current mode. Any other status defers
        // to the manager's view-mode match.
        if (mStatus in 0..10) {
            return isAnimateModeAllowed(mCurrentPagePosition)
        }
        return downloadViewAnimatorManager.matchesViewMode(mCurrentPagePosition, mCurrentViewMode)
    }

    companion object {
        /**
         * The source whose state the view's download animation follows.
         */
        fun getAnimationTarget(view: DownloadAppResourceView): AppResourceSource = view.animatorListener
    }

    /**
     * 设置带有宽度和高度的图标
     */
    fun setSizedIcon(target: Drawable): Drawable {
        // Without both dimensions the icon is not applied and only a log is written. The view is
        // invalidated either way and the target is returned.
        if (mIconWidth != -1 && mIconHeight != -1) {
            val page = mCurrentPagePosition
            Logger.d("DownloadAppResourceView", " setSizedDownloadAppIcon current page Position [detail] $page mIconWidth:$mIconWidth mIconHeight:$mIconHeight")
            // On page 3 the icon shifts down by half of DRAW_PADDING. With DRAW_PADDING 10 and
            // height 100, the bounds are top 5 and bottom 105.
            if (page == 3) {
                target.setBounds(
                    0,
                    0 + DRAW_PADDING / 2,
                    mIconWidth,
                    mIconHeight + DRAW_PADDING / 2
                )
            } else {
                target.setBounds(0, 0, mIconWidth, mIconHeight)
            }
            setCompoundDrawables(null, target, null, null)
        } else {
            Logger.d("DownloadAppResourceView", "setSizedDownloadAppIcon width height no set yet")
        }
        postInvalidate()
        return target
    }

    /**
     * 是否为首次加载位置，校验通过可以动效
     */
    fun isFirstLoadPosition(currentPagePosition: Int): Boolean {
        // mLastViewMode starts at 0 and moves only after a real mode change, so the first observed
        // mode of 0 on page 0 or 1 qualifies.
        return (currentPagePosition == 0 || currentPagePosition == 1) &&
                mCurrentViewMode == 0 && mLastViewMode == 0
    }
}
