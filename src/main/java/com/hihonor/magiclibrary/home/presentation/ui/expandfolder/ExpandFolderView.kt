/*
 * ExpandFolderView shows one opened folder as a frame with two parts: a title bar, which holds the
 * folder name and an optional settings button, and an ExpandFolderContentView, which holds the
 * paged app items. bindViews must run before initViewData, because initViewData writes to the
 * views that bindViews looks up. The FolderView members (centre point, icon rects, scale,
 * translation) supply geometry for the open and close animations, and onFolderAnimationEnd removes
 * the view from the main interface once a close finishes. App lists enter through firstInitData,
 * refreshShowingData and syncShowingData, which pass folderType, folderName and folderPosition on
 * to the content view. showTimestamp is set on show or resume and is read by trackPagerExposure,
 * which runs on hide or pause.
 */
package com.hihonor.magiclibrary.home.presentation.ui.expandfolder

import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.widget.FrameLayout

import androidx.core.view.MarginLayoutParamsCompat
import androidx.lifecycle.Lifecycle

import com.hihonor.magiclibrary.appmanager.presentation.ui.BaseAppResourceView
import com.hihonor.magiclibrary.core.lifecycle.LifecycleHolder
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView

import java.util.ArrayList

import kotlin.properties.Delegates

import org.json.JSONArray
import org.json.JSONObject

import unnamed.AppResource
import unnamed.CalculateLocationUtils
import unnamed.FolderContainer
import unnamed.FolderTrackerUtils
import unnamed.FolderTypeChecker
import unnamed.FolderView
import unnamed.MainInterfaceHolder
import unnamed.MainThreadUtils
import unnamed.ServiceContainer
import unnamed.SpanConfig
import unnamed.paddingEnd
import unnamed.setFixWidth

/**
 * Is its own click listener and also the listener of the settings button, so onClick tells the two
 * apart by view id.
 */
class ExpandFolderView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs),
    View.OnClickListener, FolderView {

    /**
     * A notNull delegate, so reading it before initViewData has run throws IllegalStateException;
     * firstInitData and the tracking map both read it.
     */
    private var folderPosition: Int by Delegates.notNull()

    /**
     * Cached measured height of the title layout; any value of zero or less makes
     * getFolderTitleHeight measure the title again.
     */
    private var titleHeight = 0f
    private lateinit var folderContent: ExpandFolderContentView
    private lateinit var folderNameLayout: FrameLayout
    private lateinit var folderNameTextView: HwTextView
    private lateinit var buttonDetail: HwImageView
    override lateinit var folderContainer: FolderContainer
    lateinit var folderName: String
        private set
    private var folderType = 0
    /**
     * Milliseconds when the folder was last shown or resumed; 0 means it was never set, and
     * trackPagerExposure then sends nothing.
     */
    private var showTimestamp = 0L
    var isNeedShowSetting = false
        private set
    /**
     * Set to true by onHideEvent and reset only by initViewData; while it is true,
     * refreshShowingData, refreshSingleShowingData and syncShowingData return at once.
     */
    private var isClosing = false

    /**
     * onTouchEvent does not call super, so touches on this view never reach the View click
     * handling; taps reach expandFolder through this detector instead.
     */
    private val gestureDetector by lazy {
        GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                Logger.d("MODULE_HOME_TAG", "ExpandFolderView onClick ExpandFolderView")
                expandFolder()
                return true
            }
        })
    }

    fun getFolderAlpha(): Float {
        return alpha
    }

    /**
     * Adds the title height to the root Y so the point lands in the content area, not the title.
     * Example: root (100, 200), title 48, content 600x400 gives (400, 448). The halves use integer
     * division, so a width of 601 adds 300.
     */
    override val folderContentCenterPoint: PointF get() {
        val rootXY = CalculateLocationUtils.getExpandFolderRootXY(this)
        val rootX = rootXY.x
        val rootY = rootXY.y + getFolderTitleHeight()
        val centerPointX = rootX + folderContent.measuredWidth / 2
        val centerPointY = rootY + folderContent.measuredHeight / 2
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView getFolderContentCenterPoint rootX:$rootX ,rootY：$rootY, " +
                    "folderContent.measuredWidth: ${folderContent.measuredWidth} " +
                    "， folderContent.measuredHeight:${folderContent.measuredHeight} ," +
                    "centerPointX:$centerPointX , centerPointY:$centerPointY"
        )
        return PointF(centerPointX, centerPointY)
    }

    override val folderContentHeight: Float get() {
        return folderContent.measuredHeight.toFloat()
    }

    override val folderInMainView: PointF get() {
        return folderContent.getRecyclerViewPointF()
    }

    /**
     * When no item exists at that index, location stays (0, 0), which isIconOutOfScreen treats as
     * off-screen. The result then falls back to a computed rect that uses the item count of page
     * 0.
     */
    override fun getFolderRect(folderInFolderNum: Int, isInOpenFolder: Boolean): RectF {
        val views = getPageItemViews(currentPage)
        val view: View? = views.getOrNull(folderInFolderNum)
        var location = intArrayOf(0, 0)
        if (view != null) {
            view.getLocationInWindow(location)
        }
        // 图标位置无效（移出屏幕）时，返回计算得到的位置
        if (isIconOutOfScreen(location)) {
            val rectF =
                CalculateLocationUtils.getIconRectInOpenFolder(
                    this,
                    folderInFolderNum,
                    getPageItemViews(0).size
                )
            Logger.d(
                "MODULE_HOME_TAG",
                "ExpandFolderView getIconRectInOpenFolder item Slide Out screen rectF:$rectF"
            )
            return rectF
        }
        // A square whose side is the icon size, placed at the window position. Example: location
        // (120, 340) with an icon size of 96 gives (120, 340, 216, 436).
        return RectF(
            location[0].toFloat(),
            location[1].toFloat(),
            location[0] + CalculateLocationUtils.getIconSize(),
            location[1] + CalculateLocationUtils.getIconSize()
        )
    }

    override var folderScale: PointF
        get() {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView getFolderScale scaleX:$scaleX,scaleY: $scaleY"
        )
        return PointF(scaleX, scaleY)
    }
        set(scaleP) {
        this.scaleX = scaleP.x
        this.scaleY = scaleP.y
    }

    fun getFolderType(): Int {
        return folderType
    }

    fun getFolderParent(): ViewParent? {
        return parent
    }

    override var folderTranslation: PointF
        get() {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView getFolderTranslation translationX:$translationX," +
                    "translationY: $translationY"
        )
        return PointF(translationX, translationY)
    }
        set(translationX) {
        this.translationX = translationX.x
        this.translationY = translationX.y
    }

    /**
     * Uses the laid-out width, which is 0 before the first layout, while folderContentCenterPoint
     * uses measured sizes.
     */
    override val folderWidth: Float get() {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView getFolderWidth height:${folderContent.width} measured:" +
                    "${folderContent.measuredWidth}  "
        )
        return folderContent.width.toFloat()
    }

    override val itemsOfCurrentPageSize: Int get() {
        return folderContent.itemsOfCurrentPageSize
    }

    fun getPageCont(): Int {
        val pageCont = folderContent.pageCount
        Logger.d("MODULE_HOME_TAG", "ExpandFolderView getPageCont pageCounts：$pageCont")
        return pageCont
    }

    override val currentPage: Int get() {
        val currentPage = folderContent.currentPage
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView getCurrentPage currentPage：$currentPage"
        )
        return currentPage
    }

    override fun getPageItemViews(pageNumber: Int): ArrayList<View> {
        val viewList = folderContent.getItemViewsInPage(pageNumber)
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView getItemsInFolderPage viewList.size:${viewList.size}"
        )
        return viewList
    }

    override val view: View get() {
        return this
    }

    fun setFolderAlpha(alpha: Float) {
        this.alpha = alpha
    }


    override fun onFolderAnimationStart(isOpenFolder: Boolean) {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView onFolderAnimationStart isNeedOpen:$isOpenFolder"
        )
    }

    /**
     * Only a close clears focus, resets the content's vertical offset, detaches this view from the
     * main interface and rewinds to the first page; after either an open or a close, the title is
     * shown again.
     */
    override fun onFolderAnimationEnd(isOpenFolder: Boolean) {
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView onFolderAnimationEnd isOpenFolder:$isOpenFolder"
        )
        if (!isOpenFolder) {
            clearFocus()
            folderContent.translationY = 0f
            MainInterfaceHolder.getInstance().mainInterface.get().removeView(this)
            folderContent.resetToFirstPage()
        }
        setFolderNameLayoutVisibility(View.VISIBLE, null)
    }

    /**
     * The settings button follows the title only when shouldShowSettingView is true. Both
     * INVISIBLE and GONE for the title make the button GONE.
     */
    fun setFolderNameLayoutVisibility(visibility: Int, onComplete: Runnable?) {
        folderNameLayout.visibility = visibility
        if (shouldShowSettingView(folderType)) {
            buttonDetail.visibility =
                if (visibility == View.VISIBLE) View.VISIBLE else View.GONE
        } else {
            buttonDetail.visibility = View.GONE
        }
        if (onComplete != null) {
            Logger.i(
                "MODULE_HOME_TAG",
                "ExpandFolderView folder name layout invisible post"
            )
            // onComplete runs 20 ms after the visibility change, posted on the title layout.
            folderNameLayout.postDelayed(onComplete, 20)
        }
    }

    fun destroyView() {
        Logger.i("MODULE_HOME_TAG", "ExpandFolderView DestroyView")
        folderContent.resetToFirstPage()
    }

    fun firstInitData(data: List<AppResource>) {
        Logger.d("ExpandFolderView firstInitData folderName=$folderName")
        folderContent.initViewData(folderType, folderName, folderPosition, data)
    }

    /**
     * Builds one JSON object per app, with a position that starts at 1. Example: two apps get "1"
     * and "2". app_size is "1" only when the record's banner size equals "XS"; a null record gives
     * "0".
     */
    fun toJsonParam(list: List<AppResource>): String {
        val array = JSONArray()
        list.forEachIndexed { index, appInfoView ->
            val jsonObject = JSONObject()
            jsonObject.put("app_name", appInfoView.appName())
            jsonObject.put("app_position", (index + 1).toString())
            jsonObject.put("app_pkg", appInfoView.packageName())
            jsonObject.put("tag", appInfoView.appType.toString())
            jsonObject.put("source_type", appInfoView.getPriority().toString())
            jsonObject.put(
                "app_size",
                if (appInfoView.getRecord()?.getBannerSize() == "XS") {
                    "1"
                } else {
                    "0"
                }
            )
            array.put(jsonObject)
        }
        return array.toString()
    }

    fun onHideEvent() {
        // Marked as closing first, so refresh calls that arrive during the hide are dropped.
        isClosing = true
        val currentState = LifecycleHolder.getLifecycleManager().getOwner()?.lifecycle?.currentState
        Logger.d("ExpandFolderView hideEvent current lifeState=$currentState")
        // A null lifecycle owner gives a null state, so no exposure is tracked in that case.
        if (currentState == Lifecycle.State.RESUMED) {
            trackPagerExposure(folderContent.getExposureIndex())
        }
        folderContent.cancelFadeAnimations()
    }

    fun initViewData(
        folderName: String,
        type: Int,
        position: Int,
        folderContainer: FolderContainer,
        isNeedShowSetting: Boolean
    ) {
        // Clears isClosing, which lets refreshes through again for the new folder.
        isClosing = false
        Logger.d("MODULE_HOME_TAG", "ExpandFolderView initViewData folderName=$folderName")
        this.folderName = folderName
        folderType = type
        folderPosition = position
        this.folderContainer = folderContainer
        folderNameTextView.text = folderName
        // Assigned before updateFolderNameLayout, because the title width it computes depends on
        // shouldShowSettingView.
        this.isNeedShowSetting = isNeedShowSetting
        // Links the container back to this view.
        folderContainer.folder = this
        updateFolderNameLayout()
        // The button always starts hidden here; setFolderNameLayoutVisibility(View.VISIBLE, …)
        // shows it later if it is allowed.
        buttonDetail.visibility = View.GONE
    }

    fun bindViews() {
        folderNameTextView = findViewById(R.id.expand_folder_text_title)
        folderContent = findViewById(R.id.expand_folder_content_layout)
        folderNameLayout = findViewById(R.id.expand_folder_title_layout)
        buttonDetail = findViewById(R.id.button_detail)
        folderContent.bindViews(this)
        setOnClickListener(this)
        buttonDetail.setOnClickListener(this)
        // The same width that updateFolderNameLayout gives the whole title layout: item width
        // times the minimum span count.
        val max = CalculateLocationUtils.getExpandItemWidth() * SpanConfig.minSpanCount
        folderNameTextView.maxWidth = max.toInt()
    }

    override fun onClick(view: View?) {
        Logger.d("MODULE_HOME_TAG", "ExpandFolderView onClick ExpandFolderView")
        // Any view other than the settings button, including a null view, expands the folder.
        if (view?.id != R.id.button_detail) {
            expandFolder()
        } else {
            MainInterfaceHolder.getInstance().mainInterface.get().openSettings("ExpandFolderView")
            FolderTrackerUtils.trackMoreSetting("1")
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // After the normal layout, the top edge is forced to the root view's top. setTop moves
        // only the top edge, so the bottom stays where it is and the height changes to match.
        if (top != CalculateLocationUtils.getRootViewTop().toInt()) {
            Logger.d(
                "MODULE_HOME_TAG",
                "ExpandFolderView onLayout top is not right, left:$left  top:$top"
            )
            setTop(CalculateLocationUtils.getRootViewTop().toInt())
            Logger.d(
                "MODULE_HOME_TAG",
                "ExpandFolderView onLayout after setTop top:${this.top}"
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Logger.d(
            "MODULE_HOME_TAG",
            "ExpandFolderView onMeasure widthMeasureSpec:$widthMeasureSpec," +
                    "heightMeasureSpec:$heightMeasureSpec"
        )
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        Logger.d("MODULE_HOME_TAG", "ExpandFolderView onTouchEvent $e")
        gestureDetector.onTouchEvent(e)
        // Always consumes the event, so touches do not pass on to views behind the folder.
        return true
    }

    fun onLifecyclePause() {
        Logger.d("ExpandFolderView onLifecyclePause")
        trackPagerExposure(folderContent.getExposureIndex())

    }

    fun onLifecycleResume() {
        Logger.d("ExpandFolderView onLifecycleResume")
        showTimestamp = System.currentTimeMillis()
    }

    fun performSingleClick() {
        Logger.d("MODULE_HOME_TAG", "ExpandFolderView performSingleClick ExpandFolderView")
        expandFolder()
    }

    fun refreshShowingData(
        appInfoView: List<AppResource>,
        previousPageSetNum: Int,
        pageSetNum: Int,
        diffAppCount: Int,
    ) {
        if (isClosing) {
            Logger.i(
                "MODULE_HOME_TAG",
                "ExpandFolderView refreshShowingData but ExpandFolder is closing."
            )
            return
        }
        // Layout params are recomputed only when diffAppCount is positive; zero or a negative
        // count keeps the current size.
        if (diffAppCount > 0) {
            Logger.d("MODULE_HOME_TAG", "ExpandFolderView refreshShowingData diffCount > 0")
            layoutParams =
                CalculateLocationUtils.getResetExpandFolderParams(this, appInfoView)
        }
        Logger.d("ExpandFolderView refreshShowingData folderName=$folderName")
        folderContent.refreshShowingData(
            folderType,
            folderName,
            folderPosition,
            appInfoView,
            previousPageSetNum,
            pageSetNum,
            diffAppCount
        )
    }

    /**
     * @param singleAppInfo 需要刷新的应用信息
     * @param index 刷新对应的index
     * @param pageNumber 刷新item所在page的number值
     *
     */
    fun refreshSingleShowingData(
        singleAppInfo: AppResource,
        index: Int,
        pageNumber: Int
    ) {
        if (isClosing) {
            Logger.i(
                "MODULE_HOME_TAG",
                "ExpandFolderView refreshSingleShowingData but ExpandFolder is closing."
            )
            return
        }
        MainThreadUtils.runOrLaunch {
            folderContent.refreshSingleAppInfo(singleAppInfo, index, pageNumber)
        }
    }

    fun expandFolder() {
        val presentation =
            MainInterfaceHolder.getInstance().mainInterface.get()
        // While the main interface reports isVisibleNow, the tap is ignored, which stops a second
        // expand from starting.
        if (presentation.isVisibleNow()) {
            Logger.e("ExpandFolderView", "during animating, ignore click expand folder")
            return
        }
        presentation.bindItem(this as FolderView, true)
    }

    fun getFolderTitleHeight(): Float {
        // Measures the title only on demand, for example when geometry is asked for before
        // initViewData has measured it.
        if (titleHeight <= 0) {
            updateFolderNameLayout()
        }
        return titleHeight
    }


    // 文字最大宽度 = 文件夹宽度 - (buttonDetail宽度 + 结束边距) * 2
    fun updateFolderNameLayout() {
        // A measure spec of 0 is UNSPECIFIED, so each view reports its natural size; the title
        // height is taken from this pass.
        folderNameTextView.measure(0, 0)
        folderNameLayout.measure(0, 0)
        buttonDetail.measure(0, 0)
        titleHeight = folderNameLayout.measuredHeight.toFloat()
        val folderWidth = (CalculateLocationUtils.getExpandItemWidth() * SpanConfig.minSpanCount).toInt()
        var buttonDetailMargin = 0
        // Sets the padding first and then measures again, so measuredWidth below includes the new
        // padding.
        if (shouldShowSettingView(folderType)) {
            val paddingEnd = CalculateLocationUtils.calculateSettingPadding()
            buttonDetail.paddingEnd(paddingEnd)
            buttonDetail.measure(0, 0)
        }
        if (shouldShowSettingView(folderType)) {
            val layoutParams = buttonDetail.layoutParams
            // The button width plus its end margin, counted twice. Example: a folder width of
            // 1000, a button of 48 and a margin of 16 reserve 128, leaving 872 for the title.
            buttonDetailMargin =
                (buttonDetail.measuredWidth + if (layoutParams is ViewGroup.MarginLayoutParams) {
                    MarginLayoutParamsCompat.getMarginEnd(layoutParams)
                } else {
                    0
                }) * 2
        }
        Logger.d(
            "ExpandFolderView",
            "setFolderNameHeight rootViewWidth=$folderWidth buttonDetailMargin=$buttonDetailMargin"
        )
        folderNameLayout.setFixWidth(folderWidth - buttonDetailMargin)
    }

    fun isIconOutOfScreen(location: IntArray): Boolean {
        // Zero or negative on either axis counts as off-screen, which also covers the (0, 0)
        // default in getFolderRect.
        return location[0] <= 0 || location[1] <= 0
    }

    fun onShowEvent() {
        Logger.d("ExpandFolderView showEvent")
        // Starts the exposure clock that trackPagerExposure measures against.
        showTimestamp = System.currentTimeMillis()
        folderContent.addLongClickObserver()
    }

    fun syncShowingData(appInfoView: List<AppResource>) {
        if (isClosing) {
            Logger.i(
                "MODULE_HOME_TAG",
                "ExpandFolderView syncShowingData but ExpandFolder is closing."
            )
            return
        }

        folderContent.syncShowingData(folderType, folderName, folderPosition, appInfoView)
    }

    fun trackPagerExposure(pageList: List<Int>) {
        // Without a show or resume timestamp the duration would be meaningless, so nothing is
        // sent.
        if (showTimestamp == 0L) {
            Logger.e("ExpandFolderView trackerPagerExposure Exception with showTimestamp is 0")
            return
        }

        val appList = mutableListOf<AppResource>()
        for (page in pageList) {
            // Only item views that are BaseAppResourceView with an AppResource are counted; other
            // views are skipped.
            appList.addAll(
                folderContent.getItemViewsInPage(page).mapNotNull { (it as? BaseAppResourceView)?.appResource as? AppResource }
            )
        }

        // Example: shown at 10,000 ms and hidden at 13,500 ms gives an exposure_duration of
        // "3500".
        val exposureDuration = System.currentTimeMillis() - showTimestamp
        val map = mutableMapOf<String, String?>()
        map["folder_id"] = folderType.toString()
        map["folder_name"] = folderName
        map["exposure_duration"] = exposureDuration.toString()
        map["param"] = toJsonParam(appList)
        map["app_count"] = appList.size.toString()
        map["folder_position"] = folderPosition.toString()
        map["tp_id"] = "A03"
        map["module_id"] = "folder"
        Logger.d("ExpandFolderView trackerPagerExposure map=$map")
        // Any null values in the map are sent as empty strings, and LinkedHashMap keeps the keys
        // in the order they were inserted.
        ServiceContainer.getInstance().getEventTracker()?.trackEvent(0, "887801010011", LinkedHashMap(map.mapValues { it.value.orEmpty() }))
    }

    /**
     * 根据文件夹类型判断是否需要显示设置项
     */
    fun shouldShowSettingView(folderType: Int): Boolean {
        // Both conditions are needed: the setting flag passed in initViewData and support for this
        // folder type.
        val result = isNeedShowSetting && FolderTypeChecker.isSupportedFolderType(folderType)
        Logger.d(
            "ExpandFolderView",
            "needShowSettingView folderType=$folderType isNeedShowSetting=$isNeedShowSetting result=$result"
        )
        return result
    }

    companion object
}
