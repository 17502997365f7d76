/*
 * Shows a folder card as a fixed, non-scrolling grid of app cells. The grid has
 * SpanConfig.columnCount × rowCount cells: the last cell holds a stack card for overflow apps, and
 * any cells left over are filled with placeholders. initViewConfig wires padding, item decoration,
 * the adapter, a FolderGridLayoutManager and exposure tracking, in that order. bindItems and
 * updateFolderData push new app lists into the adapter and then drain the queued cache updates.
 * For animations, icon rects and drawables are resolved by position: positions before the last
 * cell go to FolderAppContainer, and the last cell and beyond go to AppStackView2. Screen location
 * is cached and reused while the main interface is half open and the rect starts at or left of
 * zero.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.content.res.TypedArray
import android.graphics.ColorFilter
import android.graphics.Outline
import android.graphics.Point
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.FolderGridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.magiclibrary.core.base.folder.FolderAnimBuilder
import com.hihonor.magiclibrary.sdk.R
import com.hihonor.servicecore.utils.Logger
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import unnamed.AndroidUtil3
import unnamed.AppGlobals
import unnamed.AppIconManager
import unnamed.AppResource
import unnamed.AppResource2
import unnamed.AppItemDecoration
import unnamed.BaseCard
import unnamed.BindingViewHolder2
import unnamed.BlurHelper
import unnamed.DisplayUtils2
import unnamed.FolderAdapter
import unnamed.CardAnimationListener
import unnamed.PreviewHost
import unnamed.FolderView
import unnamed.FolderViewFactory
import unnamed.HomeAdapterCallback
import unnamed.HomeManager
import unnamed.HomeManagerProvider
import unnamed.ItemExposeInfo
import unnamed.ItemListSource
import unnamed.MainInterfaceHolder
import unnamed.NotifyUpdateAppCacheInfo
import unnamed.FolderRecommend
import unnamed.ResourceUpdatePayload
import unnamed.ServiceLocator4
import unnamed.SpanConfig
import unnamed.StackAppItemInfo
import unnamed.CardExpandable
import unnamed.ViewLocationHelper
import unnamed.AppConfigListener
import unnamed.FolderContainer
import unnamed.MainThreadUtils4
import unnamed.buildKey

/**
 * 默认的折叠容器
 */
class FolderContainer2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BaseFolderContainer(context, attrs),
    FolderContainer,
    AppConfigListener {
    /**
     * Assigned only in initViewConfig, when no adapter exists yet or the folder name changed;
     * recycle clears its contents but keeps the instance.
     */
    private var folderAppAdapter: ItemListSource? = null

    override fun getFolderAppAdapter(): ItemListSource? = folderAppAdapter

    private var itemDecoration: RecyclerView.ItemDecoration? = null

    /**
     * The getter overwrites the stored value with SpanConfig.columnCount on every read, so the
     * setter mainly logs. For example, after setting 5 while columnCount is 4, a read returns 4.
     */
    private var spanCount: Int = SpanConfig.columnCount
        get() {
            field = SpanConfig.columnCount
            return field
        }
        set(value) {
            Logger.d("$TAG spanCount->change from=$field to $value")
            field = value
        }

    /**
     * The instance hash code separates several containers in the logs; it is exposed through sTag.
     */
    private val logTag: String = "${this.hashCode()}_FolderContainer2"

    /**
     * Defaults to "M" and may be replaced from the XML sizeType attribute; resolveViewHeight picks
     * its height source from it.
     */
    private var sizeType: String = "M"

    override var folder: FolderView? = null

    private var clickListener: HomeAdapterCallback? = null

    override var folderRecommend: FolderRecommend? = null

    private var paddingHorizontal: Int = 0

    private var paddingVertical: Int = 0

    /**
     * Falls back to 0 when resources are unavailable; used as the corner radius of the clipping
     * outline.
     */
    private val cardRadius by lazy {
        AppGlobals.context.resources?.getDimensionPixelSize(
            com.hihonor.uikit.hwresources.R.dimen.magic_corner_radius_large,
        ) ?: 0
    }

    /** 儿童模式图标遮罩 */
    private val childModeColorFilter by lazy {
        // SRC_ATOP paints the mask colour only over the icon's opaque pixels, so transparent
        // corners stay transparent.
        PorterDuffColorFilter(
            ContextCompat.getColor(AppGlobals.context, R.color.magic_library_parent_control_icon_mask),
            PorterDuff.Mode.SRC_ATOP,
        )
    }

    /**
     * The last location computed outside the half-open edge case; getFolderLocationRectF returns
     * it when a fresh rect would start at or left of x = 0.
     */
    private var cachedLocationRect: RectF? = null

    /**
     * Set by bindItems and, while the folder view is shown, by updateFolderData; cleared by
     * initViewConfig, showBadgeAnim and recycle. getIconRectAt forwards it as the location-array
     * flag.
     */
    private var isRefreshing = AtomicBoolean(false)

    /**
     * Copy-on-write, so updateFolderData can take a snapshot and remove exactly those entries
     * while other callers keep adding.
     */
    private val pendingUpdates = CopyOnWriteArrayList<NotifyUpdateAppCacheInfo>()

    /**
     * Kept apart from RecyclerView.layoutManager; every position lookup in this class goes through
     * it, so those lookups find nothing until a manager is stored here.
     */
    private var gridLayoutManager: FolderGridLayoutManager? = null

    /**
     * Number of normal app cards built by the last buildShowViews call; getFolderCellMaxX caps it
     * at the column count.
     */
    private var folderCellCount = 0

    /**
     * Recorded in onMeasure and reported as folderContainerHeight.
     */
    private var containerHeight = 0

    /**
     * Recorded in onMeasure from the view model's card width and reported as folderContainerWidth.
     */
    private var containerWidth = 0

    /**
     * Resolved on first use; only its half-open state is read here, to decide whether to use the
     * cached location.
     */
    private val mainInterface: CardExpandable by lazy {
        MainInterfaceHolder.instance.mainInterface.get()
    }

    override val sTag: String
        get() = logTag

    init {
        // The outline follows the current size on every query, and with clipToOutline the cells
        // are clipped to the rounded corners.
        outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(
                    0,
                    0,
                    this@FolderContainer2.width,
                    this@FolderContainer2.height,
                    cardRadius.toFloat(),
                )
            }
        }
        clipToOutline = true
        // Runs during construction so that sizeType is known before the first measure pass.
        readStyleAttributes(context, attrs)
        Logger.d("$TAG FolderContainer hash with init=${hashCode()}")
    }

    // region ========== 文件夹容器 ==========

    override val folderNameView: TextView get() = TextView(context).apply {
        // Each read builds a new TextView holding the current folder name.
        text = folderName
    }

    /**
     * 获取文件夹内的应用
     */
    override val itemsInFolderContainer: ArrayList<AppResource> get() {
        // Only AppResource entries are kept; the filler entries from createEmptyAppList are
        // AppResource too, so they are included.
        return ArrayList(getFolderAppViewList().filterIsInstance<AppResource>())
    }

    /**
     * 获取所有应用，包括堆叠，常规应用
     */
    private fun getFolderAppViewList(): List<AppResource2> {
        // 获取正常应用
        val normalAppResourceList: List<AppResource2>? = folderAppAdapter?.getItems()?.mapNotNull { resource ->
            (resource.getPayload() as? AppResource2)?.also { yb ->
                Logger.d(
                    TAG,
                    "getFolderAppViewList normalAppResourceList content=%s",
                    buildKey(yb),
                )
            }
        }

        // 获取堆叠应用
        var folderAppViewList = getStackViewList().toMutableList()
        // A non-empty stack is padded with blank entries up to SpanConfig.gapSize, e.g. gapSize 4
        // with 3 stacked apps adds 1 blank. A stack already at or over gapSize gets none, because
        // a count of zero or less yields no entries.
        folderAppViewList =
            if (folderAppViewList.isEmpty()) {
                ArrayList()
            } else {
                folderAppViewList.addAll(
                    createEmptyAppList(SpanConfig.gapSize - folderAppViewList.size),
                )
                folderAppViewList
            }
        // With no adapter the result is empty, even when the stack view still holds apps.
        val sizeList: List<AppResource2> = if (normalAppResourceList == null) {
            // adapter为null
            Logger.e("$TAG getFolderAppViewList normalAppResourceList null: adapter is null")
            emptyList()
        } else {
            // Normal apps come first and stacked apps after them; createAppItems relies on this
            // order when it takes the leading entries as normal cells.
            normalAppResourceList.toMutableList().apply {
                addAll(folderAppViewList)
            }
        }
        Logger.d(
            MODULE_HOME_TAG,
            "$TAG getFolderAppViewList folder name is $folderName " +
                "appListSize=${sizeList.size}",
        )
        return sizeList
    }

    /** 空应用列表 */
    fun createEmptyAppList(emptyCount: Int): List<AppResource2> {
        // A count of zero or less returns an empty list.
        if (emptyCount <= 0) {
            return emptyList()
        }
        val folderAppViewList: MutableList<AppResource2> = ArrayList()
        for (i in 0 until emptyCount) {
            // Blank AppResource entries with empty strings and zero profile and type act as filler
            // slots in the stack.
            folderAppViewList.add(AppResource("", "", "", profileId = 0, appType = 0))
        }
        return folderAppViewList
    }

    /**
     * 获取占位item
     */
    fun createPlaceholderViews(maxCount: Int, folderItemCount: Int, folderName: String, maxColumn: Int): List<BaseCard<*>> {
        // The first argument is the number of placeholders to create; folderItemCount is passed to
        // the factory unchanged for each placeholder.
        if (maxCount <= 0) {
            return emptyList()
        }
        val placeholderViews: MutableList<BaseCard<*>> = ArrayList()
        for (i in 0 until maxCount) {
            placeholderViews.add(
                FolderViewFactory.createNormalFolderView(folderItemCount, folderName, maxColumn),
            )
        }
        return placeholderViews
    }

    fun createGridManager(): FolderGridLayoutManager {
        Logger.d(MODULE_HOME_TAG, "$TAG createGridManager spanCount=${spanCount}")
        // Scrolling is disabled in both directions because every cell is laid out at once; the
        // span count is read from SpanConfig when the manager is created.
        return object : FolderGridLayoutManager(context, spanCount) {
            override fun canScrollVertically(): Boolean {
                return false
            }

            override fun canScrollHorizontally(): Boolean {
                return false
            }
        }
    }

    fun createItemDecoration(folderName: String): RecyclerView.ItemDecoration {
        // Built from the folder name and folderViewModel; callers remove the previous decoration
        // first, so only one is ever attached.
        return AppItemDecoration(folderName, folderViewModel)
    }

    /**
     * 获取应用
     */
    fun createAppItems(
        maxCount: Int,
        folderName: String,
        maxColumn: Int,
        folderAppViewList: List<AppResource2>,
    ): List<BaseCard<*>> {
        // One cell is kept for the stack card. With 4 columns × 2 rows there are 8 cells, so at
        // most 7 normal cards; a list of 10 yields cards for the first 7 entries.
        val folderItemCount = getFolderTotalItemCount() - 1
        val effectiveList = if (folderAppViewList.size >= folderItemCount) {
            folderAppViewList.subList(0, folderItemCount)
        } else {
            folderAppViewList
        }
        // Each card also receives the whole list, not only its own entry.
        return effectiveList.map { resource ->
            FolderViewFactory.createNormalFolderViewWithResource(
                maxCount,
                folderName,
                maxColumn,
                resource,
                folderAppViewList,
            )
        }
    }

    /**
     * 获取堆叠应用
     */
    fun createStackCard(
        maxCount: Int,
        folderName: String,
        maxColumn: Int,
        folderAppViewList: MutableList<AppResource2>,
    ): StackAppItemInfo {
        // The whole list is handed to the factory, which decides what goes into the stack card.
        return FolderViewFactory.createStackFolderView(maxCount, folderName, maxColumn, folderAppViewList)
    }

    // endregion

    fun resolveViewHeight(fallbackHeight: Int): Int {
        Logger.d(MODULE_HOME_TAG, "$TAG getViewHeight")
        var finalHeight = fallbackHeight
        // "M" uses the folder height and "L" the suggested height; any other type keeps the
        // fallback, which onMeasure sets to the card width.
        if (sizeType == "M") {
            finalHeight = folderViewModel.getFolderHeight()
        } else if (sizeType == "L") {
            finalHeight = folderViewModel.getSuggestFolderHeight()
        }
        return finalHeight
    }

    // region ========== 刷新操作 ==========

    /**
     * 显示角标
     */
    override fun showBadgeAnim() {
        // Clears the refreshing flag first, so later rect queries stop using location arrays.
        isRefreshing.set(false)

        val folderItemCount = getFolderTotalItemCount()
        for (childIndex in 0 until folderItemCount) {
            // Yields null for positions that are not laid out; those are skipped by the safe call
            // below.
            val viewHolder = this.findViewHolderForAdapterPosition(childIndex) as? BindingViewHolder2<*>

            Logger.d(
                MODULE_HOME_TAG,
                "$TAG showBadgeAnim folder=$folderName, $position, " +
                    "childIndex=$childIndex" +
                    " viewHolder=%s",
                viewHolder,
            )
            viewHolder?.clear()
        }

        // 更新角标
        (HomeManagerProvider.getProvider().homeManager.get() as HomeManager).setBadgeEnabled(false)
    }

    // endregion

    // region ========== 系统接口 ==========
    @SuppressLint("CustomViewStyleable")
    fun readStyleAttributes(context: Context, attrs: AttributeSet?) {
        var mSelectedImage: TypedArray? = null
        // Without attrs, or when the attribute is missing, sizeType stays "M". A failure while
        // reading is logged, and the TypedArray is recycled in finally either way.
        if (attrs != null) {
            try {
                mSelectedImage = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.FolderContainerLayout,
                )
                sizeType =
                    mSelectedImage.getString(R.styleable.FolderContainerLayout_sizeType) ?: "M"
            } catch (e: Exception) {
                Logger.e(MODULE_HOME_TAG, "$TAG init exception=$e")
            } finally {
                mSelectedImage?.recycle()
            }
        }
        Logger.d(
            MODULE_HOME_TAG,
            "$TAG init LibraryRealTimeBlurUtil.isSupportRealTimeBlur " +
                BlurHelper.isRealTimeBlurSupported(),
        )
    }

    /**
     *  注册监听
     */
    fun registerListeners() {
        // Registers as a store observer and then applies the background at once, instead of
        // waiting for the first configuration callback.
        ServiceLocator4.instance.store.addObserver(this)
        refreshBlurBackground()
    }

    /**
     * 刷新磨砂背景
     */
    fun refreshBlurBackground(isDarkMode: Boolean = true) {
        // A false argument leaves the background unchanged; every call in this class uses the
        // default true.
        if (!isDarkMode) {
            return
        }
        // 高斯模糊
        if (BlurHelper.isRealTimeBlurSupported()) {
            // Applies real-time blur where the device supports it; otherwise a fixed colour
            // drawable from application resources is used.
            BlurHelper.applyDefaultBlur(this)
        } else {
            this.background = ContextCompat.getDrawable(
                AppGlobals.context,
                R.color.magic_library_card_folder_background_without_blur,
            )
        }
    }

    // endregion

    // region ========== 事件执行 ==========

    fun handleConfigurationChanged() {
        Logger.d("$TAG configurationChanged")
        val spanConfigInstance = SpanConfig
        // Goes through the setter for logging; later reads come from SpanConfig anyway.
        spanCount = spanConfigInstance.columnCount
        // Updates the span count of the stored manager, or creates and stores a new manager if
        // none exists.
        gridLayoutManager?.apply {
            spanCount = spanConfigInstance.columnCount
        } ?: run {
            val gridLayoutManager = this.createGridManager()
            gridLayoutManager.spanCount = spanConfigInstance.columnCount
            this.gridLayoutManager = gridLayoutManager
        }

        folderName?.let { folderName ->
            Logger.d(
                "$TAG " +
                    "onConfigurationChanged folder=$folderName set appItemDecoration",
            )
            // Decorations accumulate on a RecyclerView, so the old one is removed first to avoid
            // applying offsets twice.
            this.itemDecoration?.let {
                removeItemDecoration(it)
            }
            val itemDecoration = this.createItemDecoration(folderName)
            addItemDecoration(itemDecoration)
            this.itemDecoration = itemDecoration
        }
        Logger.d(
            "$TAG onConfigurationChanged folder=$folderName set spanCount=$spanCount",
        )
    }

    override fun onConfigChanged(newConfig: Configuration) {
        Logger.d(MODULE_HOME_TAG, "$TAG FolderContainer onDarkModeChanged:%s", newConfig)
        refreshBlurBackground()
    }

    override fun createFolderImage(
        childIndex: Int,
        iconRectF: RectF,
        iconSize: Int,
        isOpen: Boolean,
    ): PreviewHost {
        // Builds the preview with the application context and a reference to this container.
        return CardFolderImage(AppGlobals.context, childIndex, iconRectF, iconSize, this, isOpen)
    }

    override fun getIconDrawableAt(childIndex: Int): Drawable? {
        // Only indices at or past the last cell are resolved, through the stack view. With 8
        // cells, childIndex 9 maps to stack child 2 in the view at position 7; lower indices
        // return null.
        val maxNormalCount = getFolderTotalItemCount() - 1
        var iconDrawable: Drawable? = null
        if (childIndex >= maxNormalCount) {
            val stackChildIndex = childIndex - maxNormalCount
            val stackView = gridLayoutManager
                ?.findViewByPosition(maxNormalCount)
                ?.findViewById<View>(R.id.app_stack_view)
            iconDrawable = (stackView as? AppStackView2)?.getIconDrawable(stackChildIndex)
        }
        return iconDrawable
    }

    // endregion

    /**
     * 获取图标位置
     */
    override fun getIconRectAt(position: Int): RectF {
        // The refreshing flag is passed on to the child views as the choice to use their location
        // arrays.
        val isUseLocationArray = isRefreshing.get()
        val maxNormalCount = getFolderTotalItemCount() - 1
        val rectF: RectF = if (position < maxNormalCount) {
            // 根据FolderAppContainer对象获取控件FolderAppContainer
            val folderAppView =
                (gridLayoutManager?.findViewByPosition(position)?.findViewById<View>(R.id.normal_app_container) as? FolderAppContainer)
            Logger.d(
                "$TAG getIconRectInCardFolder folderAppView=$folderAppView",
            )
            // When the cell is missing or is not a FolderAppContainer, the error is logged and an
            // empty RectF is returned.
            folderAppView?.getIconRect(position, isUseLocationArray) ?: run {
                Logger.e(MODULE_HOME_TAG, "$TAG getIconRectInCardFolder Please check view is FolderAppContainer")
                RectF()
            }
        } else {
            // Any position past the last cell is looked up at that last cell, where the stack view
            // lives; the offset into the stack stays position minus maxNormalCount.
            val maxItemPosition = if (position > maxNormalCount) {
                maxNormalCount
            } else {
                position
            }
            val stackView = (
                gridLayoutManager?.findViewByPosition(maxItemPosition)
                    ?.findViewById<View>(R.id.app_stack_view)
                ) as? AppStackView2
            val stackViewRectF = stackView?.getIconRectF(
                position - maxNormalCount,
                isUseLocationArray,
            )
            Logger.d(MODULE_HOME_TAG, "$TAG getIconRectInCardFolder stackView at:$position rectF=$stackViewRectF")
            // An empty RectF is returned when the stack view is absent.
            stackViewRectF ?: RectF()
        }
        return rectF
    }

    /**
     * 设置视图内边距
     */
    fun updateViewPadding() {
        val horizontalPadding =
            folderViewModel.getAppPaddingHorizontal()
        val verticalPadding =
            folderViewModel.getAppPaddingVertical()
        Logger.d(
            "$TAG setViewPadding new=${horizontalPadding}-${verticalPadding}, " +
                "old=$paddingHorizontal-$paddingVertical",
        )
        // setPadding is called only on a real change, which avoids needless relayout requests.
        if (horizontalPadding != paddingHorizontal ||
            verticalPadding != paddingVertical
        ) {
            paddingHorizontal = horizontalPadding
            paddingVertical = verticalPadding
            setPadding(
                paddingHorizontal,
                paddingVertical,
                paddingHorizontal,
                paddingVertical,
            )
        }
    }

    /**
     * 打开时更新文件夹
     */
    override fun bindItems(
        folders: List<AppResource>?,
        folderName: String,
        index: Int,
    ) {
        // Runs on the main thread. It sets the refreshing flag, packages the list with
        // folderViewHolder, applies the list, and then starts the folder update.
        MainThreadUtils4.runOrLaunch {
            Logger.d(TAG, "updateFolderWithOpen folder=[$folderName,$index], newAppList=%s", folders?.map { buildKey(it) })
            isRefreshing.set(true)

            val folderUpdateData = ItemExposeInfo(
                "updateFolderHolder",
                folderName,
                index,
                folders?.toMutableList<AppResource2>() ?: arrayListOf(),
                folderViewHolder,
            )
            // A null list is treated as an empty folder.
            applyAppList(folders?.toMutableList<AppResource2>() ?: arrayListOf(), index, folderName, position)

            // 更新文件夹
            updateFolder(folderUpdateData)
        }
    }
    // endregion

    fun applyColorFilter(iconImg: Drawable?, cf: ColorFilter?, state: Boolean): Boolean {
        // Returns false only for a null drawable. Otherwise state true installs the filter and
        // false clears any filter.
        var isUpdateFilter = true
        if (iconImg != null) {
            if (state) {
                iconImg.colorFilter = cf
            } else {
                iconImg.clearColorFilter()
            }
        } else {
            isUpdateFilter = false
        }
        return isUpdateFilter
    }

    /**
     * 获取应用栈view
     */
    private fun getStackViewList(): List<AppResource2> {
        // The stack view sits at the last cell. The list is empty when there is no manager, the
        // cell is not laid out, or the view is not an AppStackView2.
        val totalPosition = getFolderTotalItemCount() - 1
        return (
            (
                gridLayoutManager?.findViewByPosition(totalPosition)
                    ?.findViewById<View>(R.id.app_stack_view) as? AppStackView2
                )?.getAppResourceViewList()?.also {
                    Logger.d(MODULE_HOME_TAG, "$TAG getStackViewList size=${it.size}")
                }
            ) ?: emptyList()
    }

    private fun getFolderTotalItemCount(): Int {
        // Total grid cells, e.g. 4 columns × 2 rows = 8.
        return SpanConfig.columnCount * SpanConfig.rowCount
    }

    // region ========== 卡片控制 ==========

    override fun getIconDrawable(
        appResource: AppResource,
        rectF: RectF,
        hideBackground: Boolean,
    ): Drawable? {
        var bitmapDrawable: Drawable?
        val status = appResource.downloadInfo?.downloadState
        val appName = appResource.appName()
        Logger.d(TAG, "getIconDrawable downLoadState=$status;appName=$appName")
        val iconBitmap =
            AppIconManager.instance.getAppIcon(
                appResource,
                hideBackground,
            )
        val iconBitmapok = (iconBitmap != null)
        // A loaded icon is used as is; otherwise a default icon is tried only for a download state
        // within 0..12 and a create time of zero or less, and anything else gives null.
        bitmapDrawable =
            if (iconBitmapok) {
                BitmapDrawable(
                    resources,
                    iconBitmap,
                )
            } else {
                if (status != null && status in 0..12 &&
                    appResource.getCreateTime() <= 0L
                ) {
                    Logger.d(
                        TAG,
                        "getIconDrawable downLoadState=$status;appName=$appName; package=${appResource.packageName()}",
                    )
                    val defaultAppIcon = AndroidUtil3.getDefaultAppIcon()
                    if (defaultAppIcon != null) {
                        BitmapDrawable(
                            resources,
                            defaultAppIcon,
                        )
                    } else {
                        null
                    }
                } else {
                    null
                }
            }
        // 儿童模式图标添加遮罩
        if (appResource.isFolder()) {
            bitmapDrawable?.let {
                applyColorFilter(it, childModeColorFilter, true)
            }
        } else {
            bitmapDrawable?.let {
                applyColorFilter(it, childModeColorFilter, false)
            }
        }
        return bitmapDrawable
    }

    override fun getFolderContainerCenterPoint(): PointF {
        // Adds half the size to the top-left corner; width / 2 is integer division, so a width of
        // 301 adds 150.
        return getFolderLocationPointF().let { it ->
            PointF(
                it.x + width / 2,
                it.y + height / 2,
            )
        }
    }

    override fun setFolderContainerAlpha(alpha: Float) {
        this.alpha = alpha
    }

    /**
     * 获取卡片位置
     */
    private fun getFolderLocationPointF(): PointF {
        // A fresh rect is computed when the cached branch returns null because nothing has been
        // cached yet.
        return getFolderLocationRectF()?.let {
            PointF(it.left, it.top)
        } ?: run {
            val viewLocation = ViewLocationHelper.calculateFolderRect(this, position)
            PointF(viewLocation.left, viewLocation.top)
        }
    }

    private fun getFolderLocationRectF(): RectF? {
        var finalRectF: RectF? = ViewLocationHelper.calculateFolderRect(this, position)
        // While half open and left ≤ 0, the cached rect is returned and may be null; otherwise the
        // fresh rect replaces the cache and is returned.
        val isUseLocationArray = shouldUseCachedLocation(mainInterface.isHalfOpen(), finalRectF!!)
        Logger.d(MODULE_HOME_TAG, "$TAG isUseLocationArray=$isUseLocationArray")
        finalRectF =
            if (isUseLocationArray) {
                cachedLocationRect
            } else {
                cachedLocationRect = finalRectF
                finalRectF
            }
        return finalRectF
    }

    /** 半开状态下视图位置越界时使用缓存位置 */
    fun shouldUseCachedLocation(isHalfOpen: Boolean, rectF: RectF): Boolean {
        // Half open with left = -20 gives true, and left = 0 also gives true; when not half open
        // the result is always false.
        if (!isHalfOpen) {
            return false
        }
        return rectF.left <= 0f
    }

    override val rectInMainView: RectF get() =
        getFolderLocationRectF() ?: run {
            ViewLocationHelper.calculateFolderRect(
                this,
                position,
            ).also { rect ->
                cachedLocationRect = rect
            }
        }

    override fun buildShowViews(
        maxCount: Int,
        folderName: String,
        maxColumn: Int,
        viewList: MutableList<AppResource2>,
    ): List<BaseCard<*>> {
        val appItems = createAppItems(
            maxCount,
            folderName,
            maxColumn,
            viewList,
        )
        // Stores the normal card count, which getFolderCellMaxX reads later.
        folderCellCount = appItems.size
        val stackCard = createStackCard(
            maxCount,
            folderName,
            maxColumn,
            viewList,
        )
        val totalFolderAppInfoList = appItems.toMutableList()
        // The stack card is added only when it carries apps, so an empty stack frees its cell for
        // a placeholder.
        if (stackCard.getPayload().isNotEmpty()) {
            totalFolderAppInfoList.add(stackCard)
        }
        Logger.d(
            MODULE_HOME_TAG,
            "$TAG refreshView&getViewData folder=$folderName " +
                "totalFolderAppInfoList size=${totalFolderAppInfoList.size}",
        )

        // 获取占位item个数，添加到viewList中
        val dValue =
            getFolderTotalItemCount() - totalFolderAppInfoList.size
        // Placeholders fill the remaining cells. With 8 cells, 3 normal cards and no stack, 5 are
        // added; with 7 cards plus a stack, none are added.
        val placeholderList = this.createPlaceholderViews(dValue, maxCount, folderName, maxColumn)
        if (placeholderList.isNotEmpty()) {
            totalFolderAppInfoList.addAll(placeholderList)
        }
        return totalFolderAppInfoList
    }

    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int,
    ) {
        // Width is always exactly the card width. Height is exact when resolveViewHeight gives a
        // positive value; otherwise the parent's height spec passes through and its size is
        // recorded.
        val rectWidth = folderViewModel.getCardWidth()
        this.containerWidth = rectWidth
        val viewHeight = resolveViewHeight(rectWidth)
        Logger.d(MODULE_HOME_TAG, "$TAG onMeasure width=$rectWidth, height=$viewHeight")
        var combinedSpec = heightMeasureSpec
        if (viewHeight > 0) {
            containerHeight = viewHeight
            val h = View.MeasureSpec.makeMeasureSpec(viewHeight, View.MeasureSpec.EXACTLY)
            combinedSpec = h
        } else {
            containerHeight = View.MeasureSpec.getSize(heightMeasureSpec)
        }

        super.onMeasure(
            View.MeasureSpec.makeMeasureSpec(
                rectWidth,
                View.MeasureSpec.EXACTLY,
            ),
            combinedSpec,
        )
    }

    // endregion

    override fun initViewConfig(folderUpdateData: ItemExposeInfo) {
        // The base configuration runs first; the padding, decoration and adapter below build on
        // it.
        super.initViewConfig(folderUpdateData)

        updateViewPadding()

        // 设置文件夹装饰器
        itemDecoration?.let {
            removeItemDecoration(it)
        }
        val itemDecoration = createItemDecoration(folderUpdateData.folderName)
        addItemDecoration(itemDecoration)
        this.itemDecoration = itemDecoration

        // 预加载视图数量
        setItemViewCacheSize(getFolderTotalItemCount())

        // 设置Adapter
        if (folderAppAdapter == null ||
            folderName != lastFolderName
        ) {
            // Recreated only for a new folder name; otherwise the existing adapter keeps its
            // items. It shares folderViewPool with other folders.
            val adapter = FolderAdapter(
                this,
                folderUpdateData.folderName,
                folderViewPool,
            )
            Logger.d("$TAG refresh folder=$folderName switch new Adapter=${adapter.hashCode()}")
            this.setAdapter(adapter)
            folderAppAdapter = adapter
        }
        Logger.d("$TAG initViewConfig->folderName=$folderName spanCount=$spanCount")

        // 设置layoutManager
        val manager = layoutManager
        // A new manager gets anchor position 0 and is both attached and stored. An existing
        // FolderGridLayoutManager is only updated when its span count differs from
        // SpanConfig.columnCount.
        if (manager !is FolderGridLayoutManager) {
            val gridLayoutManager = createGridManager()
            gridLayoutManager.mFixedAnchorPosition = 0
            this.gridLayoutManager = gridLayoutManager
            layoutManager = gridLayoutManager
        } else if (spanCount != manager.spanCount) {
            Logger.d(
                "$TAG configChangeRefresh folder=$folderName old layoutSpanCount=${gridLayoutManager?.spanCount ?: "null"}",
            )
            gridLayoutManager?.apply {
                spanCount = this@FolderContainer2.spanCount
            } ?: run {
                val gridLayoutManager = createGridManager()
                gridLayoutManager.spanCount = this@FolderContainer2.spanCount
                this.gridLayoutManager = gridLayoutManager
            }
        }

        // 设置动画
        setItemAnimator(null)

        // 添加曝光控制
        exposeHelper?.addRecycleView(
            this,
            tag = folderName,
        )
        // Exposure tracking is registered under the folder name as its tag.
        exposeHelper?.registerExposeObserver(this, this)

        // 设置点击回调
        if (folderAppAdapter != null) {
            // Forwards the listener stored by setClickListener, so that listener must be set
            // before this call; later changes reach the adapter only on the next initViewConfig.
            folderAppAdapter!!.setClickListener(clickListener)
        } else {
            // adapter为null
            Logger.e("$TAG setClickListener failed: Folder app Adapter is null")
        }

        // Ends the refreshing state that bindItems started.
        isRefreshing.set(false)
    }

    /**
     * 回收
     */
    override fun recycle() {
        super.recycle()

        // 反注册监听
        ServiceLocator4.instance.store.removeObserver(this)
        isRefreshing.set(false)
        folderAppAdapter?.clear()
    }

    override suspend fun updateFolderData(change: ItemExposeInfo) {
        // Views are loaded before the adapter refresh, which receives the same list together with
        // the queued cache updates.
        asyncLoadView(showViewList)

        // adapter 刷新数据
        folderAppAdapter?.refresh(
            showViewList,
            pendingUpdates,
        )

        // 可见才赋值
        if (folder?.view?.isShown == true) {
            // The flag is raised only while the folder view is on screen.
            isRefreshing.set(true)
        }

        pendingUpdates.toList().also { notifyUpdateCache ->
            Logger.d("HomeViewLog_$TAG refreshAdapter completed:$folderName, notifyUpdateCache size=${notifyUpdateCache.size}")
            // Removes only the snapshotted entries, so updates queued in the meantime wait for the
            // next round. An empty snapshot returns early; otherwise each update becomes a payload
            // sent with this folder's position.
            pendingUpdates.removeAll(notifyUpdateCache.toSet())
            if (notifyUpdateCache.isEmpty()) return
            val payloads = notifyUpdateCache.map {
                ResourceUpdatePayload(it.from, it.appResource)
            }
            appResourceChanged(payloads, position)
        }
    }

    override fun createItemAnimation(itemAnimParam: FolderAnimBuilder): CardAnimationListener {
        // The parameter must come from createItemAnimParam, otherwise the cast throws
        // ClassCastException.
        return FolderCellAnimItem(itemAnimParam as FolderCellAnimItem.FolderCellAnimParam)
    }

    override fun createItemAnimParam(): FolderAnimBuilder {
        return FolderCellAnimItem.FolderCellAnimParam()
    }

    override fun invalidateFolder() {
        invalidate()
    }

    /**
     * 获取容器宽度
     */
    override val folderContainerWidth: Float get() {
        return containerWidth.toFloat()
    }

    override val folderContainerHeight: Float get() {
        return containerHeight.toFloat()
    }

    override fun getFolderItemCount(): Int {
            // One less than the total, because the last cell is reserved for the stack.
            return getFolderTotalItemCount() - 1
        }

    // region ========== 自定义方法 ==========

    fun setRecyclePool(pool: RecyclerView.RecycledViewPool) {
        this.setRecycledViewPool(pool)
    }

    fun setClickListener(listener: HomeAdapterCallback) {
        clickListener = listener
    }

    // region ========== 工具方法 ==========
    override val maxNormalIconCount: Int get() {
        return this.getFolderTotalItemCount() - 1
    }

    override val maxTotalIconCount: Int get() {
        // Normal cells plus stack slots, e.g. 7 + 4 = 11 with gapSize 4.
        return this.getFolderTotalItemCount() - 1 + SpanConfig.gapSize
    }

    override val displayRealSize: Point get() {
        return DisplayUtils2.getDisplayRealSize(context)
    }

    override fun getFolderPoolType(): String {
        return "localAppPoolType"
    }

    override val folderContainerContext: Context get() {
        return context
    }

    override fun getFolderCellMaxX(): Int {
        // The smaller of the built card count and the column count, e.g. 3 cards in 4 columns
        // gives 3.
        return if (folderCellCount >= SpanConfig.columnCount) {
            SpanConfig.columnCount
        } else {
            folderCellCount
        }
    }

    override val backgroundBitmap: Drawable? get() {
        return try {
            // Returns the current background, or null if reading it throws.
            background
        } catch (e: Exception) {
            null
        }
    }

    override fun onInitCompleted() {
        Logger.d("$TAG initCompleted")
    }

    /**
     * Does nothing beyond the log written by onInitCompleted.
     */
    override fun refreshViews() = onInitCompleted()

    /** The folder closed: the container lets go of the folder view it opened. */
    override fun dismissFolder() {
        folder = null
    }

    companion object {
        private const val TAG = "FolderContainer2"
        private const val MODULE_HOME_TAG = "MODULE_HOME_TAG"
    }
}
