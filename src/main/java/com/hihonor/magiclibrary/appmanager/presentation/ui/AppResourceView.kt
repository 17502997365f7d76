/*
 * Shows one app entry as a text view whose top compound drawable is the app icon, sized by page
 * position, and draws download progress, a new-install notice, badges and tags over it. Clicks,
 * long clicks and touches pass through guards and then launch the app, control a download, open
 * the popup menu or start a drag through DragManager. refreshAppIcon installs the icon; it also
 * runs when setAppResource or measuring changes the icon size. It then calls checkDownloadInfo,
 * which may call startAnimate; that launches a coroutine loop stepping doDownloadAnimation for
 * states 0 to 11 or doNewInstallAppAnimation for state 12. The loop and onDraw share the wave line
 * fields, mBezierPoints and the notice offsets: the loop changes them and posts invalidations, and
 * onDraw renders them. Detaching stops the loop and removes the pager observer.
 */
package com.hihonor.magiclibrary.appmanager.presentation.ui

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.Toast
import androidx.annotation.MainThread
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.magiclibrary.appmanager.presentation.manager.event.DownloadAppEventManager
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.DropActionCommand
import com.hihonor.magiclibrary.appmanager.presentation.ui.menu.view.PopupContainer
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.DensityUtils
import com.hihonor.servicecore.utils.DoubleClickUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.NetworkUtils
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.AccessibilityHelper
import unnamed.ActivityLauncher
import unnamed.AppActionListener
import unnamed.AppContextHolder
import unnamed.AppDragListener
import unnamed.AppIconLoader
import unnamed.AppResource
import unnamed.AppResourceViewContract
import unnamed.AppUtils
import unnamed.BadgeDrawer
import unnamed.BadgeUtils
import unnamed.BusinessInfo
import unnamed.DeviceUtils
import unnamed.DownloadController
import unnamed.DownloadInfo
import unnamed.DragConfig
import unnamed.DragManager
import unnamed.DragParam
import unnamed.FolderAnimationStateHolder
import unnamed.FolderViewModel
import unnamed.GlassAnimationHolder
import unnamed.HomeStateHolder
import unnamed.IconShowHelper
import unnamed.JumpUtils
import unnamed.LiveDataUtils
import unnamed.MenuManager
import unnamed.SearchStateHolder
import unnamed.ToastUtils
import unnamed.UserUtils
import unnamed.WaveDrawHelper
import unnamed.ew1
import com.hihonor.hos.api.appdownload.callback.IDownOrRecallCallback
import unnamed.AppClickReporter
import unnamed.ClickInfo

/**
 * app OR folder view
 */
class AppResourceView : HwTextView, AppResourceViewContract, PopupContainer.ShowOrCloseListener,
    DropActionCommand.DropActionListener {
    /**
     * Page position set by setAppResource. It picks the icon size in getViewSize (pages 0, 1 and 3
     * from folderViewModel, page 2 a fixed dp size), decides where long clicks may open the menu
     * and where the download-source tag is drawn, and turns on the search-page padding when it is
     * 3.
     */
    private var mCurrentPage = 0
    /**
     * Bound entry, null until setAppResource. Members read it with safe calls, so a null entry
     * loads no icon and a click returns after a log line.
     */
    private var mAppResource: AppResource? = null
    /**
     * Receives action 1 on each click that passes the animation guards, 2 when the menu opens, and
     * the drop operation types 3 and 4. It is set through setViewEnableJump.
     */
    private var mActionListener: AppActionListener? = null
    private val clickListener = OnClickListener { v: View -> handleClick(v) }
    private val longClickListener = OnLongClickListener { v: View ->
        handleLongClick(
            v
        )
    }
    /**
     * Time the shrink started and how long it ran. animateScaleUp uses the run time, capped at
     * duration, as the grow length: a release 120 ms into the press grows back in 120 ms, and a
     * release after 500 ms in 200 ms.
     */
    private var mScaleElapsed: Long = 0
    private var mScaleStartTime: Long = 0
    /**
     * Loaded icon, reused by loadAppIcon and drawDownLoadIcon until setAppResource or recycle
     * clears it. Badges and the clone flag are skipped while it is null.
     */
    private var mDrawable: BitmapDrawable? = null

    // copy of the icon handed out by getIcon()
    private var mCachedIcon: Drawable? = null
    /**
     * While true the badge and the clone flag are not drawn. setNeedHideBadge sets it and showIcon
     * clears it.
     */
    private var mDisNeedHideBadge = false

    /**
     * Icon drawing size from setIconSize, reduced by the search padding on page 3. It serves as
     * the drawable bounds and, divided by 18, as the step of the new-install notice.
     * prepareIconBitmap fills it from the notice bitmap only while a side is 0.
     */
    private var mIconWidth = 0
    private var mIconHeight = 0
    // animation steps requested by the new-install animation
    private var mPaintCount = 0
    // frames drawn by the new-install animation
    private var mDrawCount = 0
    // finished rounds of the new-install animation
    private var mShowCount = 0
    /**
     * True when this view switched itself to a hardware layer, so drawNewAppNotice knows it may go
     * back to no layer after the third notice round.
     */
    private var mLayerEnabled = false
    /**
     * Loop condition of the animate job. It is set true when the job starts and cleared by the
     * step functions or stopAnimate. The coroutine and the UI thread both read and write it.
     */
    private var mHasExecuteAnimate = false
    private var mStatusChanged = false
    /**
     * Wave line heights in pixels from the icon top: mLastLine is the target and mCurrLine the
     * drawn line moving toward it. The target is mIconSize - mLineRange * progress; with size 144,
     * range 115.2 and progress 0.5 it is 144 - 57.6 = 86.4.
     */
    private var mCurrLine = 0f
    private var mLastLine = 0f
    private var mLineRange = 0f
    /**
     * Offset of the notice bitmap inside the clipped icon square. setIconOffset puts it above and
     * to the right of the square; each notice step moves it left by mIconWidth/18 and down by
     * mIconHeight/18.
     */
    private var mIconX = 0
    private var mIconY = 0
    /**
     * Coroutine running the animation loop. checkDownloadInfo starts nothing while it is active;
     * stopAnimate and stopRunningAnimation cancel it.
     */
    private var mAnimateJob: Job? = null
    /**
     * Copy of the entry's download info taken by updateDownLoadInfo. onDraw treats null as no
     * download: the status goes to -1 and the job is stopped.
     */
    private var mDownLoadInfo: DownloadInfo? = null
    /**
     * Larger side of the view size, -1 until setIconSize runs. Each change rebuilds the wave
     * points and refreshes the icon.
     */
    private var mIconSize = -1
    /**
     * Working copy of the download state, -1 when there is none. updateDownLoadInfo keeps 12 when
     * the info reports -1, so the notice rounds can finish after the info resets.
     */
    private var mDownloadStatus: Int? = -1
    /**
     * Pager view mode from pagerObserver; mLastViewMode holds the value from before the last
     * change. Both feed the page checks that run before an animation starts.
     */
    private var mCurrentViewMode = -1
    private var mLastViewMode = 0
    /**
     * SRC_ATOP tint built in init and laid over the icon when the entry reports isChildDisabled.
     */
    private var mColorFilter: PorterDuffColorFilter? = null
    /**
     * Scale for the badge and the clone flag. It is passed to BadgeDrawer only while
     * mNeedAnimation is true, and both values are set from outside.
     */
    private var mMScale = 0.2f
    private var mNeedAnimation = false

    private var mFilterApply = false
    /**
     * isDragging turns true once DragManager accepts a drag, after which isBeyondSlop returns
     * false so no second drag starts. isMoving is set by dispatchTouchEvent after a move beyond
     * touchSlop; it closes the menu and stops a second grow on release.
     */
    private var isDragging = false
    private var isMoving = false
    /**
     * Raw coordinates of the down event, set in both dispatchTouchEvent and handleDragDown. The
     * offsets give the touch point relative to the centre of a square of side max(width, height):
     * for a 180 by 200 view the half side is 100, so a touch at x 30 gives -70.
     */
    private var mLastX = 0f
    private var mLastY = 0f
    private var mXOffset = 0f
    private var mYOffset = 0f
    /**
     * Horizontal wave phase. mRotate sums the per-frame deltas; on reaching mMaxScroll it is set
     * back to 0 and resetPointOffsets rewinds the points.
     */
    private var mScroll = 0f
    private var mMaxScroll = 200f
    private var mRotate = 0f

    /**
     * Value from WaveDrawHelper.getTotalProgress for the icon size. initPoints and advanceScroll
     * pass it on unless the state forces 0.
     */
    private var mTotalProgress = 80f
    /**
     * mDragReady is set by a long click and cleared on down, up and cancel; only while it is set
     * do moves drive the menu or a drag. mStatusForDraggable is false for states 0, 1, 4 and 10
     * and for hot business apps, and cancelDrag sets it back to true.
     */
    private var mDragReady = false
    private var mStatusForDraggable = true
    private var mDragParam: DragParam? = null
    /**
     * Both animation step functions end the loop when this is false.
     */
    private val mOnResumeStatus = AtomicBoolean(true)
    private val mDragListener = AppDragListener(this)
    /**
     * When false, a click still notifies the listener and runs the download checks, but launches
     * nothing.
     */
    private var mEnableJump = true
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop.toFloat() }

    private val folderViewModel by lazy { FolderViewModel.getInstance() }

    /**
     * Saves the previous mode, then rechecks with needAnimation true, so an animation starts only
     * when the new mode shows this page. It is registered only while a download state is present
     * and removed on detach.
     */
    private val pagerObserver by lazy {
        Observer<Int> { viewMode ->
            mLastViewMode = mCurrentViewMode
            mCurrentViewMode = viewMode
            checkDownloadInfo("pagerObserver", true)
        }
    }

    /**
     * Shrink time in milliseconds; it also caps the grow time.
     */
    private val duration by lazy { 200L }

    /**
     * A new set is made on every press. The old set first loses its listeners and is cancelled, so
     * it stops before the new one starts.
     */
    private var mScaleDownSet = AnimatorSet()
    private var mScaleUpSet = AnimatorSet()
    /**
     * Paint for the notice bitmap. Its xfermode is set for each draw and cleared afterwards.
     */
    private val mPaint = Paint()
    /**
     * Wave control points. initPoints and the download step change them while holding their lock;
     * onDraw reads them through WaveDrawHelper.
     */
    private val mBezierPoints = ArrayList<PointF>(8)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleRes
    ) {
        init(context)
    }

    /**
     * Runs before any entry is bound, so setAppIcon passes a null name here.
     */
    override fun init(context: Context) {
        setupClickListeners()
        setupTouchListener()
        setAppIcon()
        initColorFilter()
    }

    /**
     * Only sets the accessibility name from the bound entry. The icon itself is installed by
     * loadAppIcon or drawDownLoadIcon.
     */
    fun setAppIcon() {
        AccessibilityHelper.setAppName(this, mAppResource?.appName())
    }

    private fun initColorFilter() {
        mColorFilter = PorterDuffColorFilter(
            ContextCompat.getColor(
                AppContextHolder.getContext(),
                R.color.magic_library_parent_control_icon_mask
            ),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupClickListeners() {
        setClickable(true )
        setOnClickListener(clickListener)
        setOnLongClickListener(longClickListener)
    }

    /**
     * Guards come first: a double click or a running folder animation drops the click. Then the
     * listener gets action 1 even if no entry is bound, the download checks may consume the click,
     * and mEnableJump gates the launch. Entries with business info open their deep links; others
     * start their component's launch intent under the entry's user.
     */
    private fun handleClick(view: View) {
        if (DoubleClickUtils.isDoubleClick(view)) {
            Logger.d("AppResourceViewTAG is doubleClick at appView")
            return
        }
        if (FolderAnimationStateHolder.getInstance().getProvider().get().isAnimating()) {
            Logger.e(
                "AppResourceViewTAG",
                "during animating, ignore click app resource"
            )
            Logger.e(
                "AppResourceViewTAG",
                "during animating, ignore click folderContainer"
            )
            return
        }

        mActionListener?.onAction(this, mAppResource, 1)

        val appResource = mAppResource
        if (appResource == null) {
            Logger.i("AppResourceViewTAG onClickListener exception with appResource = null")
            return
        }
        // False means the click was used for download control, a toast or the download page, so
        // nothing is launched.
        val downEquipmentType = checkDownloadStateWithClick(appResource)
        if (!downEquipmentType) {
            return
        }

        if (!mEnableJump) {
            return
        }

        val businessInfo = appResource.businessInfo()
        Logger.d("AppResourceViewTAG", "setOnClickListener businessInfo=$businessInfo")
        if (businessInfo != null) {
            val links = appResource.businessInfo()?.deepLink() ?: ArrayList()
            Logger.d("AppResourceViewTAG", "setOnClickListener links=%s", links)
            val result = JumpUtils.jumpActivity(context, links, true)
            Logger.i(
                "AppResourceViewTAG",
                "setOnClickListener jump result= %s",
                result.toString()
            )
        } else {
            val jumpIntent = AppUtils.getLaunchIntent(appResource.componentName())
            // A null launch intent launches nothing and gives no feedback.
            jumpIntent?.let {
                ActivityLauncher().startActivity(context, it, UserUtils.getUserHandle(appResource.userId()), this)
            }
        }
    }

    /**
     * Returns true on every path so the click listener does not fire as well. It blocks during
     * folder or search animations, for folder-recommend items, while the search page is current
     * unless on page 3, while the more page shows unless on page 2, and for uninstalled apps in
     * state 10. Otherwise it readies a drag and shows the menu.
     */
    private fun handleLongClick(view: View): Boolean {
        if (FolderAnimationStateHolder.getInstance().getProvider().get().isAnimating()) {
            Logger.d(
                "AppResourceViewTAG",
                "onLongClickListener is folder animating name=" + mAppResource?.appName()
            )
            return true
        }

        if (SearchStateHolder.getInstance().getProvider().get().isSearchAnimating()) {
            Logger.d(
                "AppResourceViewTAG",
                "onLongClickListener is Search animating name=" + mAppResource?.appName()
            )
            return true
        }

        if (isFolderRecommendMoreApp()) {
            return true
        }

        val isCurrentPageSearch = SearchStateHolder.getInstance().getProvider().get().isCurrentPageSearch()

        Logger.d(
            "AppResourceViewTAG",
            "onLongClickListener isCurrentPageSearch: " + isCurrentPageSearch + ", mCurrentPagePosition: " + mCurrentPage
        )
        // Page 3 items stay long-clickable while the search page is current.
        if (mCurrentPage != 3 && isCurrentPageSearch) {
            Logger.d(
                "AppResourceViewTAG",
                "onLongClickListener is SearchDetail animating name=" + mAppResource?.appName()
            )
            return true
        }

        if (SearchStateHolder.getInstance().getProvider().get().isMorePageShowing() && mCurrentPage != 2) {
            Logger.d(
                "AppResourceViewTAG",
                "onLongClickListener long click view is not MORE_PAGE name=" + mAppResource?.appName()
            )
            return true
        }
        val downEquipmentType = getAppResource()?.downloadInfo()?.downloadState()
        val installTime = getAppResource()?.installTime() ?: 0L

        Logger.d(
            "AppResourceViewTAG",
            "onLongClickListener..$downEquipmentType userId=%s",
            mAppResource?.userId()
        )

        if (installTime <= 0 && downEquipmentType != null && downEquipmentType == 10) {
            // the app is still being installed
            val tips = context.resources.getString(R.string.magic_library_installing_wait)
            ToastUtils.showToast(context, tips, Toast.LENGTH_SHORT)
            return true
        }
        // Built now, so the drag carries the entry that was bound at long-click time.
        mDragParam = dragParam
        mDragReady = true
        // True when the state is null or none of 0, 1, 4 and 10, and the app is not a hot business
        // app. State 2 gives true; state 1 gives false.
        mStatusForDraggable = ((downEquipmentType == null || downEquipmentType != 0)
                && (downEquipmentType == null || downEquipmentType != 1)
                && (downEquipmentType == null || downEquipmentType != 4)
                && (downEquipmentType == null || downEquipmentType != 10)
                && !isHotBusinessApp())
        val isHomeRecyclerviewScrolling =
            HomeStateHolder.getInstance().getProvider().get().isHomeRecyclerViewScrolling()
        Logger.i(
            TAG,
            "onLongClickListener MenuManager showMenu CurrentPage:" + mCurrentPage + " ,appStatusForDraggable:" + mStatusForDraggable
                    + ", isHomeRecyclerviewScrolling:" + isHomeRecyclerviewScrolling
        )
        // On pages 0 and 1 the menu is not shown while the home list scrolls, but the drag stays
        // ready.
        if ((mCurrentPage == 0 || mCurrentPage == 1) && isHomeRecyclerviewScrolling) {
            Logger.d(TAG, "onLongClickListener HomeRecyclerviewScrolling not showMenu")
        } else {
            MenuManager.showMenu(this)
        }
        // Stops the parent from taking the following moves, which the touch listener needs for
        // menu moves and drags.
        parent.requestDisallowInterceptTouchEvent(true)
        LiveEventBus.get("action_on_long_click", String::class.java)
            .post("action_on_long_click")

        return true
    }

    /**
     * Every branch returns false, so the events still reach click and long-click handling. The
     * equipment type captured at down stays in the closure for the whole gesture.
     */
    private fun setupTouchListener() {
        var downEquipmentType = -1
        setOnTouchListener { _: View, event: MotionEvent ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downEquipmentType = AppUtils.getInputEquipment().type()
                    handleDragDown(event)
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    Logger.d(
                        "AppResourceViewTAG",
                        "setViewDragListener ACTION_UP ACTION_CANCEL:" + event.action
                    )
                    cancelDrag()
                }

                MotionEvent.ACTION_MOVE -> {
                    if (mDragReady) {
                        val downEquipmentTypeEnd = AppUtils.getInputEquipment().type()
                        Logger.d(
                            "AppResourceViewTAG",
                            "setOnTouchListener EquipmentType:" + downEquipmentType + "-" + downEquipmentTypeEnd
                        )
                        val limitDistance = DragConfig.getLimitDistance()
                        val moveX = event.rawX
                        val moveY = event.rawY

                        // If the input device type changed since down, both distances equal
                        // limitDistance. Because isBeyondSlop needs a strictly greater value, no
                        // drag starts on that event.
                        val distanceX =
                            if (downEquipmentTypeEnd == downEquipmentType) moveX - mLastX else limitDistance
                        val distanceY =
                            if (downEquipmentTypeEnd == downEquipmentType) moveY - mLastY else limitDistance

                        val deltaX = Math.abs(distanceX)
                        val deltaY = Math.abs(distanceY)
                        // When draggable, the menu follows the finger, closes once isMoving is
                        // set, and a drag starts past limitDistance. When not draggable, a move
                        // past touchSlop runs the drag-unable feedback.
                        if (mStatusForDraggable) {
                            if (distanceX != 0f || distanceY != 0f) {
                                MenuManager.onDragMove(distanceX, distanceY)
                            }
                            if (isMoving) {
                                MenuManager.closeMenu()
                            }
                            Logger.d(
                                "AppResourceViewTAG",
                                "setOnTouchListener ACTION_MOVE moveX=$moveX moveY=$moveY x=${event.x} y=${event.y} distanceX=$deltaX distanceY=$deltaY limitDistance=$limitDistance isDragging=$isDragging isMoving=$isMoving"
                            )
                            if (isBeyondSlop(deltaX, deltaY, limitDistance, isDragging)) {
                                handleDragStart()
                            }
                            return@setOnTouchListener false
                        }

                        if (isBeyondSlop(deltaX, deltaY, touchSlop, isDragging)) {
                            Logger.d("AppResourceViewTAG", "setViewDragListener dragUnable toast")
                            mDragListener.onDragUnable()
                            // The synthetic cancel runs the ACTION_CANCEL branch, which clears
                            // mDragReady. Later moves of the gesture are then ignored, so the
                            // feedback fires once.
                            dispatchCancelEvent(event)
                            return@setOnTouchListener false
                        }
                    }
                }

                else -> {}
            }
            false
        }
    }

    /**
     * Package comes from the entry and class from the part after "/" of the component name:
     * "com.a/.Main" gives ".Main", and no slash gives "". otherUser is "false" only for user 0.
     */
    private val dragParam: DragParam
        get() {
            val basePkgName = mAppResource?.packageName() ?: ""
            val activityName = mAppResource?.componentName()?.split("/")
                ?.getOrElse(1) { "" } ?: ""

            return DragParam.Builder()
                .setPackageName(basePkgName)
                .setClassName(activityName)
                .setType("Application")
                .setOtherUser(if (mAppResource?.userId() == 0) "false" else "true")
                .build()
        }

    /**
     * Resets per-gesture state; the long click that follows sets mDragReady again.
     */
    private fun handleDragDown(event: MotionEvent) {
        isDragging = false
        mDragReady = false
        val hf = Math.max(width, height) / 2
        mLastX = event.rawX
        mLastY = event.rawY
        mXOffset = event.x - hf
        mYOffset = event.y - hf
        Logger.d(
            "AppResourceViewTAG",
            "handleDragDown downX=$mLastX downY=$mLastY x=${event.x} y=${event.y}"
        )
    }

    /**
     * dragCancel is sent only when no drag started; a started drag ends through DragManager's
     * listener.
     */
    private fun cancelDrag() {
        if (mDragReady) {
            mDragReady = false
            mStatusForDraggable = true
            if (!isDragging) {
                mDragListener.dragCancel()
            }
        }
    }

    /**
     * A copy is dispatched so the original event stays intact, and the copy is recycled right
     * after.
     */
    private fun dispatchCancelEvent(event: MotionEvent) {
        val cancelEvent = MotionEvent.obtain(event)
        cancelEvent.action = MotionEvent.ACTION_CANCEL
        dispatchTouchEvent(cancelEvent)
        cancelEvent.recycle()
    }

    /**
     * Drags the menu's drag view if there is one, else this view, and does nothing while that view
     * holds an animator tag. The stored offset is subtracted from the touch offset and written
     * back: a touch offset of (-70, 20) and a stored one of (10, 5) give (-80, 15).
     */
    @Suppress("UNCHECKED_CAST")
    private fun handleDragStart() {
        val views = MenuManager.getDragView() ?: this
        val animator = views.getTag(R.id.magic_library_drag_animator) as? ValueAnimator
        Logger.d(
            "AppResourceViewTAG",
            "handleDragStart enter, dragView is $views, animator is $animator"
        )
        if (animator == null) {
            val dragOffset = views.getTag(R.id.magic_library_drag_offset) as? ArrayList<Number>
                ?: arrayListOf<Number>(0f, 0f)
            dragOffset[0] = mXOffset - dragOffset[0].toFloat()
            dragOffset[1] = mYOffset - dragOffset[1].toFloat()
            Logger.d(
                "AppResourceViewTAG",
                "appName=" + mAppResource?.appName() + " offset==$dragOffset"
            )
            views.setTag(R.id.magic_library_drag_offset, dragOffset)
            isDragging = DragManager.startDrag(views, mDragParam, mDragListener)
            if (isDragging) {
                mDragListener.dragSuccess()
            } else {
                mDragListener.dragCancel()
            }
        }
    }

    /**
     * Returns a square size per page; page 2 uses 46 dp for folder-recommend items and 58 dp
     * otherwise. It also calls setIconSize, so measuring or binding can reload the icon. An
     * unknown page returns null, and onMeasure then keeps the parent's specs.
     */
    private fun getViewSize(): Pair<Int, Int>? {
        val w: Int
        val h: Int
        when (mCurrentPage) {
            0 -> {
                w = folderViewModel.getAppFolderIconSize()
                h = w
                Logger.d("AppResourceViewTAG onMeasureViewSize=$w with from appFolder")
            }

            1 -> {
                w = folderViewModel.getSuggestFolderIconSize()
                h = w
                Logger.d("AppResourceViewTAG onMeasureViewSize=$w with from suggestFolder")
            }

            2 -> {
                val s = if (isFolderRecommendMoreApp()) 46 else 58
                w = DensityUtils.dp2px(s.toFloat())
                h = w
            }

            3 -> {
                w = folderViewModel.getSearchIconSize()
                h = w
                Logger.d("AppResourceViewTAG onMeasureViewSize=$w with from search")
            }

            else -> return null
        }
        setIconSize(w, h)
        return Pair(w, h)
    }

    /**
     * Switches to a hardware layer and records that in mLayerEnabled. The notice step is 1/18 of
     * the icon: at 144 px the step is 8 and the notice starts at (80, -80). Also resets the step
     * and frame counters that waitForRender compares.
     */
    private fun prepareIconBitmap() {
        if (layerType != LAYER_TYPE_HARDWARE) {
            mLayerEnabled = true
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }

        if (mIconWidth == 0 || mIconHeight == 0) {
            val p = WaveDrawHelper.decodeBitmap(
                context,
                R.drawable.magic_library_new_app_notice,
                mIconSize
            )
            if (p != null) {
                mIconWidth = p.width
                mIconHeight = p.height
            }
        }

        setIconOffset(mIconWidth / 18, mIconHeight / 18)
        mPaintCount = 0
        mDrawCount = 0
    }

    private fun setIconOffset(w: Int, h: Int) {
        mIconX = mIconWidth / 2 + w
        mIconY = -mIconHeight / 2 - h
    }

    /**
     * Rewinds the x of each point to i * mMaxScroll / 4 - mMaxScroll; with mMaxScroll 200 and
     * eight points that gives -200, -150 and so on up to 150. The y values are kept.
     */
    private fun resetPointOffsets() {
        val size = mBezierPoints.size

        // 重置整体偏移量
        mScroll = -mMaxScroll

        for (i in 0 until size) {
            mBezierPoints.getOrNull(i)?.let { actualMPoints ->
                val xOffset = i * mMaxScroll / 4 - mMaxScroll
                actualMPoints.x = xOffset
            }
        }
    }

    /**
     * Sets the target line by state: 0, 1 and 4 follow progress, 11 and 12 go to the top, and 2
     * and 10 go to 20 percent of the icon. States 0, 4, 11 and 12 pass progress 0; the others pass
     * -1, which means mTotalProgress. The drawn line jumps to the target and the points are
     * rebuilt.
     */
    private fun updateLineTarget() {
        val num = mDownLoadInfo?.progress() ?: 0f

        mLastLine = mIconSize - mLineRange * num
        var totalProgress = -1

        when (mDownloadStatus) {
            1 -> mLastLine = mIconSize - mLineRange * num
            0, 4 -> {
                mLastLine = mIconSize - mLineRange * num
                totalProgress = 0
            }

            11, 12 -> {
                mLastLine = 0f
                totalProgress = 0
            }

            2, 10 -> mLastLine = mIconSize * 0.2f
        }

        mCurrLine = mLastLine
        initPoints(mCurrLine, totalProgress)
    }

    /**
     * A line of -1 means the icon bottom, and a progress of -1 means mTotalProgress. Runs under
     * the points lock and also resets the scroll and the line range for the current size.
     */
    private fun initPoints(currLine: Float, totalProgress: Int) {
        synchronized(mBezierPoints) {
        mBezierPoints.clear()

        val size = mIconSize
        val checkCurrLine = if (currLine == -1f) size.toFloat() else currLine
        mTotalProgress = WaveDrawHelper.getTotalProgress(size)
        val usedProgress = if (totalProgress != -1) totalProgress.toFloat() else mTotalProgress
        mMaxScroll = WaveDrawHelper.getMaxScroll(mIconSize)
        mScroll = -mMaxScroll
        WaveDrawHelper.initPoints(mBezierPoints, size.toFloat(), mMaxScroll, usedProgress, checkCurrLine)
        mLineRange = WaveDrawHelper.getLineRange(mIconSize)
        }
    }

    /**
     * Forces the page size exactly, so the parent's specs are ignored on known pages.
     */
    public override fun onMeasure(width: Int, height: Int) {
        val viewSize = getViewSize()
        if (viewSize != null) {
            super.onMeasure(
                MeasureSpec.makeMeasureSpec(viewSize.first, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(viewSize.second, MeasureSpec.EXACTLY)
            )
        } else {
            super.onMeasure(width, height)
        }
    }

    /**
     * Installs the right icon, then rechecks the download state with needAnimation false, so an
     * animation may start on any page. Registers the pager observer while a download state is
     * present.
     */
    @MainThread
    override fun refreshAppIcon(from: String): View {
        Logger.d(
            "AppResourceViewTAG",
            "invalidateView from=$from current page Position $mCurrentPage"
        )
        updateAppStatus()
        checkDownloadInfo("invalidateView", false)
        if (isDownloading("invalidateView")) {
            LiveDataUtils.observeForeverSafely(folderViewModel.getPagerLiveData(), pagerObserver)
        }
        postInvalidate()
        return this
    }

    private fun updateAppStatus() {
        val downloadState = mAppResource?.downloadInfo()?.downloadState()
        val appName = mAppResource?.appName()
        Logger.d(
            "AppResourceViewTAG",
            " setAllStatueAppIcon setAppIcon current page Position [detail] $mCurrentPage"
        )
        Logger.d("AppResourceViewTAG", "setAllStatueAppIcon downLoadState==$downloadState;appName=$appName")
        // States 0 through 12 show the download icon only while the app has no install time; an
        // installed app gets the normal icon in any state.
        if (downloadState != null && downloadState >= 0 && downloadState <= 12) {
            if ((mAppResource?.installTime() ?: 0L) <= 0L) {
                drawDownLoadIcon()
                return
            }
        }
        loadAppIcon()
    }

    /**
     * Installed entries on pages 2 and 3 lose their business info, so a click launches the app
     * instead of the deep link and later business checks find none. It changes the passed entry
     * itself.
     */
    private fun clearBusinessInfoIfInstalled(appResource: AppResource?, currentPage: Int) {
        val businessInfo = appResource?.businessInfo()
        val installTime = appResource?.installTime() ?: 0L
        if (businessInfo != null && installTime > 0L && (currentPage == 2 || currentPage == 3)) {
            appResource?.setBusinessInfo(null)
        }
    }

    /**
     * Reuses the cached drawable. setSizedAppIcon returns null only for a recycled bitmap, which
     * forces a reload. If the loader returns null the current icon stays and only a log line is
     * written.
     */
    private fun loadAppIcon() {
        val drawable = mDrawable
        if (drawable != null) {
            Logger.i(
                "AppResourceViewTAG",
                "setAppIcon direct setSizedAppIcon " + mAppResource?.appName() + " current page Position " + mCurrentPage
            )
            if (setSizedAppIcon(drawable) != null) {
                return
            }
        }
        Logger.i(
            "AppResourceViewTAG",
            "setAppIcon first load current page Position " + mCurrentPage + " appName: " + mAppResource?.appName()
                    + " - fileName:" + mAppResource?.iconHashKey()
        )
        val appResource = mAppResource ?: return
        Logger.d(
            "AppResourceViewTAG",
            "setAppIcon getAppIconDirect setSizedAppIcon current page Position " + mCurrentPage + " appName: "
                    + appResource.appName() + " - fileName:" + appResource.iconHashKey() + " start"
        )
        val bitmap = AppIconLoader.getInstance().loadIcon(appResource)
        if (bitmap != null) {
            val iconDrawable = BitmapDrawable(resources, bitmap)
            Logger.i(
                "AppResourceViewTAG",
                "setAppIcon getAppIconDirect setSizedAppIcon current page Position " + mCurrentPage + " appName: "
                        + appResource.appName() + " - fileName:" + appResource.iconHashKey()
                        + " width=" + iconDrawable.bitmap?.width + " height=" + iconDrawable.bitmap?.height
                        + " size=" + iconDrawable.bitmap?.byteCount + " end"
            )
            mDrawable = iconDrawable
            if (setSizedAppIcon(iconDrawable) != null) {
                return
            }
        }
        Logger.i(
            "AppResourceViewTAG",
            "setAppIcon exception current page Position " + mCurrentPage + " appName: " + appResource.appName()
                    + " - fileName:" + appResource.iconHashKey() + " "
        )
    }

    /**
     * Business info is cleared before binding and both icon caches are dropped. getViewSize may
     * then trigger a refresh through setIconSize; if the size is unchanged, nothing in this method
     * reloads the icon.
     */
    override fun setAppResource(appResource: AppResource?, currentPage: Int) {
        clearBusinessInfoIfInstalled(appResource, currentPage)
        mAppResource = appResource
        mCurrentPage = currentPage
        mDrawable = null
        mCachedIcon = null
        Logger.i(
            "AppResourceViewTAG",
            "setAppResource updateDownLoadProgress AppName= " + getAppResource()?.appName() + "-"
                    + getAppResource()?.userId() + " mCurrentPagePosition=" + mCurrentPage
                    + " appIconHash=" + getAppResource()?.iconHashKey() + " installTime=" + getAppResource()?.installTime()
                    + "  appResourceCode=" + System.identityHashCode(mAppResource) + " ViewCode="
                    + System.identityHashCode(this) + " downloadInfo=" + getAppResource()?.downloadInfo()
                    + " num=" + appResource?.unreadNumber() + " businessInfo=" + appResource?.businessInfo()
                    + " isChildDisableApp =" + appResource?.isChildDisabled()
        )
        getViewSize()
        setAppIcon()
    }

    /**
     * Hands out a separate drawable made from the cached icon's constant state and keeps it until
     * the next bind or recycle. Without a loaded icon it builds a new default-icon drawable on
     * each call.
     */
    override fun getIcon(): Drawable? {
        mCachedIcon?.let { return it }

        val drawable = mDrawable
        if (drawable != null) {
            mCachedIcon = drawable.constantState?.newDrawable()
        }

        return mCachedIcon ?: AppUtils.getDefaultAppIcon()?.let {
            BitmapDrawable(resources, it)
        }
    }

    /**
     * mIconSize takes the larger side before the search padding is subtracted. On page 3, a 120 by
     * 120 view with an 18 px padding gives a 102 by 102 icon and an mIconSize of 120.
     */
    override fun setIconSize(width: Int, height: Int) {
        Logger.d(
            "AppResourceViewTAG",
            "setIconSize width = $width height= $height  current page Position $mCurrentPage;hashCode=${hashCode()}"
        )
        mIconWidth = width
        mIconHeight = height
        val maxWidth = Math.max(width, height)

        if (mCurrentPage == 3) {
            mIconWidth -= SEARCH_PAGE_PADDING
            mIconHeight -= SEARCH_PAGE_PADDING
        }

        setMIconSize(maxWidth)
    }

    /**
     * An equal size returns without work. A change rebuilds the points from the bottom line and
     * refreshes the icon.
     */
    private fun setMIconSize(size: Int) {
        Logger.d("AppResourceViewTAG iconSize->from $mIconSize to $size")
        val iconChanged = mIconSize != size

        mIconSize = size
        if (iconChanged) {
            initPoints(-1.0f, -1)
            refreshAppIcon("changeIconSize")
        }
    }

    /**
     * Draws only in state 4, using the current points and scroll.
     */
    fun drawPauseIcon(canvas: Canvas) {
        if (mDownloadStatus != null && mDownloadStatus == 4) {
            val appName = getAppResource()?.appName()
            val userId = getAppResource()?.userId()
            val currentPagePosition = this.mCurrentPage
            val mStatusAll = mDownloadStatus
            val fixedPercent = mDownLoadInfo?.progress()
            val mHasExecuteAnimateAll = mHasExecuteAnimate
            val isActive = mAnimateJob?.isActive
            val mCurrLine = mCurrLine
            val mLastLine = mLastLine
            val unReadNum =
                mAppResource?.unreadNumber()
            Logger.d(
                "AppResourceViewTAG", "DrawPauseIcon updateDownLoadProgress AppName = " +
                        appName + "-" + userId + " current page Position " + currentPagePosition +
                        " mStatus = " + mStatusAll + "  fixedPercent = " + fixedPercent + " mHasExecuteAnimate =" +
                        mHasExecuteAnimateAll + " isActive = " + isActive + " mCurrLine =" + mCurrLine
                        + "  mLastLine = " + mLastLine + "number=" + unReadNum
            )
            WaveDrawHelper.drawPauseIcon(
                this,
                mIconSize,
                canvas,
                mBezierPoints,
                mScroll
            )
        }
    }

    /**
     * Shrinks to 0.9 from the current scale in 200 ms and cancels a running grow. Skipped for
     * folder-recommend items or when press animation is off.
     */
    fun animateScaleDown() {
        if (DeviceUtils.isPressAnimationEnabled()) {
            if (!isFolderRecommendMoreApp()) {
                mScaleUpSet.removeAllListeners()
                mScaleUpSet.cancel()
                mScaleStartTime = System.currentTimeMillis()
                val downloadScaleAnimatorX: ObjectAnimator =
                    ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 0.9f)
                val downloadScaleAnimatorY: ObjectAnimator =
                    ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 0.9f)
                mScaleDownSet.removeAllListeners()
                mScaleDownSet.cancel()
                mScaleDownSet = AnimatorSet()
                mScaleDownSet.play(downloadScaleAnimatorX).with(downloadScaleAnimatorY)
                mScaleDownSet.setDuration(duration)
                mScaleDownSet.start()
            }
        }
    }

    /**
     * Grows back to 1.0 for as long as the shrink ran, capped at 200 ms.
     */
    fun animateScaleUp() {
        if (DeviceUtils.isPressAnimationEnabled()) {
            if (!isFolderRecommendMoreApp()) {
                mScaleElapsed = elapsedSince(mScaleStartTime)
                if (mScaleElapsed > duration) {
                    mScaleElapsed = duration
                }
                mScaleDownSet.removeAllListeners()
                mScaleDownSet.cancel()
                val downloadScaleAnimatorX: ObjectAnimator =
                    ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1.0f)
                val downloadScaleAnimatorY: ObjectAnimator =
                    ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1.0f)
                mScaleUpSet.removeAllListeners()
                mScaleUpSet.cancel()
                mScaleUpSet = AnimatorSet()
                mScaleUpSet.play(downloadScaleAnimatorX).with(downloadScaleAnimatorY)
                mScaleUpSet.setDuration(mScaleElapsed)
                mScaleUpSet.start()
            }
        }
    }

    // true while a download state is set but the app is already installed (update)
    private fun isAnimatingDownload(): Boolean {
        // Covers states 0 to 10 with an install time. For these the download step ends at once,
        // and advanceScroll holds the line at the top.
        return isDownloadActive() && (mAppResource?.installTime() ?: 0L) > 0L
    }

    /**
     * Applies the tint to the top drawable when the entry is flagged, and clears it otherwise.
     */
    private fun applyColorFilter() {
        val immutable: Boolean = isFlagged()
        val colorFilter = mColorFilter
        colorFilter?.let { applyFilter(it, immutable) }
    }

    /**
     * Called under the points lock. At or above the top, the line is clamped to 0 and states 11, 0
     * and 4 use progress 0. Installed apps in states 0 to 10 keep the line at 0 with progress 0.
     */
    private fun advanceScroll(rotateDelta: Float) {
        var totalProgress = mTotalProgress

        // the wave line reached the top
        if (mCurrLine.toDouble() <= 0.0) {
            mCurrLine = 0.0f
            if (mDownloadStatus == 11 || mDownloadStatus == 0 || mDownloadStatus == 4) {
                totalProgress = 0f
            }
        }

        mScroll += rotateDelta

        var actualProgress = 0f
        if (isAnimatingDownload()) {
            mCurrLine = 0f
        } else {
            actualProgress = totalProgress
        }

        WaveDrawHelper.movePoints(
            mBezierPoints, mCurrLine,
            actualProgress,
            rotateDelta
        )
    }

    /**
     * Index 1 of the compound drawables is the top one. Returns false when there is none, and true
     * after applying or clearing the filter.
     */
    private fun applyFilter(filter: ColorFilter, isFlagFiltered: Boolean): Boolean {
        val compoundDrawables = compoundDrawables
        val drawable = compoundDrawables.getOrNull(1)
        drawable ?: return false
        if (isFlagFiltered) {
            Logger.d(
                "AppResourceViewTAG",
                "appName=" + mAppResource?.appName() + ";page=" + getCurrentPagePosition() + ";add filter"
            )
            mFilterApply = true
            drawable.setColorFilter(filter)
        } else {
            Logger.d(
                "AppResourceViewTAG",
                "appName=" + mAppResource?.appName() + ";page=" + getCurrentPagePosition() + ";clear filter"
            )
            drawable.clearColorFilter()
        }
        return true
    }

    /**
     * Used for states 11 and 12: mode 0 allows pages 0 and 1, mode 1 allows page 3, and mode 2
     * allows page 2. Any other mode, including the initial -1, allows none.
     */
    private fun checkAnimateShowable(currentPagePosition: Int): Boolean {
        Logger.d(
            "AppResourceViewTAG",
            "checkAnimateShowAble app=" + getAppResource()?.appName()
                    + " currentPagePosition=" + currentPagePosition
                    + " mCurrentViewMode=" + mCurrentViewMode
                    + " mLastViewMode=" + mLastViewMode
        )
        when (mCurrentViewMode) {
            0 -> if (currentPagePosition == 0 || currentPagePosition == 1) {
                return true
            }

            1 -> if (currentPagePosition == 3) {
                return true
            }

            2 -> if (currentPagePosition == 2) {
                return true
            }
        }
        return false
    }

    /**
     * Used for states 0 to 10: pages 0 and 1 pass in every mode, page 3 needs mode 1, and page 2
     * needs mode 2.
     */
    private fun checkAnimateShowableOf(currentPagePosition: Int): Boolean {
        if (currentPagePosition == 0 || currentPagePosition == 1) {
            return true
        }
        when (mCurrentViewMode) {
            1 -> if (currentPagePosition == 3) {
                return true
            }

            2 -> if (currentPagePosition == 2) {
                return true
            }
        }
        return false
    }

    /**
     * True only on pages 0 and 1 when the current and previous modes are both 0.
     */
    private fun checkHotGlass(currentPagePosition: Int): Boolean {
        return (currentPagePosition == 0 || currentPagePosition == 1) &&
                (mCurrentViewMode == 0 && mLastViewMode == 0)
    }

    private fun setSizedAppIcon(drawable: BitmapDrawable): Drawable? {
        // Check if width or height has been set
        if (mIconWidth != -1 && mIconHeight != -1) {
            // A recycled bitmap returns null, so the caller loads a fresh one.
            if (drawable.bitmap.isRecycled) {
                Logger.i(
                    "AppResourceViewTAG", "setSizedAppIcon current page Position [detail] $mCurrentPage" +
                            ", app=" + mAppResource?.appName() + " bitmap isRecycled"
                )
                return null
            }
            Logger.d(
                "AppResourceViewTAG", "setSizedAppIcon current page Position [detail] $mCurrentPage"
                        + ", app=" + mAppResource?.appName() + "_" + mAppResource?.resourceId()
            )
            // On page 3 the bounds move down by half the padding: with 18 px, the top is 9 and the
            // bottom is mIconHeight + 9.
            if (mCurrentPage == 3) {
                Logger.d("AppResourceViewTAG setSizedAppIcon->mIconSize={$mIconWidth, $mIconHeight} with search page")
                drawable.setBounds(0, 0 + SEARCH_PAGE_PADDING / 2, mIconWidth, mIconHeight + SEARCH_PAGE_PADDING / 2)
            } else {
                Logger.d("AppResourceViewTAG setSizedAppIcon->mIconSize={$mIconWidth, $mIconHeight}")
                drawable.setBounds(0, 0, mIconWidth, mIconHeight)
            }

            if (isFlagged()) {
                setCompoundDrawables(null, drawable, null, null)
                applyColorFilter()
            } else {
                setCompoundDrawables(null, drawable, null, null)
            }
        } else {
            Logger.i("AppResourceViewTAG", "width height no set yet")
        }
        return drawable
    }

    /**
     * Same sizing as setSizedAppIcon but without the tint or the recycled check. It returns the
     * drawable it was given and posts a redraw.
     */
    private fun setSizedDownloadAppIcon(drawable: Drawable): Drawable {
        Logger.d(
            "AppResourceViewTAG",
            " setSizedDownloadAppIcon mIconWidth:$mIconWidth mIconHeight:$mIconHeight page Position [detail] $mCurrentPage"
        )
        if (mIconWidth != -1 && mIconHeight != -1) {
            Logger.d("AppResourceViewTAG", " setSizedDownloadAppIcon current page Position [detail] $mCurrentPage")
            if (mCurrentPage == 3) {
                drawable.setBounds(0, SEARCH_PAGE_PADDING / 2 + 0, mIconWidth, mIconHeight + SEARCH_PAGE_PADDING / 2)
            } else {
                drawable.setBounds(0, 0, mIconWidth, mIconHeight)
            }
            setCompoundDrawables(null, drawable, null, null)
        } else {
            Logger.d("AppResourceViewTAG", "setSizedDownloadAppIcon width height no set yet")
        }
        postInvalidate()
        return drawable
    }

    private fun isFlagged(): Boolean {
        return mAppResource?.isChildDisabled() ?: false
    }

    /**
     * One frame of the download loop, run on the animation coroutine; returning true ends the
     * loop. It ends at once when not resumed, for installed apps, or for states 5 and 11. For
     * states outside 0 to 11 it sleeps 10 ms and returns false without other work. Otherwise it
     * moves the line toward its target, advances the wave and sleeps 10 ms.
     */
    private fun doDownloadAnimation(): Boolean {
        Logger.d(
            "AppResourceViewTAG", "doDownloadAnimation AppName = "
                    + getAppResource()?.appName() + " pagePosition=" + mCurrentPage
                    + " isOnResumeStatus=" + mOnResumeStatus.get() + " isUpdateStatus=" + isAnimatingDownload()
                    + " mDownloadStatus=" + this.mDownloadStatus
        )
        if (!mOnResumeStatus.get() || isAnimatingDownload()) {
            mHasExecuteAnimate = false
            return true
        }
        if (mDownloadStatus == 11 || mDownloadStatus == 5) {
            mHasExecuteAnimate = false
            return true
        }
        val status = mDownloadStatus
        if (status == null || status !in 0..11) {
            try {
                Thread.sleep(10L)
            } catch (e: InterruptedException) {
                Logger.d("AppResourceViewTAG", "DownloadAnimation sleep interrupted." + e.message)
            }
            return false
        }
        val fixedPercent = mDownLoadInfo?.progress() ?: 0f
        var rotateDelta = 1.7f
        // Falls back to 80 percent of the icon when initPoints has not yet set the range: a 144 px
        // icon gives 115.2.
        if (mLineRange <= 0f) {
            mLineRange = (mIconSize * LINE_RANGE_FACTOR)
        }
        mLastLine = mIconSize - mLineRange * fixedPercent
        when (mDownloadStatus) {
            // States 0 and 4 jump straight to the target and rotate more slowly. States 2 and 10
            // fall 0.5 px per frame to 20 percent of the icon. State 1 falls 0.1 px per frame and
            // jumps to the target if below it, so a 10 px fall takes 100 frames.
            0, 4 -> {
                mLastLine = mIconSize - mLineRange * fixedPercent
                mCurrLine = mLastLine
                rotateDelta = ROTATE_DELTA_PAUSE
            }

            11, 12 -> {
                mLastLine = 0f
                if (mCurrLine > 0) {
                    mCurrLine -= CURR_LINE_DECR
                } else if (mCurrLine < 0) {
                    mCurrLine = 0f
                }
            }

            2, 10 -> {
                mLastLine = mIconSize * LAST_LINE_FACTOR
                if (mCurrLine > mLastLine) {
                    mCurrLine -= CURR_LINE_DECR
                }
            }

            1 -> {
                Logger.d(
                    "AppResourceViewTAG",
                    "doDownloadAnimation pagePosition=$mCurrentPage fixedPercent=$fixedPercent"
                )
                mLastLine = mIconSize - mLineRange * fixedPercent
                if (mCurrLine > mLastLine) {
                    mCurrLine -= CURR_LINE_DECR_MEDIUM
                } else if (mCurrLine < mLastLine) {
                    mCurrLine = mLastLine
                }
            }
        }

        // States 0 and 4 stop the loop after one frame; onDraw then keeps drawing the line at the
        // current progress.
        if (isWaitOrPause(mDownloadStatus)) {
            Logger.d(
                "AppResourceViewTAG",
                "Thread WAIT or PAUSE updateDownLoadProgress AppName = " +
                        getAppResource()?.appName() + "-" + getAppResource()?.userId() + " current page Position " +
                        mCurrentPage + " mStatus = " + mDownloadStatus + "  fixedPercent = " + mDownLoadInfo?.progress() +
                        " mHasExecuteAnimate =" + mHasExecuteAnimate + " isActive = " + mAnimateJob?.isActive +
                        " mCurrLine =" + mCurrLine + "  mLastLine = " + mLastLine
            )
            mHasExecuteAnimate = false
            postInvalidate()
        } else {
            mRotate += rotateDelta
            // The lock keeps a rewind from interleaving with initPoints on the UI thread.
            synchronized(mBezierPoints) {
            advanceScroll(rotateDelta)
            // With mMaxScroll 200 and a delta of 1.7, the rewind happens on the 118th frame.
            if (mRotate >= mMaxScroll) {
                mRotate = 0f
                resetPointOffsets()
            }
            }

            val appName = getAppResource()?.appName()
            Logger.d(
                "AppResourceViewTAG",
                "doDownloadAnimation postInvalidate AppName=$appName pagePosition=$mCurrentPage" +
                        " mDownloadStatus=$mDownloadStatus mCurrLine =$mCurrLine  mLastLine = $mLastLine"
            )
            postInvalidate()
            if (mDownloadStatus != 11 && mDownloadStatus != 5) {
                try {
                    Thread.sleep(10L)
                } catch (e: InterruptedException) {
                    Logger.d("AppResourceViewTAG", "DownloadAnimation sleep interrupted." + e.message)
                }
                return false
            }
            mHasExecuteAnimate = false
        }
        return true
    }

    /**
     * In state 10 the download check runs again and may start an animation on attach; other states
     * only refresh the download copy.
     */
    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Logger.d(
            TAG, "onAttachedToWindow page=" + mCurrentPage +
                    " - AppName=" + getAppResource()?.appName() +
                    " mDownloadStatus=" + mDownloadStatus
        )
        if (mDownloadStatus == 10) {
            checkDownloadInfo("onAttachedToWindow", false)
            postInvalidate()
        } else {
            updateDownLoadInfo("onAttachedToWindow")
        }
        if (isDownloading("onAttachedToWindow")) {
            LiveDataUtils.observeForeverSafely(folderViewModel.getPagerLiveData(), pagerObserver)
        }
    }

    public override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        when (visibility) {
            VISIBLE -> {
                Logger.d(
                    "AppResourceViewTAG", "onVisibilityChanged app=" + getAppResource()?.appName()
                            + " mDownloadStatus=" + mDownloadStatus + " position=" + mCurrentPage
                            + " mCurrentViewMode=" + mCurrentViewMode + " mLastViewMode=" + mLastViewMode
                            + " visible"
                )
            }

            INVISIBLE -> {
                Logger.d(
                    "AppResourceViewTAG",
                    "onVisibilityChanged app=" + getAppResource()?.appName()
                            + " mDownloadStatus=" + mDownloadStatus + " position=" + mCurrentPage
                            + " mCurrentViewMode=" + mCurrentViewMode + " mLastViewMode=" + mLastViewMode
                            + " invisible"
                )

                // On pages other than 2, hiding the view ends the state-12 notice animation.
                if (mCurrentPage != 2 && mDownloadStatus == 12) {
                    stopAnimate("onVisibilityChanged")
                }
            }

            GONE -> {
                Logger.d(
                    "AppResourceViewTAG",
                    "onVisibilityChanged app=" + getAppResource()?.appName()
                            + " position=" + mCurrentPage
                            + " mCurrentViewMode=" + mCurrentViewMode + " mLastViewMode=" + mLastViewMode
                            + " gone"
                )
            }
        }
    }

    /**
     * stopAnimate with "onDetached" can reset the entry's state to -1 when no notice round ran.
     */
    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Logger.d(
            "AppResourceViewTAG",
            "onDetachedFromWindow AppName=" + getAppResource()?.appName() +
                    " mCurrentViewMode=" + mCurrentViewMode +
                    " mLastViewMode=" + mLastViewMode +
                    " page=" + mCurrentPage
        )
        stopAnimate("onDetached")
        LiveDataUtils.removeObserverSafely(folderViewModel.getPagerLiveData(), pagerObserver)
    }

    /**
     * Runs before the touch listener, so isMoving is up to date when the listener handles a move.
     * Down shrinks the view; a move past touchSlop grows it back once; up or cancel grows it back
     * only if no such move happened.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isMoving = false
                mLastX = ev.rawX
                mLastY = ev.rawY
                animateScaleDown()
            }

            MotionEvent.ACTION_MOVE -> {
                val currentX = ev.rawX
                val currentY = ev.rawY
                val dx = Math.abs(currentX - mLastX)
                val dy = Math.abs(currentY - mLastY)
                val isSignificantMove = dx > touchSlop || dy > touchSlop
                Logger.d("AppResourceViewTAG", "dispatchTouchEvent dx=$dx dy=$dy touchSlop=$touchSlop")
                if (isSignificantMove) {
                    isMoving = true
                    animateScaleUp()
                }
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (!isMoving) {
                    animateScaleUp()
                } else {
                    isMoving = false
                }
            }
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Only page 3 derives the size again here; other pages take theirs from onMeasure.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        Logger.d("AppResourceViewTAG onSizeChanged $w,$h,$oldw,$oldh")
        super.onSizeChanged(w, h, oldw, oldh)
        if (mCurrentPage != 3) {
            return
        }
        val viewSize = getViewSize()
        setIconSize(viewSize?.first ?: -1, viewSize?.second ?: -1)
        refreshAppIcon("onSizeChanged")
    }

    /**
     * Drawing order: super draws the icon, then come the wave and pause icon for uninstalled
     * active downloads, the notice, the resting wave, and finally the badges and source tag on
     * top.
     */
    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val downLoadInfo = mDownLoadInfo
        if (downLoadInfo != null) {
            if (isDownloadActive() && (mAppResource?.installTime() ?: 0L) <= 0L) {
                // A paused download pins both lines to its progress, so the wave stays still at
                // that height.
                if (downLoadInfo.downloadState() == 4) {
                    val progress: Float = mDownLoadInfo?.progress() ?: 0f
                    mLastLine = mIconSize - mLineRange * progress
                    mCurrLine = mLastLine
                }
                drawDownloadProgress(canvas)
                drawPauseIcon(canvas)
            }
            drawNewAppNotice(canvas)
        } else {
            // No download info means no status; the job is cancelled if it is running.
            mDownloadStatus = -1
            stopRunningAnimation()
        }

        drawStaticProgress(canvas)
        drawRedDotUnReadNumber(canvas)
        drawDoppelgangerFlag(canvas)
        drawAppDownLoadIconTag(canvas)
    }

    /**
     * Acts only on an active job: cancels it, then resets the paint and calls
     * WaveDrawHelper.release.
     */
    private fun stopRunningAnimation() {
        mAnimateJob?.let {
            if (it.isActive) {
                it.cancel()
                mHasExecuteAnimate = false
                mPaint.reset()
                WaveDrawHelper.release()
            }
        }
    }

    private fun isDownloadActive(): Boolean {
        val state = mDownLoadInfo?.downloadState() ?: -1
        // True for states 0 to 10 only.
        return state >= 0 && state < 11
    }

    private fun drawDownloadProgress(canvas: Canvas) {
        if (isDownloadActive()) {
            if (mDownLoadInfo == null) {
                return
            }
            // State 0 rebuilds the points at the bottom line on every draw; state 4 rebuilds them
            // at the current line.
            if (mDownloadStatus == 0) {
                initPoints(-1.0f, 0)
            }
            if (mDownloadStatus == 4) {
                initPoints(mCurrLine, 0)
            }
            WaveDrawHelper.drawWave(this, mIconSize, canvas, mBezierPoints, mScroll)
        }
    }

    /**
     * Draws the wave at rest while there is no download status.
     */
    private fun drawStaticProgress(canvas: Canvas?) {
        canvas ?: return
        if (mDownloadStatus != -1) return
        initPoints(0.0f, 0)
        WaveDrawHelper.drawWave(this, mIconSize, canvas, mBezierPoints, 0.0f)
    }

    /**
     * Draws the moving "new app" notice while the new-install animation runs.
     */
    @SuppressLint("SuspiciousIndentation")
    private fun drawNewAppNotice(canvas: Canvas?) {
        canvas ?: return
        // The notice is drawn only in state 12 while the loop runs. Each frame counts toward
        // mDrawCount, which waitForRender compares against mPaintCount.
        if (mDownloadStatus != 12) return

        if (mHasExecuteAnimate) {
            mDrawCount++
            //calculate the widget begin point
            val scrollX = scrollX
            val scrollY = scrollY
            val paddingTop = paddingTop
            // The clip starts at the centred icon: a width of 180 and a size of 144 give l = 18.
            val l = scrollX + (width - mIconSize) / 2
            canvas.save()
            canvas.translate(1.0f * l, 1.0f * (scrollY + paddingTop))
            canvas.clipRect(0, 0, mIconSize, mIconSize)
            canvas.translate(1.0f * mIconX, 1.0f * mIconY)
            mPaint.isFilterBitmap = false
            // SRC_ATOP draws the notice only over pixels the icon has already drawn.
            mPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
            val mBitmap = WaveDrawHelper.getBitmap(
                context,
                R.drawable.magic_library_new_app_notice, mIconSize
            )
            mBitmap?.let { canvas.drawBitmap(it, 0f, 0f, mPaint) }
            mPaint.xfermode = null
            canvas.restore()
        } else {
            // After the third round the hardware layer is dropped. The change is posted, so it
            // happens outside this draw.
            if (mLayerEnabled && mShowCount > 2) {
                mLayerEnabled = false
                post { setLayerType(LAYER_TYPE_NONE, null) }
            }
        }
    }

    /**
     * Cancels an active job, reports the stop, and forces an update when a notice round was shown.
     * The lines always return to the bottom and the round count is always reset. In state 12 the
     * info and status are cleared, and on detach with no round shown the entry's state is set to
     * -1.
     */
    private fun stopAnimate(from: String) {
        if (mAnimateJob?.isActive == true) {
            mAnimateJob?.cancel()
            GlassAnimationHolder.getInstance().getProvider().get().onAnimateStop(getAppResource(), mCurrentPage)
            if (mDownloadStatus == 12 && mShowCount > 0) {
                DownloadAppEventManager.getInstance().forceUpdate(getAppResource())
            }
            Logger.d(
                "AppResourceViewTAG",
                "stopAnimate from=" + from + " appName=" + getAppResource()?.appName()
                        + " " + getAppResource()?.userId() + " mCurrentPagePosition=" + this.mCurrentPage
                        + " mAnimateCount=" + mShowCount + " mDownloadStatus=" + this.mDownloadStatus
                        + " business=" + getAppResource()?.businessInfo()
            )
        }
        mHasExecuteAnimate = false
        mStatusChanged = true
        mLastLine = mIconSize.toFloat()
        mCurrLine = mLastLine
        if (this.mDownloadStatus == 12) {
            mDownLoadInfo = null
            mDownloadStatus = -1
            if (from == "onDetached") {
                // reset status
                if (mShowCount == 0) {
                    getAppResource()?.downloadInfo()?.apply {
                        setDownloadState(-1)
                    }
                }
            }
            postInvalidate()
        }
        mShowCount = 0
    }

    /**
     * Paces the notice. When more steps were requested than frames drawn, it waits up to three 10
     * ms sleeps, then posts a redraw and returns; otherwise it sleeps 20 ms.
     */
    @Throws(InterruptedException::class)
    private fun waitForRender() {
        if (mPaintCount > mDrawCount) {
            var attempt = 0
            while (mPaintCount > mDrawCount) {
                if (attempt > 2) {
                    postInvalidate()
                    return
                }
                TimeUnit.MILLISECONDS.sleep(10L)
                attempt++
            }
        } else {
            TimeUnit.MILLISECONDS.sleep(20L)
        }
    }

    /**
     * Counts a round and reports the start on the first one; after the third round it returns
     * true. Otherwise it sleeps 2 s and puts the notice back at its starting position.
     */
    @Throws(InterruptedException::class)
    private fun finishOneRound(xIncrement: Int, yDecrement: Int): Boolean {
        mShowCount++
        if (mShowCount == 1) {
            GlassAnimationHolder.getInstance().getProvider().get().onAnimateStart(getAppResource(), mCurrentPage)
        }

        Logger.d(
            "AppResourceViewTAG", "finishOneRound updateDownLoadProgress AppName = " +
                    getAppResource()?.appName() + "-" + getAppResource()?.userId() + " current page Position " +
                    mCurrentPage + " mAnimateCount " + mShowCount + " mStatus = " + mDownloadStatus +
                    " number =" + mAppResource?.unreadNumber()
        )
        offsetIcon(xIncrement, yDecrement)
        postInvalidate()
        if (mShowCount > 2) {
            return true
        }
        TimeUnit.MILLISECONDS.sleep(2000L)
        setIconOffset(xIncrement, yDecrement)
        return false
    }

    private fun offsetIcon(xIncrement: Int, yDecrement: Int) {
        mIconX -= xIncrement
        mIconY += yDecrement
    }

    /**
     * Uses action 2 for state 4 and 1 otherwise. The bundle carries the state, progress, icon,
     * package and app name; null info gives an empty bundle with action 1. Exceptions are only
     * logged.
     */
    private fun controlDownloadingApp(downLoadInfo: DownloadInfo?) {
        try {
            val action: Int = if (downLoadInfo?.downloadState() == 4) 2 else 1
            val params = Bundle()
            downLoadInfo?.let { info ->
                params.putInt("downloadState", info.downloadState())
                params.putFloat("downloadProgress", info.progress())
                params.putString("downloadIcon", info.downloadIcon())
                params.putString("packageName", info.packageName())
                params.putString("appName", info.appName())
            }

            DownloadController.getInstance().controlDownload(params, action, ControlDownloadCallback)
        } catch (e: Exception) {
            Logger.e("AppResourceViewTAG", "controlDownloadingApp fail " + e.message)
        }
    }

    /**
     * True for states 0 and 4.
     */
    private fun isWaitOrPause(downloadStatus: Int?): Boolean {
        return (
            downloadStatus != null && downloadStatus == 0) ||
            (downloadStatus != null && downloadStatus == 4
        )
    }

    private fun updateDownLoadInfo(from: String) {
        mDownLoadInfo = getAppResource()?.downloadInfo()

        Logger.d(
            "AppResourceViewTAG",
            "updateDownLoadInfo from=$from page=${mCurrentPage} AppName=${getAppResource()?.hashCode()} ${getAppResource()?.appName()} " +
                    "mDownloadStatus=${mDownloadStatus} downLoadState=${mDownLoadInfo?.downloadState()}"
        )

        // A null info or state leaves mDownloadStatus unchanged. States 0 to 11 reset the round
        // count, so a later notice can run all its rounds again.
        mDownLoadInfo?.downloadState()?.also { downloadState ->
            if (mDownloadStatus != 12 || downloadState != -1
            ) {
                mDownloadStatus = downloadState
            }
            val status = mDownloadStatus
            if (status != null && status in 0..11) {
                mShowCount = 0
            }
        }
    }

    /**
     * Also sets the status to -1 when there is no info; states 0 through 12 count as downloading.
     */
    private fun isDownloading(from: String): Boolean {
        Logger.d(
            "AppResourceViewTAG",
            "isDownloading from=$from app=${getAppResource()?.appName()} mDownloadStatus=$mDownloadStatus mDownLoadInfo=$mDownLoadInfo"
        )
        if (mDownLoadInfo != null) {
            val status = mDownloadStatus
            return status != null && status in 0..12
        }
        mDownloadStatus = -1
        return false
    }

    /**
     * Starts the download or new-install animation when the current state allows it.
     * @param from caller tag for logging
     * @param needAnimation true if the view must be in a showable page to animate
     */
    private fun checkDownloadInfo(from: String, needAnimation: Boolean) {
        // The copy is refreshed first, so the later checks use the entry's current state. Starting
        // needs the view resumed, no installed-app update, no loop flag and no active job; with
        // needAnimation the page must also match the mode. State 12 further needs no glass
        // animation running (except on pages 0 and 1 that stayed in mode 0), fewer than three
        // rounds, and isGlassAnimateTimeAble to be true.
        updateDownLoadInfo(from)
        val isDownloading = isDownloading(from)
        if (!isDownloading) {
            Logger.d(
                "AppResourceViewTAG", "checkDownloadInfo from=$from appName="
                        + getAppResource()?.appName()
                        + " cannot start animate of !isDownloading"
            )
            return
        }

        // The hardware layer is set before any animation starts.
        if (layerType != LAYER_TYPE_HARDWARE) {
            mLayerEnabled = true
            setLayerType(LAYER_TYPE_HARDWARE, null)
        }

        Logger.d(
            "AppResourceViewTAG",
            "checkDownloadInfo from=$from hashCode=${
                getAppResource()?.hashCode()
            } appName=${getAppResource()?.appName()} ${getAppResource()?.userId()}" +
                    " mStatus=$mDownloadStatus" +
                    " mCurrentPagePosition=$mCurrentPage" +
                    " mCurrentViewMode=$mCurrentViewMode" +
                    " mLastViewMode=$mLastViewMode" +
                    " onResume=$needAnimation" +
                    " isOnResumeStatus=${mOnResumeStatus.get()}" +
                    " isUpdateStatus =${isAnimatingDownload()}" +
                    " mHasExecuteAnimate=$mHasExecuteAnimate" +
                    " isActive=${mAnimateJob?.isActive}" +
                    " mStatus=$mDownloadStatus" +
                    " progress=${mDownLoadInfo?.progress()}" +
                    " unReadNum=${getAppResource()?.unreadNumber()}" +
                    " RedHotState=${getAppResource()?.redHotState()}" +
                    " mCurrLine=$mCurrLine" +
                    " mLastLine=$mLastLine"
        )
        val shouldUpdateStatus = mOnResumeStatus.get() && (!isAnimatingDownload() && !mHasExecuteAnimate)
        if (shouldUpdateStatus && mAnimateJob?.isActive != true) {
            val status = mDownloadStatus
            val isShowAble = if (status != null && status in 0..10) {
                checkAnimateShowableOf(mCurrentPage)
            } else {
                checkAnimateShowable(mCurrentPage)
            }
            Logger.d("AppResourceViewTAG", "checkDownloadInfo isShowAble=${isShowAble} onResume=${needAnimation}")
            if (needAnimation && !isShowAble) {
                Logger.d(
                    "AppResourceViewTAG", "checkDownloadInfo app="
                            + getAppResource()?.appName() + " cannot start animate of !checkAnimateShowAble"
                )
                return
            }
            if (mDownloadStatus == 12) {
                val hs = GlassAnimationHolder
                val checkGlassAnimateDoing = hs.getInstance().getProvider().get()
                    .isGlassAnimateDoing(getAppResource(), mCurrentPage)
                Logger.d("AppResourceViewTAG", "checkDownloadInfo checkGlassAnimateDoing=${checkGlassAnimateDoing}")
                if (!(checkHotGlass(mCurrentPage) && needAnimation)) {
                    if (checkGlassAnimateDoing == true) {
                        Logger.d(
                            "AppResourceViewTAG", "checkDownloadInfo app="
                                    + getAppResource()?.appName() + " cannot start animate of hsGlassAnimateDoing"
                        )
                        return
                    }
                }
                // at most three rounds
                if (mShowCount >= 3) {
                    Logger.d("AppResourceViewTAG", "checkDownloadInfo app="
                            + getAppResource()?.appName() + " cannot start animate of out animateCount")
                    return
                }
                if (!hs.getInstance().getProvider().get().isGlassAnimateTimeAble(getAppResource())) {
                    Logger.d("AppResourceViewTAG", "checkDownloadInfo app=${getAppResource()?.appName()} checkGlassAnimateTimeAble false")
                    return
                }
            }
            startAnimate(from)
            return
        }
        Logger.d("AppResourceViewTAG", "checkDownloadInfo app="
                + getAppResource()?.appName() + " cannot start animate of status is false")
    }

    /**
     * Null info or a state of -1 starts nothing. States 0 and 4 only set their line and redraw,
     * with no loop.
     */
    private fun startAnimate(from: String) {
        mDownLoadInfo ?: run {
            Logger.d("AppResourceViewTAG", "startAnimate mDownLoadInfo is null")
            return
        }
        if (mDownLoadInfo?.downloadState() == -1) {
            Logger.d("AppResourceViewTAG", "startAnimate ${mDownLoadInfo?.appName()} downLoadState=-1 return")
            return
        }

        Logger.d(
            "AppResourceViewTAG",
            "startAnimate from=$from appName=${getAppResource()?.hashCode()} ${getAppResource()?.appName()}" +
                    " mCurrentPagePosition=$mCurrentPage" +
                    " mDownloadStatus=$mDownloadStatus" +
                    " downLoadState=${mDownLoadInfo?.downloadState()}" +
                    " progress=${mDownLoadInfo?.progress()}" +
                    " jobIsActive=${mAnimateJob?.isActive}" +
                    " mHasExecuteAnimate=$mHasExecuteAnimate" +
                    " mAnimateCount=$mShowCount" +
                    " mCurrLine=$mCurrLine" +
                    " mLastLine=$mLastLine" +
                    " umber=${mAppResource?.unreadNumber()}")

        updateLineTarget()
        prepareIconBitmap()

        if (isWaitOrPause(mDownloadStatus)) {
            Logger.d("AppResourceViewTAG", "startAnimate status is WAIT or PAUSE appName=" + getAppResource()?.appName())
            postInvalidate()
            return
        }
        launchAnimateJob(from)
    }

    /**
     * Each call makes a new scope on ew1.b(). The loop flag is set inside the coroutine; the loop
     * runs the notice step for state 12 and the download step otherwise, until a step returns true
     * or the flag is cleared.
     */
    private fun launchAnimateJob(from: String) {
        val scope = CoroutineScope(ew1.b())

        mAnimateJob = scope.launch {
            Logger.d("AppResourceViewTAG", "launchAnimateJob from=$from")
            mHasExecuteAnimate = true
            while (mHasExecuteAnimate) {
                val finished = if (mDownloadStatus == 12) doNewInstallAppAnimation() else doDownloadAnimation()
                if (finished) {
                    break
                }
            }
        }
    }

    /**
     * Only operation types 3 and 4 reach the listener.
     */
    override fun onDropAction(curType: Int, operationType: Int?) {
        Logger.d("AppResourceViewTAG onDropAction command=$curType operationType=$operationType")
        when (operationType) {
            3, 4 -> {
                mActionListener?.onAction(this, mAppResource, operationType)
            }

            else -> {
            }
        }
    }

    private fun drawAppDownLoadIconTag(canvas: Canvas) {
        Logger.d("AppResourceViewTAG", "drawAppDownLoadIconTag current page Position [detail] $mCurrentPage")
        // Drawn only for business entries without download info, and only on pages 0 and 2.
        if (!isDownloadBusiness()) {
            return
        }
        when (mCurrentPage) {
            0 -> BadgeDrawer.drawDownloadSourceTag(this, canvas, true)
            2 -> BadgeDrawer.drawDownloadSourceTag(this, canvas, false)
            else -> Logger.d("AppResourceViewTAG", "drawAppDownLoadIconTag current page Position not match")
        }
    }

    /**
     * Any download info makes this false. Otherwise it is true for an uninstalled entry from the
     * hot-folder or folder-recommend source.
     */
    private fun isDownloadBusiness(): Boolean {
        val downLoadInfo = mAppResource?.downloadInfo()
        if (downLoadInfo != null) {
            Logger.d("AppResourceViewTAG", "isDownloadBusiness current page Position [detail] $mCurrentPage has download")
            return false
        }
        return mAppResource?.let { appResource ->
            val businessInfo = appResource.businessInfo()
            businessInfo != null && appResource.installTime() <= 0 &&
                ((businessInfo.sourceType() == "business_from_type_hot_folder") or
                        (businessInfo.sourceType() == "business_from_type_folder_recommend"))
        } ?: false
    }

    /**
     * Works like loadAppIcon but without the tint. When loading fails it shows the default icon,
     * which is not stored in mDrawable, so badges stay hidden.
     */
    private fun drawDownLoadIcon() {
        Logger.d(
            "AppResourceViewTAG",
            "drawDownLoadIcon current page Position " + mCurrentPage + " appName:" + mAppResource?.appName() + ";"
        )
        val drawable = mDrawable
        if (drawable != null) {
            Logger.d(
                "AppResourceViewTAG",
                " drawDownLoadIcon setAppIcon direct setSizedAppIcon current page Position " + mCurrentPage + "  appName:"
                        + mAppResource?.appName() + " "
            )
            if (setSizedAppIcon(drawable) != null) {
                return
            }
        }
        Logger.d(
            "AppResourceViewTAG",
            " drawDownLoadIcon first load current page Position " + mCurrentPage + " appName:" + mAppResource?.appName()
        )
        val appResource = mAppResource ?: return
        Logger.d(
            "AppResourceViewTAG",
            "drawDownLoadIcon setAppIcon direct drawable null  current page Position " + mCurrentPage + " appName:"
                    + appResource.appName() + " start"
        )
        val bitmap = AppIconLoader.getInstance().loadIcon(appResource)
        if (bitmap != null) {
            val iconDrawable = BitmapDrawable(resources, bitmap)
            Logger.i(
                "AppResourceViewTAG",
                "drawDownLoadIcon setAppIcon direct drawable current page Position " + mCurrentPage + " appName:"
                        + appResource.appName() + " fileName:" + appResource.iconHashKey()
                        + " width=" + iconDrawable.bitmap?.width + " height=" + iconDrawable.bitmap?.height
                        + " size=" + iconDrawable.bitmap?.byteCount + " end"
            )
            mDrawable = iconDrawable
            if (setSizedDownloadAppIcon(iconDrawable) != null) {
                return
            }
        }
        Logger.i(
            "AppResourceViewTAG",
            "drawDownLoadIcon exception current page Position " + mCurrentPage + " appName:" + appResource.appName() + " "
        )
        val defaultIcon = AppUtils.getDefaultAppIcon()
        if (defaultIcon != null) {
            setSizedDownloadAppIcon(BitmapDrawable(resources, defaultIcon))
        }
    }

    /**
     * A number badge takes precedence over a red dot. The scale is passed only while
     * mNeedAnimation is true.
     */
    private fun drawRedDotUnReadNumber(canvas: Canvas) {
        if (mDisNeedHideBadge) {
            Logger.d(
                "AppResourceViewTAG",
                "drawRedDotUnReadNumber " + mAppResource?.appName() + "; isNeedHideBadge return"
            )
            return
        }
        if (mDrawable == null) {
            val name = mAppResource?.appName()
            val number = mAppResource?.unreadNumber()
            val currentPagePosition = mCurrentPage
            val iconKey = mAppResource?.iconHashKey()
            Logger.i(
                "AppResourceViewTAG",
                "drawRedDotUnReadNumber $name;drawable is Null ;num=$number;position = $currentPagePosition;appIconHashKey =$iconKey"
            )
            return
        }
        if (BadgeUtils.isNumberBadge(mAppResource)) {
            Logger.d(
                "AppResourceViewTAG", "drawRedDotUnReadNumber " + mAppResource?.appName() +
                        ";  isNumberBadge;num=" + mAppResource?.unreadNumber() + "; position = " + mCurrentPage
            )
            if (mNeedAnimation) {
                BadgeDrawer.drawNumberBadge(this, canvas, isSmallType(mCurrentPage), this.mMScale)
            } else {
                BadgeDrawer.drawNumberBadge(this, canvas, isSmallType(mCurrentPage))
            }
        } else {
            if (BadgeUtils.isRedDotBadge(mAppResource)) {
                if (mNeedAnimation) {
                    BadgeDrawer.drawRedDotBadge(this, canvas, mCurrentPage, mMScale)
                } else {
                    BadgeDrawer.drawRedDotBadge(this, canvas, mCurrentPage)
                }
            }
        }
    }

    /**
     * Draws the flag of a cloned (doppelganger) app.
     *
     * @param canvas
     */
    private fun drawDoppelgangerFlag(canvas: Canvas) {
        if (mDisNeedHideBadge) {
            Logger.d(
                TAG, "doDrawDoppelgangerAppFlag " + mAppResource?.appName() +
                        "; isNeedHideDoppelgangerApp return"
            )
            return
        }
        if (mDrawable == null) {
            Logger.i(
                TAG, "doDrawDoppelgangerAppFlag " + mAppResource?.appName() +
                        ";drawable is Null;position = $mCurrentPage;appIconHashKey =" + mAppResource?.iconHashKey()
            )
            return
        }
        if (BadgeUtils.isDoppelgangerApp(mAppResource)) {
            if (mNeedAnimation) {
                // While animating, the flag appears only once the scale is at most 1.0.
                if (mMScale <= 1.0f) {
                    BadgeDrawer.drawCloneAppFlag(
                        this,
                        canvas,
                        isSmallType(mCurrentPage),
                        mMScale
                    )
                }
            } else {
                BadgeDrawer.drawCloneAppFlag(
                    this,
                    canvas,
                    isSmallType(mCurrentPage)
                )
            }
        }
    }

    /**
     * True only on page 0.
     */
    private fun isSmallType(pos: Int) = (pos == 0).apply {
        Logger.d("AppResourceViewTAG", "isSmallType $this")
    }

    override fun getAppResource(): AppResource? {
        return mAppResource
    }

    override fun getCurrentPagePosition(): Int {
        return mCurrentPage
    }

    fun getDrawable(): BitmapDrawable? = mDrawable

    /**
     * Clears the hide flag before showing, so badges are drawn again.
     */
    override fun showIcon() {
        Logger.d("AppResourceViewTAG", "showIcon appView visible")
        mDisNeedHideBadge = false
        setVisibility(VISIBLE)
        IconShowHelper.onShow(this)
    }

    private fun doNewInstallAppAnimation(): Boolean {
        Logger.d(
            TAG, "doNewInstallAppAnimation "
                    + "AppName=" + getAppResource()?.appName() +
                    " mCurrentPage=" + mCurrentPage +
                    " isOnResumeStatus=" + mOnResumeStatus.get() +
                    " mAnimateCount=" + mShowCount +
                    " mDownloadStatus=" + mDownloadStatus
        )

        if (!mOnResumeStatus.get()) {
            mHasExecuteAnimate = false
            Logger.d(
                TAG, "doNewInstallAppAnimation app="
                        + getAppResource()?.appName() + " mCurrentPage=" + mCurrentPage + " not resume"
            )
            return true
        }
        // every three rounds the animation stops
        if (mShowCount > 2) {
            mHasExecuteAnimate = false
            postInvalidate()
            Logger.d(
                TAG, "doNewInstallAppAnimation app="
                        + getAppResource()?.appName() + " mCurrentPage=" + mCurrentPage + " count>2"
            )
            return true
        }
        if (mDownloadStatus != 12) {
            Logger.d(
                TAG, "doNewInstallAppAnimation app="
                        + getAppResource()?.appName() + " mCurrentPage=" + mCurrentPage +
                        " status!=12"
            )
            return false
        }
        mPaintCount++
        val xIncrement = mIconWidth / 18
        val yDecrement = mIconHeight / 18
        try {
            // the icon moves left and down; a round ends when half of it is out of the view
            offsetIcon(xIncrement, yDecrement)
            if (mIconX < -mIconWidth / 2 || mIconY > mIconHeight / 2) {
                if (finishOneRound(xIncrement, yDecrement)) {
                    mHasExecuteAnimate = false
                    postInvalidate()
                    return true
                }
            } else {
                waitForRender()
            }
        } catch (e: InterruptedException) {
            Logger.e(TAG, "NewInstallAppAnimation. sleep interrupted. " + e.message)
        }
        return false
    }

    override fun onTrimMemory() {
        Logger.d(TAG, "onTrimMemory")
        recycle("onTrimMemory")
    }

    override fun recycle(from: String) {
        Logger.d(
            "AppResourceViewTAG recycled app resource view" + mAppResource?.appName() + ",from=" + from + " "
                    + mAppResource?.resourceId() + "," + mAppResource?.resourceType()
        )
        setCompoundDrawables(null, null, null, null)
        mDrawable = null
        mCachedIcon = null
        drawableCache.clear()
    }

    /** If hiding this icon.
     * @param disNeedHideBadge true if hiding this icon.
     */
    override fun setNeedHideBadge(disNeedHideBadge: Boolean) {
        mDisNeedHideBadge = disNeedHideBadge
        Logger.d("AppResourceViewTAG setNeedHideBadge $disNeedHideBadge")
    }

    override fun hideIcon() {
        setVisibility(INVISIBLE)
    }

    /**
     * When the menu closes, the view becomes visible again and MenuManager is told.
     */
    override fun onCloseCompleted() {
        Logger.i("AppResourceViewTAG", "onCloseCompleted appView visible")
        setVisibility(VISIBLE)
        MenuManager.onMenuClosed()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun setViewEnableJump(listener: AppActionListener?, enableJump: Boolean) {
        Logger.d("AppResourceViewTAG setViewEnableJump enable=$enableJump")
        mEnableJump = enableJump
        mActionListener = listener
    }

    /**
     * Reports action 2 when the menu opens.
     */
    override fun onHandleOpen() {
        Logger.i("AppResourceViewTAG", "menu onHandleOpen appView track")
        mActionListener?.onAction(this, mAppResource, 2)
    }

    /**
     * True only when business info exists and comes from the hot-folder source.
     */
    private fun isHotBusinessApp(): Boolean {
        mAppResource?.let {
            it.businessInfo()?.let {
                val result = it.sourceType() == "business_from_type_hot_folder"
                Logger.d("AppResourceViewTAG isHotBusinessApp->result=$result")
                return result
            }
        }
        return false
    }

    private fun isRecommendDownloadApp(businessInfo: BusinessInfo?): Boolean {
        val sourceType = businessInfo?.sourceType()
        // `or` evaluates both sides; the result is true for either source.
        val isRecommendApp = (sourceType == "business_from_type_hot_folder") or
                (sourceType == "business_from_type_folder_recommend")

        Logger.d(
            "AppResourceViewTAG",
            "isRecommendDownloadApp app=${getAppResource()?.appName()} sourceType=$sourceType result=$isRecommendApp"
        )

        return isRecommendApp
    }

    /**
     * Page 2 gives these items a smaller icon, and they get no long-click menu and no press
     * scaling.
     */
    private fun isFolderRecommendMoreApp(): Boolean {
        val sourceType = getAppResource()?.businessInfo()?.sourceType()
        val isRecommendApp = sourceType == "business_from_type_folder_recommend"

        Logger.d(
            "AppResourceViewTAG",
            "isFolderRecommendMoreApp app=${getAppResource()?.appName()} sourceType=$sourceType result=$isRecommendApp"
        )

        return isRecommendApp
    }

    /**
     * True lets the click go on to launch. Recommend business entries take the ad path; otherwise
     * download info, if present, is checked as installed or not by install time. With neither, the
     * click proceeds.
     */
    private fun checkDownloadStateWithClick(mAppResource: AppResource): Boolean {
        var downloadStateHasStart = true
        val downLoadInfo = mAppResource.downloadInfo()
        val businessInfo = mAppResource.businessInfo()
        if (businessInfo != null && isRecommendDownloadApp(businessInfo)) {
            Logger.d("AppResourceViewTAG checkDownloadStateWithClick->2_businessInfo!=null & isRecommendDownloadApp")
            downloadStateHasStart = checkNotInstalledAdClick(mAppResource, businessInfo)
        } else {
            if (downLoadInfo != null && businessInfo == null) {
                val installTime = getAppResource()?.installTime() ?: 0L

                Logger.d("AppResourceViewTAG checkDownloadStateWithClick->3_downLoadInfo!=null & businessInfo==null, installTime=$installTime")

                downloadStateHasStart = if (installTime <= 0) {
                    checkNotInstalledAppClick(downLoadInfo)
                } else {
                    checkInstalledAppClick(downLoadInfo.downloadState())
                }
            } else if (downLoadInfo != null) {
                val installTime = getAppResource()?.installTime() ?: 0L

                Logger.d("AppResourceViewTAG checkDownloadStateWithClick->4_downLoadInfo!=null && businessInfo!=null, installTime=$installTime")

                downloadStateHasStart = (if (installTime <= 0) {
                    checkNotInstalledAppClick(downLoadInfo)
                } else {
                    checkInstalledAppClick(downLoadInfo.downloadState())
                })
            } else {
                Logger.d("AppResourceViewTAG checkDownloadStateWithClick->1_downLoadInfo==null && businessInfo==null")
            }
        }
        return downloadStateHasStart
    }

    /**
     * When offline it shows a toast and stops the click. Without an operation resource the click
     * proceeds to the deep link; otherwise the download or recall page opens and the click stops.
     */
    private fun checkNotInstalledAdClick(mAppResource: AppResource, businessInfo: BusinessInfo): Boolean {
        if (!NetworkUtils.isNetworkConnected(context)) {
            val tips =
                context.resources.getString(R.string.magic_library_network_disconnected)
            ToastUtils.showToast(context, tips, Toast.LENGTH_SHORT)
            return false
        }
        val operationResource: OperationResource? = businessInfo.getOperationResource()
        if (operationResource == null) {
            Logger.d(
                "AppResourceViewTAG",
                "checkDownloadStateWithClick->checkNotInstalledAdClick->getOperationResource null"
            )
            return true
        }
        operationResource.openAppDownOrRecallPage(
            DownloadCallback(
                mAppResource,
                businessInfo
            )
        )
        return false
    }

    /**
     * Only state 10 blocks the click on an installed app.
     */
    private fun checkInstalledAppClick(downEquipmentType: Int): Boolean {
        Logger.d("AppResourceViewTAG checkDownloadStateWithClick->checkInstalledAppClick downloadStatus=$downEquipmentType")
        if (downEquipmentType == 10) {
            // the app is still being updated
            val tips =
                context.resources.getString(R.string.magic_library_updating_wait)
            ToastUtils.showToast(context, tips, Toast.LENGTH_SHORT)
            return false
        }
        return true
    }

    private fun checkNotInstalledAppClick(downLoadInfo: DownloadInfo): Boolean {
        var downloadStateHasStart = false
        // 暂停或下载态需要后台继续或暂停当前任务
        val downEquipmentType = downLoadInfo.downloadState()

        Logger.d("AppResourceViewTAG checkDownloadStateWithClick->checkNotInstalledAppClick downloadStatus=$downEquipmentType")

        // States 1, 2 and 4 hand control to DownloadController and stop the click; state 10 also
        // stops it. Other states, such as 0, let the click proceed to launch.
        if (downEquipmentType == 1 || downEquipmentType == 2 || downEquipmentType == 4) {
            controlDownloadingApp(downLoadInfo)
            downloadStateHasStart = false
        } else {
            if (downEquipmentType != 10) {
                downloadStateHasStart = true
            }
        }
        return downloadStateHasStart
    }

    private fun isBeyondSlop(
        deltaX: Float,
        deltaY: Float,
        e: Float,
        isDragging: Boolean
    ): Boolean {
        // Both tests are strict, so a move exactly equal to the limit does not count.
        return (deltaX > e || deltaY > e) && !isDragging
    }

    private fun elapsedSince(mScaleStartTime: Long): Long {
        val mScaleElapsed = System.currentTimeMillis() - mScaleStartTime
        // A clock that went backwards gives 0, so the grow then runs with no duration.
        return if (mScaleElapsed <= 0) 0 else mScaleElapsed
    }

    /**
     * Returns the drawing size, after the search padding is removed.
     */
    fun getIconSize() = Pair(mIconWidth, mIconHeight)

    fun getMScale() = mMScale

    fun setMScale(mMScale: Float) {
        this.mMScale = mMScale
    }

    fun setNeedAnimation(mNeedAnimation: Boolean) {
        this.mNeedAnimation = mNeedAnimation
    }

    companion object {
        private const val TAG = "AppResourceViewTAG"

        // extra inset of the icon on the search page
        val SEARCH_PAGE_PADDING = DensityUtils.dp2px(6.0f)

        /**
         * Shared by all instances and emptied by any view's recycle.
         */
        val drawableCache = ConcurrentHashMap<Int, Drawable>()

        // line offsets during download animation
        private const val CURR_LINE_DECR = 0.5f
        /**
         * Per-frame line falls in pixels are 0.5 for states 2 and 10 and 0.1 for state 1. The 20
         * percent factor gives the target for states 2 and 10; the 80 percent factor gives the
         * fallback line range.
         */
        private const val CURR_LINE_DECR_MEDIUM = 0.1f
        private const val LAST_LINE_FACTOR = 0.2f
        private const val LINE_RANGE_FACTOR = 0.8f
        // rotate delta for waiting or paused downloads
        private const val ROTATE_DELTA_PAUSE = 1.0f
    }
}

/**
 * Reports the click only when the page returns code 0; other codes are only logged.
 */
internal fun downOrRecallCallback(appResource: AppResource, clickInfo: ClickInfo): IDownOrRecallCallback =
    object : IDownOrRecallCallback {
        override fun onResult(code: Int?, msg: String?, data: String?) {
            Logger.i(
                "AppResourceViewTAG",
                "checkDownloadStateWithClick->checkNotInstalledAdClick->openAppDownOrRecallPage result= code=$code msg=$msg data=%s",
                data
            )
            if (code == 0) {
                AppClickReporter.report(appResource, clickInfo)
            }
        }
    }

internal fun runAnimContinuation(from: String, view: AppResourceView) {
    //开启动效
    Logger.d(
        "AppResourceViewTAG",
        "runAnim updateDownLoadProgress from=$from AppName=${view.appResource?.appName()}-${view.appResource?.versionCode()} current page Position ${view.mCurrentCardPosition} mCurrentViewMode=${view.mCurrentViewMode} appResourceCode = ${System.identityHashCode(view.mAppResource)} ViewCode ${System.identityHashCode(view)} mStatus=${view.mStatus} fixedPercent = ${view.mDownloadInfo?.fixedPercent} mHasExecuteAnimate=${view.mHasExecuteAnimate} isActive=${view.mJob?.isActive}  mCurrLine =${view.mCurrLine} mLastLine=${view.mLastLine}"
    )
    view.mHasExecuteAnimate = true
    view.mStopAnimate = false
    view.mAnimateCount = 0
    do {
        //检查动效状态,如果是不需要显示进度值的状态，则停止
        when {
            view.mStatus in 0..11 -> {
                if (view.doDownloadAnimation()) {
                    Logger.d("AppResourceViewTAG", "runAnim doDownloadAnimation break")
                    break
                }
            }

            view.mStatus == 12 -> {
                if (view.doNewInstallAppAnimation()) {
                    Logger.d("AppResourceViewTAG", "runAnim doNewInstallAppAnimation break")
                    view.stopAnimate("onGlassDone")
                    break
                }
            }

            else -> {
                view.stopAnimate("onDefault")
                break
            }
        }
        if (!view.checkAnimateShowable(view.mCurrentCardPosition) && view.mStatus == 12) {
            Logger.d("AppResourceViewTAG", "Enter stopAnimate from = stopAnimate(ON_VIEW_CHANGE)")
            view.stopAnimate("onCurrentViewChange")
            break
        }
    } while (!view.mStopAnimate)
    view.mHasExecuteAnimate = false
}

/**
 * Only logs the result bundle.
 */
internal val controlDownloadingAppResult: (Bundle?) -> Unit = { bundle ->
    Logger.d("AppResourceViewTAG", "controlDownloadingApp result: $bundle")
}
