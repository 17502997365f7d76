/*
 * Builds the open and close animation for a card folder, which moves between a small container
 * icon and the full folder view. addFolderAnim hands off to dispatchFolderAnim, which picks the
 * open or close path from the builder's visibility. Each path calls addCellAnims twice, once for
 * the folder page views and once for the container items, and collects one FolderAnimBuilder per
 * icon. hideFolderContainer hides the real icons and fills hideFolderViews; finishFolderAnim uses
 * that list to show them again and empties it. The update listener from createFolderUpdateListener
 * drives the folder and the background view on each frame, using the scale and translation
 * computed by calculateFolderScale and calculateFolderTranslation.
 */
package com.hihonor.magiclibrary.core.base.folder

import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewOutlineProvider
import kotlin.math.min

import com.hihonor.framework.common.Logger
import com.hihonor.uikit.hncurvatureround.widget.HnCurvatureRoundUtils
import com.hihonor.uikit.hwresources.R
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView

import unnamed.AppGlobals
import unnamed.AppResource
import unnamed.AppResource2
import unnamed.BlurHelper
import unnamed.CardExpandable
import unnamed.CardJumpView
import unnamed.ExpandableItem
import unnamed.FolderCallback
import unnamed.FolderCallbackHolder
import unnamed.FolderContainer
import unnamed.FolderType
import unnamed.FolderView
import unnamed.folderAlpha
import unnamed.MainInterfaceHolder
import unnamed.MainInterfaceManager
import unnamed.PreviewHost
import unnamed.ReversibleInterpolator

/**
 * 卡片文件夹打开、关闭动画工具类
 */
object CardFolderOpenAndCloseAnimHelper {
    private const val TAG = "CardFolderOpenAndCloseAnimHelper"
    /**
     * Each of the three interpolators is its own ReversibleInterpolator instance. In this object
     * only getFolderInterpolator's curve drives frames, in updateFolderAnimFrame.
     */
    private val openInterpolator: TimeInterpolator = ReversibleInterpolator()
    private val closeInterpolator: TimeInterpolator = ReversibleInterpolator()
    private val folderInterpolator: TimeInterpolator = ReversibleInterpolator()

    /**
     * Resolved once, on first access, from the application context, and falls back to 0 when
     * resources is null. The outline provider in createBackgroundImageView reads it.
     * BackgroundImageViewForAnimation reads the dimension from its own context on every draw
     * instead.
     */
    val cornerRadius: Int by lazy {
        AppGlobals.getContext().resources?.getDimensionPixelSize(R.dimen.magic_corner_radius_large) ?: 0
    }

    /**
     * 初始化卡片开启关闭动画
     */
    fun addFolderAnim(
        animatorSet: AnimatorSet?,
        itemAnimParam: FolderAnimBuilder,
        updateListenerList: ArrayList<ValueAnimator.AnimatorUpdateListener>,
        cellAnimItemParaList: ArrayList<FolderAnimBuilder>,
    ) {
        if (animatorSet == null) {
            // animationSet为空，动画也就没法播放
            return
        }
        // With no listener or no folder, nothing is added to the set. A missing folderInMainView
        // makes the end position the origin (0,0), not an early return.
        val folder = itemAnimParam.getListener()?.folder ?: return
        val folderInMainView = folder.folderInMainView ?: PointF()
        itemAnimParam.setEndPosition(folderInMainView)

        dispatchFolderAnim(
            animatorSet, itemAnimParam,
            updateListenerList, cellAnimItemParaList, folder,
        )
    }

    /**
     * Icon animations go into the shared animatorSet and updateListenerList. Their builders are
     * also appended to cellAnimItemParaList, so repeated calls add to the list rather than replace
     * it.
     */
    fun addCellAnims(animParams: FolderAnimParams, updateListenerList: ArrayList<ValueAnimator.AnimatorUpdateListener>, cellAnimItemParaList: ArrayList<FolderAnimBuilder> ) {
        val items: ArrayList<*> = animParams.items
        val itemAnimParam: FolderAnimBuilder = animParams.itemAnimParam
        val animatorSet: AnimatorSet = animParams.animatorSet
        if (items.isEmpty()) {
            return
        }
        val itemCount = items.size
        val folderContainer = itemAnimParam.getListener() ?: return
        val cardFolderItemCount: Int = folderContainer.maxNormalIconCount
        val cardFolderTotalItemCount: Int = folderContainer.maxTotalIconCount
        val subBadgeParamMinNum = min(itemCount, cardFolderTotalItemCount)
        // How many icon slots to build. Example with 4 normal and 6 total icons: 9 items give 6
        // either way, through min. With 5 items and the builder visible, 5 > 4 selects 6 slots
        // even though only 5 items exist. Not visible, min(5, 6) gives 5.
        val maxSubBadgeParaCount: Int = if (itemAnimParam.getIsVisible() && itemCount > cardFolderItemCount) {
            cardFolderTotalItemCount
        } else {
            subBadgeParamMinNum
        }

        val cellAnimItemParas: List<FolderAnimBuilder> = createFolderItemParams(itemAnimParam, maxSubBadgeParaCount, animParams)
        cellAnimItemParaList.addAll(cellAnimItemParas)
        for (itemPara in cellAnimItemParas) {
            // Each builder gets its animation from the container. applyAnimatorUpdates receives
            // both the set and the listener list, so the two stay in step.
            folderContainer.createItemAnimation(itemPara).applyAnimatorUpdates(animatorSet, updateListenerList)
        }
    }

    /**
     * Returns only builders that have a target view. Slots whose index falls outside items, or
     * whose item gives no view, are skipped, so the result can be shorter than
     * maxSubBadgeParaCount.
     */
    fun createFolderItemParams(itemAnimParam: FolderAnimBuilder, maxSubBadgeParaCount: Int, animParams:FolderAnimParams ): List<FolderAnimBuilder> {
        val items = animParams.items
        val folderType = animParams.type
        if (items.isEmpty()) {
            return arrayListOf()
        }
        val folder = itemAnimParam.getListener() ?: return arrayListOf()
        val normalCount = folder.maxNormalIconCount
        val params = arrayListOf<FolderAnimBuilder>()
        val files = items.toList()
        val size = files.size
        // Slots below normalCount map to the same index. Slots above it are mirrored. Example with
        // max 6 and normal 4: slot 4 maps to 6-1-4+4=5 and slot 5 maps to 4.
        for (min in 0 until maxSubBadgeParaCount) {
            val cloneDrawableAnimItemPara = folder.createItemAnimParam()
            val toMin = if (min < normalCount) {
                min
            } else {
                com.hihonor.servicecore.utils.Logger.d("$TAG min=$min, cardFolderItemCount=$normalCount, itemCount=$maxSubBadgeParaCount")
                // 超出普通图标数量的部分从末尾倒序取
                maxSubBadgeParaCount - 1 - min + normalCount
            }
            // With 5 items, the 6-slot case above maps slot 4 to index 5. That gives null here, so
            // createFolderItemView returns null and the slot is dropped.
            val indexAppResource = if (toMin < size && toMin >= 0) {
                files[toMin]
            } else {
                null
            }
            // Each clone is chained to the parent builder, and the mapped index serves as its
            // duration argument. setStateListener receives the data source type, which tells
            // folder page views apart from container items.
            cloneDrawableAnimItemPara.apply {
                chainWith(itemAnimParam)
                setAutoStart(toMin >= size)
                setDuration(toMin)
                reset()
                cancel()
                setStateListener(animParams.dataSourceType)
            }
            val iconDrawable: PreviewHost? = createFolderItemView(indexAppResource, toMin, cloneDrawableAnimItemPara)?.apply {
                setShowingType(folderType)
            }
            if (iconDrawable != null) {
                // The source item is stored as the tag and the preview becomes the animated view.
                // Only these builders reach the caller.
                cloneDrawableAnimItemPara.setTag(indexAppResource).setTargetView(iconDrawable as View)
                params.add(cloneDrawableAnimItemPara)
            }
        }
        return params
    }


    /**
     * Index passed to createFolderImage: 0 when the builder is visible, 1 when it is not.
     */
    private const val SHOW_FOLDER_TYPE = 0
    private const val HIDE_FOLDER_TYPE = 1

    /**
     * Marks where a batch of items came from. FOLDER_TYPE is used for folder page views and
     * FOLDER_CONTAINER_TYPE for the container's own items.
     */
    enum class FolderDataSourceType {
        FOLDER_CONTAINER_TYPE, FOLDER_TYPE
    }

    /**
     * Bundles one addCellAnims batch: the source items, the shared set, the parent builder, the
     * preview showing type and the data source type.
     */
    class FolderAnimParams(val items:ArrayList<*>, val animatorSet: AnimatorSet, val itemAnimParam: FolderAnimBuilder, val type: FolderType, val dataSourceType: FolderDataSourceType)

    /**
     * Returns null for a null item, a missing listener, or an item that is neither CardJumpView
     * nor AppResource2. min is the mapped slot index; it also selects the placeholder drawable.
     */
    fun createFolderItemView(
        item: Any?,
        min: Int,
        cloneDrawableAnimItemPara: FolderAnimBuilder,
    ): PreviewHost? {
        if (item == null) {
            return null
        }
        val folder = cloneDrawableAnimItemPara.getListener() ?: return null
        val isShow: Boolean = cloneDrawableAnimItemPara.getIsVisible()
        val showIndex = if (isShow) { SHOW_FOLDER_TYPE} else { HIDE_FOLDER_TYPE}
        val bounds = cloneDrawableAnimItemPara.getBounds()
        val drawable: PreviewHost = folder.createFolderImage(showIndex, bounds, min, cloneDrawableAnimItemPara.isRunning())
        if (item is CardJumpView) {
            // A null appResource also makes isNullOrEmpty true, so such cards get the placeholder
            // for this slot instead of an app preview.
            if (item.appResource?.packageName().isNullOrEmpty()) {
                drawable.setEmptyPreviewBackground(folder.getIconDrawableAt(min))
            } else {
                item.appResource?.let {
                    drawable.setChildModeRestrictedApp(it.isFolder())
                    // Only CardJumpView passes its hide-badge flag. limitFolderItems sets that
                    // flag for views beyond the total icon count.
                    drawable.setPreview(folder.getIconDrawable(it as AppResource, cloneDrawableAnimItemPara.getBounds(), item.isNeedHideBadge()), folder)
                } ?: kotlin.run {
                    Logger.i(TAG, "get folder app resource view drawable is null index=$min name=${folder.folderNameView?.text}")
                }
            }
        } else if (item is AppResource2) {
            // Same split as for cards: an empty package name gets the slot placeholder, and
            // anything else gets a real icon preview.
            if (item.packageName().isEmpty()) {
                drawable.apply {
                    setEmptyPreviewBackground(folder.getIconDrawableAt(min))
                }
            } else {
                drawable.setChildModeRestrictedApp(item.isFolder())
                drawable.setPreview(folder.getIconDrawable(item as AppResource, bounds), folder)
            }
        } else {
            return null
        }
        return drawable
    }


    /**
     * 文件夹container开启动画
     */
    fun addFolderOpenAnim(
        animatorSet: AnimatorSet,
        itemAnimParam: FolderAnimBuilder,
        updateListenerList: ArrayList<ValueAnimator.AnimatorUpdateListener>,
        cellAnimItemParaList: ArrayList<FolderAnimBuilder>,
        folder: FolderView,
    ) {
        // Opening takes folder page 0 with the MORE_PAGE_FOLDER_SHOW type and the container items
        // with the HIDE type. addFolderCloseAnim swaps the two types and uses the current page
        // instead.
        val folderContainer = itemAnimParam.getListener() ?: return
        val items = folderContainer.itemsInFolderContainer
        val folderViews: ArrayList<View> = folder.getPageItemViews(0)
        val addCellMoreParams = FolderAnimParams(
            folderViews, animatorSet, itemAnimParam,
            FolderType.TYPE_MORE_PAGE_FOLDER_SHOW, FolderDataSourceType.FOLDER_TYPE
        )

        addCellAnims(addCellMoreParams, updateListenerList, cellAnimItemParaList)

        val addCellMinParams = FolderAnimParams(
            items, animatorSet, itemAnimParam,
            FolderType.TYPE_MORE_PAGE_FOLDER_HIDE, FolderDataSourceType.FOLDER_CONTAINER_TYPE
        )
        addCellAnims(addCellMinParams, updateListenerList, cellAnimItemParaList)

    }

    /**
     * 文件夹container关闭动画
     */
    fun addFolderCloseAnim(
        animatorSet: AnimatorSet,
        itemAnimParam: FolderAnimBuilder,
        updateListenerList: ArrayList<ValueAnimator.AnimatorUpdateListener>,
        cellAnimItemParaList: ArrayList<FolderAnimBuilder>,
        folder: FolderView,
    ) {
        val folderContainer = itemAnimParam.getListener() ?: return

        // Closing starts from whatever page is on screen. If that page has no views, nothing is
        // added, container items included.
        val folderViews: ArrayList<View> = folder.getPageItemViews(folder.currentPage)
        if (folderViews.size == 0) {
            Logger.i(TAG, "folder item size is 0")
            return
        }

        val addCellMoreParams = FolderAnimParams(folderViews, animatorSet, itemAnimParam, FolderType.TYPE_MORE_PAGE_FOLDER_HIDE, FolderDataSourceType.FOLDER_TYPE)
        addCellAnims(addCellMoreParams, updateListenerList, cellAnimItemParaList)

        val items = folderContainer.itemsInFolderContainer
        val addCellMinParams = FolderAnimParams(items, animatorSet, itemAnimParam, FolderType.TYPE_MORE_PAGE_FOLDER_SHOW, FolderDataSourceType.FOLDER_CONTAINER_TYPE)
        addCellAnims(addCellMinParams, updateListenerList, cellAnimItemParaList)
    }

    fun dispatchFolderAnim(
        animatorSet: AnimatorSet,
        itemAnimParam: FolderAnimBuilder,
        updateListenerList: ArrayList<ValueAnimator.AnimatorUpdateListener>,
        cellAnimItemParaList: ArrayList<FolderAnimBuilder>,
        folder: FolderView?
    ) {
        folder?.let {
            // Builder visibility selects the direction: visible opens and not visible closes. A
            // null folder adds nothing.
            if (itemAnimParam.getIsVisible()) {
                addFolderOpenAnim(animatorSet, itemAnimParam, updateListenerList, cellAnimItemParaList, it)
            } else {
                addFolderCloseAnim(animatorSet, itemAnimParam, updateListenerList, cellAnimItemParaList, it)
            }
        }
    }

    fun getOpenInterpolator() = openInterpolator

    fun getCloseInterpolator() = closeInterpolator

    fun getFolderInterpolator() = folderInterpolator

    /**
     * Replaces the contents of startItemsForHideAnim with a copy of all nextItems. It then flags
     * views at or past maxTotalIconCount to hide their badge. Example: total 6 and 8 views, so
     * indices 6 and 7 are flagged.
     */
    fun limitFolderItems(
        startItemsForHideAnim: ArrayList<View>,
        nextItems: ArrayList<View>,
        folder: FolderContainer
    ) {
        val maxFolderItemCount: Int = folder.maxTotalIconCount
        startItemsForHideAnim.clear()
        startItemsForHideAnim.addAll(nextItems.subList(0, nextItems.size))
        val count: Int = startItemsForHideAnim.size
        if (count > maxFolderItemCount) {
            for (index in maxFolderItemCount until count) {
                val item = startItemsForHideAnim[index]
                if (item is CardJumpView) {
                    item.setNeedHideBadge(true)
                }
            }
        }
    }

    /**
     * Ends the pairing with hideFolderForAnim by showing the cards hidden there, then clearing the
     * list. Opening also resets folder alpha and scale to 1 first. A null context clears the list
     * without showing anything.
     */
    fun showFolderFirstPageIcon(context: Context?, folder: FolderView?, views: ArrayList<View>?, isOpen: Boolean) {
        if (folder == null) {
            return
        }
        if (isOpen) {
            folder.folderAlpha = 1f
            folder.folderScale = PointF(1f, 1f)
        }
        if (views == null || views.isEmpty()) {
            return
        }
        if (context == null) {
            views.clear()
            return
        }
        views.forEach { view ->
            if (view is CardJumpView) {
                view.showCard()
            } else {
                Logger.w(TAG, "showFolderFirstPageIcon unknown view=$view")
            }
        }
        views.clear()
    }
    /**
     * 更新动画帧
     */
    fun updateFolderAnimFrame(
        folderIconTargetTrans: PointF,
        folderIconTargetScale: PointF,
        isOpen: Boolean,
        folder: FolderView,
        sx: Float, sy: Float, tx: Float, ty: Float,
        targetView: View, valueAnimator: ValueAnimator,
    ) {
        // 根据容器节点平移和缩放后坐标位置，动态调整folder的位移、缩放，使得folder的位移和缩放平滑变化
        val interpolator: Float = getFolderInterpolator().getInterpolation(valueAnimator.animatedFraction)

        // realTx和realTy为平移量，realFolderSx和realFolderSy为缩放系数
        var realTx: Float = interpolator * folderIconTargetTrans.x
        // Open moves from 0 toward the target translation and from scale 1 toward the target
        // scale.
        var realTy: Float = interpolator * folderIconTargetTrans.y
        var realFolderSx: Float = 1.0f + (folderIconTargetScale.x - 1.0f) * interpolator
        var realFolderSy: Float = 1.0f + (folderIconTargetScale.y - 1.0f) * interpolator

        // Close runs the same curve backward. Example with target scale 2 and an interpolated
        // value of 0.25: open gives 1.25, and close gives 2-(1)(0.25)=1.75, ending at 1.
        if (!isOpen) {
            realTx = folderIconTargetTrans.x - realTx
            realTy = folderIconTargetTrans.y - realTy
            realFolderSx = folderIconTargetScale.x - (folderIconTargetScale.x - 1.0f) * interpolator
            realFolderSy = folderIconTargetScale.y - (folderIconTargetScale.y - 1.0f) * interpolator
        }

        // The comparison passes for any alpha of zero or more. Only a negative or NaN alpha skips
        // updating the folder.
        if ((folder.folderAlpha).compareTo(0.0f) >= 0) {
            // Divides by the target scale so the folder ends at the snapshot scale sx when
            // realFolderSx reaches the target. At the start of opening it is sx divided by the
            // target scale.
            var finalSx: Float = sx * realFolderSx / folderIconTargetScale.x
            var finalSy: Float = sy * realFolderSy / folderIconTargetScale.y
            // A zero target scale, which calculateFolderScale returns for empty sizes, divides by
            // zero here. A nonzero numerator gives infinity, reset to 1. 0/0 gives NaN, reset to
            // 0.
            if (finalSx.isInfinite()) {
                logFolderScaleError("X", sx, realFolderSx, folderIconTargetScale, "isInfinite")
                finalSx = 1F
            } else if (finalSx.isNaN()) {
                logFolderScaleError("X", sx, realFolderSx, folderIconTargetScale, "isNaN")
                finalSx = 0F
            }



            if (finalSy.isInfinite()) {
                logFolderScaleError("Y", sy, realFolderSy, folderIconTargetScale, "isInfinite")
                finalSy = 1F
            } else if (finalSy.isNaN()) {
                logFolderScaleError("Y", sy, realFolderSy, folderIconTargetScale, "isNaN")
                finalSy = 0F
            }

            folder.folderScale = PointF(finalSx, finalSy)
            // Offsets by the same amount the background has still to travel, reaching the snapshot
            // translation tx, ty once realTx equals the target.
            folder.folderTranslation = PointF(realTx - folderIconTargetTrans.x + tx, realTy - folderIconTargetTrans.y + ty)
        }
        // 平移容器图标、名称、节点到目标位置
        targetView.translationX = realTx
        targetView.translationY = realTy
        // 缩放容器图标、名称到缩放到目标状态
        var finalRealFolderSx = realFolderSx
        var finalRealFolderSy = realFolderSy
        // The background view takes the raw interpolated scale. Here infinity is clamped to
        // Float.MAX_VALUE instead of 1, while NaN still becomes 0.
        if (finalRealFolderSx.isInfinite()) {
            logContainerScaleError("X", isOpen, folderIconTargetScale, interpolator, "isInfinite")
            finalRealFolderSx = Float.MAX_VALUE
        } else if (finalRealFolderSx.isNaN()) {
            logContainerScaleError("X", isOpen, folderIconTargetScale, interpolator, "isNaN")
            finalRealFolderSx = 0F
        }
        targetView.scaleX = finalRealFolderSx

        if (finalRealFolderSy.isInfinite()) {
            logContainerScaleError("Y", isOpen, folderIconTargetScale, interpolator, "isInfinite")
            finalRealFolderSy = Float.MAX_VALUE
        } else if (finalRealFolderSy.isNaN()) {
            logContainerScaleError("Y", isOpen, folderIconTargetScale, interpolator, "isNaN")
            finalRealFolderSy = 0F
        }
        targetView.scaleY = finalRealFolderSy
    }

    /**
     * Logs a bad background view scale. type names the axis and errorScale tells infinity from
     * NaN.
     */
    fun logContainerScaleError(
        type: String,
        isOpen: Boolean,
        folderIconTargetScale: PointF,
        interpolator: Float,
        errorScale: String
    ) {
        Logger.e(TAG,
            "folder container background scaleX error $type isOpen=$isOpen, " +
                    "folderIconTargetScale=$folderIconTargetScale, interpolation=$interpolator, errorScale=$errorScale"
        )

    }

    /**
     * Logs a bad folder scale with the snapshot and interpolated values that produced it.
     */
    fun logFolderScaleError(
        type: String,
        sx: Float,
        realFolderSx: Float,
        folderIconTargetScale: PointF,
        errorScale: String
    ) {
        Logger.e(TAG,
            "folder folderScale error $type scale=$sx, targetScale=$realFolderSx, folderIconTargetScale=$folderIconTargetScale, " +
                    "errorScale:$errorScale"
        )
    }

    /**
     * Call at animation start. It fades the container to 0, hides the folder's current page cards
     * into hideFolderViews, and shows the highlight main interface. finishFolderAnim reverses
     * these steps.
     */
    fun hideFolderContainer(folderContainer: FolderContainer, isOpen: Boolean, hideFolderViews: ArrayList<View>) {
        // 动画开始，隐藏文件夹容器
        folderContainer.setFolderContainerAlpha(0.0f)
        folderContainer.invalidateFolder()
        // 隐藏folder相关item
        hideFolderForAnim(folderContainer, isOpen, hideFolderViews)
        // 显示highlight的mainInterface
        val mainInterface = MainInterfaceManager.getInstance().getMainInterface().get() as ExpandableItem
        mainInterface.isVisible = true

    }

    /**
     * Call at animation end with the same hideFolderViews list. The restore, removeView and icon
     * reshow steps need both targetView and the main interface to be non-null. Hiding the
     * highlight and the final dismiss or refresh always run.
     */
    fun finishFolderAnim(
        folderContainer: FolderContainer,
        targetView: View?,
        hideFolderViews: ArrayList<View>,
        isOpen: Boolean,
    ) {
        val mainInterface = MainInterfaceHolder.getInstance().mainInterface.get() as CardExpandable?
        if (targetView != null && mainInterface != null) {
            // 恢复容器图标、名称的透明度为1
            folderContainer.setFolderContainerAlpha(1.0f)
            folderContainer.folderNameView?.alpha = 1.0f
            folderContainer.invalidateFolder()
            // 将容器背景图从DragLayer中移除
            mainInterface.removeView(targetView)
            // 恢复文件夹首页图标的显示
            showFolderFirstPageIcon(folderContainer.folderContainerContext, folderContainer.folder, hideFolderViews, isOpen)
        }
        // 动画结束，隐藏highlight的mainInterface
        val mainInterface2 = MainInterfaceManager.getInstance().getMainInterface().get() as ExpandableItem
        mainInterface2.isVisible = false

        // Closing dismisses the folder. Opening refreshes recommendations and then asks the global
        // folder callback to clear the folder.
        if (!isOpen) {
            folderContainer.dismissFolder()
        } else {
            folderContainer.folderRecommend?.refreshRecommend()
            val callback = FolderCallbackHolder.getInstance().folderCallback.get()
            callback.clearFolder()
        }
    }

    fun hideFolderForAnim(folderContainer: FolderContainer, isOpen: Boolean, hideFolderViews: ArrayList<View>) {
        val folder = folderContainer.folder
        if (folder == null) {
            Logger.e(TAG, "hide folder for anim is folder is null")
            return
        }
        // Returns without touching alpha when the page is empty, so hideFolderViews keeps whatever
        // it held before.
        val folderViews = folder.getPageItemViews(folder.currentPage)
        if (folderViews.isEmpty()) {
            return
        }
        // This fills hideFolderViews, which is the list finishFolderAnim later passes to
        // showFolderFirstPageIcon.
        limitFolderItems(hideFolderViews, folderViews, folderContainer)
        folder.folderAlpha = if (isOpen) 0.0f // open anim, hide the first page items
        else 1.0f // close anim, show the first page items
        val itemsCount = folderViews.size
        val maxTotalIconCount: Int = folderContainer.maxTotalIconCount
        // Example: 8 views and 6 total icons, so only the first 6 cards are hidden. The two extra
        // views only have their badge flag set.
        val count: Int = min(itemsCount, maxTotalIconCount)
        for (i in 0 until count) {
            val appView = hideFolderViews[i]
            if (appView is CardJumpView) {
                appView.hideCard()
            }
        }
    }
    /**
     * 记录folder当前的缩放和位移，创建容器图标动画的更新监听
     */
    fun createFolderUpdateListener(
        targetView: View?,
        folder: FolderView?,
        folderIconTargetTrans: PointF,
        folderIconTargetScale: PointF,
        isOpen: Boolean
    ): ValueAnimator.AnimatorUpdateListener? {
        // Snapshots the folder's current scale and translation now. Each frame then computes from
        // these captured values, not from the values it wrote in earlier frames.
        if (targetView != null && folder != null) {
            // 获取folder的缩放和位移
            val sx: Float = folder.folderScale.x
            val sy: Float = folder.folderScale.y
            val tx: Float = folder.folderTranslation.x
            val ty: Float = folder.folderTranslation.y

            // The listener holds strong references to folder and targetView for as long as the
            // animator keeps it.
            return ValueAnimator.AnimatorUpdateListener { valueAnimator: ValueAnimator ->
                updateFolderAnimFrame(
                    folderIconTargetTrans, folderIconTargetScale,
                    isOpen, folder, sx, sy, tx, ty, targetView, valueAnimator
                )
            }
        }
        return null
    }

    /**
     * Ratio of folder size to container size. Example: container 200x100 and folder 800x600 give
     * (4, 6). A container with a non-positive dimension gives (0,0).
     */
    fun calculateFolderScale(folderContainer: FolderContainer): PointF {
        val folder = folderContainer.folder ?: return PointF()
        val sx: Float = folderContainer.folderContainerWidth
        val sy: Float = folderContainer.folderContainerHeight
        // compareTo also fails for NaN, so a NaN width or height returns (0,0) as well.
        if (sx.compareTo(0.0f) > 0 && sy.compareTo(0.0f) > 0) {
            val realFolderSx: Float = folder.folderWidth / sx
            val realFolderSy: Float = folder.folderContentHeight / sy
            return PointF(realFolderSx, realFolderSy)
        }
        return PointF()
    }

    fun calculateFolderTranslation(folderContainer: FolderContainer): PointF {
        val folder = folderContainer.folder ?: return PointF()
        val anchor: PointF = folderContainer.folderContainerCenterPoint
        val folderTargetAnchor: PointF = folder.folderContentCenterPoint
        // X aims at the horizontal center of the display rather than the folder center. Example:
        // display width 1080 and container center x 300 give tx 240. Y uses the folder content
        // center.
        val tx = (folderContainer.displayRealSize.x.toFloat()) / 2.0f - anchor.x
        val ty: Float = folderTargetAnchor.y - anchor.y
        return PointF(tx, ty)
    }

    /**
     * 动态创建背景图，实际功能是把文件夹背景容器作为背景图放到mainInterface中用于做动画
     */
    fun createBackgroundImageView(context: Context?, folderContainer: FolderContainer?): BackgroundImageViewForAnimation? {
        if (context == null) {
            Logger.e(TAG, "getBackgroundImageView, launcher is null")
            return null
        }
        val launcher = context
        if (folderContainer == null) {
            Logger.e(TAG, "getBackgroundImageView, folderIcon is null")
            return null
        }
        // BackgroundImageViewForAnimation挂在DragLayer中
        val mainInterface = MainInterfaceHolder.getInstance().mainInterface.get() as CardExpandable?
        if (mainInterface == null) {
            Logger.e(TAG, "getBackgroundImageView, dragLayer is null")
            return null
        }
        // 根据folderContainer在mainInterface中的位置创建背景图
        val imageView = BackgroundImageViewForAnimation(launcher)
        // The image view is placed from the container's rectangle in the main view, and
        // computeBounds receives both.
        val backgroundProvider = folderContainer.backgroundBitmap
        val rectInMainView = folderContainer.rectInMainView
        imageView.rectInMainView = rectInMainView
        mainInterface.computeBounds(rectInMainView, imageView)

        // newDrawable gives the view its own drawable built from the shared constant state.
        // Without a state, the default blur is applied instead.
        val constantState: Drawable.ConstantState? = backgroundProvider?.constantState
        if (constantState != null) {
            imageView.background = constantState.newDrawable()
        } else {
            // 没有可用的背景时使用默认模糊背景
            BlurHelper.applyDefaultBlur(imageView)
        }

        // The outline is read from the view's current width and height each time it is queried, so
        // it follows size changes.
        imageView.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View?, outline: Outline?) {
                outline?.setRoundRect(0, 0, imageView.width, imageView.height, cornerRadius.toFloat())
            }
        }
        imageView.clipToOutline = true
        return imageView
    }

    /**
     * 动画专用的文件夹容器背景图像，支持裁剪边界
     * 裁剪边界规则：根据显示范围按照文件夹圆角大小显示，在显示范围之外不显示
     */
    class BackgroundImageViewForAnimation(context: Context) : HwImageView(context) {
        /**
         * When unset, the getter returns a new empty RectF each call without storing it.
         */
        private var mainViewRect: RectF? = null
        var rectInMainView: RectF
            get() = mainViewRect ?: RectF()
            set(tmpRectF) {
                mainViewRect = tmpRectF
            }
        private val clipPath = Path()
        private var cornerRadius = 0f
        private var clipRect: RectF? = null

        /**
         * clipRect is built from the current size only if onSizeChanged has not set it yet.
         */
        override fun draw(canvas: Canvas) {
            if (clipRect == null) {
                clipRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            }
            // The radius is reread from resources on every draw rather than taken from the
            // object's cached cornerRadius.
            cornerRadius = context.resources.getDimensionPixelSize(R.dimen.magic_corner_radius_large).toFloat()
            // Clips the canvas to the rounded clipRect before drawing the image, so nothing
            // outside the rounded shape is painted.
            HnCurvatureRoundUtils.clipCanvasWithType(context, canvas, clipPath, 1, clipRect, cornerRadius)
            super.draw(canvas)
        }

        /**
         * Rebuilds the clip rectangle for each new size, so later draws clip to the current
         * bounds.
         */
        public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
            super.onSizeChanged(w, h, oldw, oldh)
            clipRect = RectF(0f, 0f, w.toFloat(), h.toFloat())
        }
    }
}
