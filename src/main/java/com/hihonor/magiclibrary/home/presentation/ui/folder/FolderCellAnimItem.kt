/*
 * Animates one folder icon view during a card folder's open or close: it moves, scales and fades
 * the view between its own bounds and the folder's bounds. FolderCellAnimParam is a builder that
 * collects the icon view, both rects, the target scale and translation, the direction and some
 * flags. FolderCellAnimItem reads that param once in its constructor. When applyAnimatorUpdates is
 * called, it adds scale, translation, showing-type and alpha animators to the caller's
 * AnimatorSet. Each animator's listener writes directly onto the icon view every frame and is also
 * appended to the caller's listener list, and the item holds the param's own RectF objects, so
 * values written into them by reset or cancel are seen when animators are built or updated.
 */
package com.hihonor.magiclibrary.home.presentation.ui.folder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.animation.ValueAnimator.AnimatorUpdateListener
import android.graphics.PointF
import android.graphics.RectF
import android.view.View

import com.hihonor.magiclibrary.core.base.folder.CardFolderOpenAndCloseAnimHelper
import com.hihonor.magiclibrary.core.base.folder.CardFolderOpenAndCloseAnimHelper.FolderDataSourceType
import com.hihonor.magiclibrary.core.base.folder.FolderAnimBuilder
import com.hihonor.magiclibrary.core.base.folder.FolderView
import com.hihonor.servicecore.utils.Logger

import java.util.ArrayList

import kotlin.math.min

import unnamed.CardAnimationListener
import unnamed.CardInterpolators
import unnamed.DragScaleAnimHelper
import unnamed.FolderContainer
import unnamed.FolderType
import unnamed.MainInterfaceHolder

/**
 * One instance serves one icon view; isOpen is read from the param both when the animators are
 * built and on every frame.
 */
class FolderCellAnimItem(itemAnimParam: FolderCellAnimParam) : CardAnimationListener {
    private val itemAnimParam: FolderCellAnimParam
    /**
     * The smaller of the two target-scale axes, so the icon keeps its aspect ratio; a value of 0
     * disables the scale animator.
     */
    private val folderIconMinScale: Float
    private val folderIconTargetTransX: Float
    private val folderIconTargetTransY: Float
    /**
     * This is the same RectF object as the param's iconRectInDragLayer, not a copy, and folderRect
     * likewise refers to folderRectInDragLayer, so a write to either object shows up in both
     * places.
     */
    private val iconRect: RectF
    private val folderRect: RectF
    /**
     * Item count of the folder's current page, captured once here; it is 0 when the param has no
     * container or the container has no folder.
     */
    private val itemsOfCurrentPage: Int

    init {
        this.itemAnimParam = itemAnimParam
        folderIconMinScale =
            min(
                itemAnimParam.folderIconTargetScale.x.toDouble(),
                itemAnimParam.folderIconTargetScale.y.toDouble(),
            ).toFloat()
        folderIconTargetTransX = itemAnimParam.folderIconTargetTrans.x
        folderIconTargetTransY = itemAnimParam.folderIconTargetTrans.y
        val folderView: FolderView? = itemAnimParam.getListener()
        itemsOfCurrentPage = countItemsOfFolder(folderView?.folder)
        iconRect = itemAnimParam.getBounds()
        folderRect = itemAnimParam.folderRect
        // When a main interface is registered, iconRect and the icon view are handed to
        // computeBounds; because iconRect is the param's own rect, any change made there also
        // lands in the param.
        val mainInterface = MainInterfaceHolder.getInstance().mainInterface.get()
        if (mainInterface != null) {
            mainInterface.computeBounds(iconRect, itemAnimParam.folderIconView)
        }
    }

    /**
     * playTogether with one animator and play without chaining both add the animator with no
     * ordering, so every animator here starts when the set starts and ends according to its own
     * duration. The scale and showing-type animators may be null and are then skipped, while
     * translation is always added.
     */
    override fun applyAnimatorUpdates(
        animatorSet: AnimatorSet,
        updateListenerList: ArrayList<AnimatorUpdateListener>,
    ) {
        val scaleAnimator = createScaleAnimator(updateListenerList)
        val translationAnimator = createTranslationAnimator(updateListenerList)
        val showingTypeAnimator = createShowingTypeAnimator(updateListenerList)
        if (scaleAnimator != null) {
            animatorSet.playTogether(scaleAnimator)
        }
        animatorSet.playTogether(translationAnimator)
        if (showingTypeAnimator != null) {
            animatorSet.play(showingTypeAnimator)
        }
        playAlphaAnim(animatorSet, updateListenerList)
    }

    /**
     * When closing, the pending-fade or fade-in rules run first; then, in either direction,
     * isRunning() returning true (it reports skipAnimation) adds a quick 100 ms fade from 1 to 0.
     */
    private fun playAlphaAnim(
        animatorSet: AnimatorSet,
        updateListenerList: ArrayList<AnimatorUpdateListener>,
    ) {
        if (!itemAnimParam.isOpen) {
            playCloseFolderAlphaAnim(animatorSet, updateListenerList)
        }
        if (itemAnimParam.isRunning()) {
            val alphaOpenAnimator =
                createValueAnimator(
                    ALPHA_OPEN_CELL_DURATION,
                    null,
                    updateListenerList,
                    1.0f,
                    0.0f,
                )
            animatorSet.play(alphaOpenAnimator)
        }
    }

    /**
     * Creates a float animator whose frames go straight to the icon view's alpha; the single
     * listener instance is both attached and recorded in the list. The values are start and end
     * alpha, so 1.0f, 0.0f fades out, and a null interpolator keeps ValueAnimator's default.
     */
    private fun createValueAnimator(
        duration: Long,
        interpolator: TimeInterpolator?,
        updateListenerList: ArrayList<AnimatorUpdateListener>,
        vararg values: Float,
    ): Animator {
        val folderIconView: View? = itemAnimParam.folderIconView
        // With no icon view there is nothing to fade, so an empty AnimatorSet is returned and
        // callers can add it to their set without a null check.
        if (folderIconView == null) {
            return AnimatorSet()
        }
        val animator = ValueAnimator.ofFloat(*values)
        val updateListener =
            AnimatorUpdateListener { animation ->
                val iconView: View? = itemAnimParam.folderIconView
                if (iconView != null) {
                    iconView.setAlpha(animation.getAnimatedValue() as Float)
                }
            }
        animator.addUpdateListener(updateListener)
        updateListenerList.add(updateListener)
        animator.setDuration(duration)
        if (interpolator != null) {
            animator.setInterpolator(interpolator)
        }
        return animator
    }

    /**
     * Works only for a CardFolderImage icon. It returns a fade-in for TYPE_MORE_PAGE_FOLDER_SHOW
     * (500 ms opening, 350 ms closing) or a 150 ms fade-out for TYPE_MORE_PAGE_FOLDER_HIDE, both
     * with the open interpolator. Any other view, any other showing type, or isRunning() true
     * gives null.
     */
    private fun createShowingTypeAnimator(updateListenerList: MutableList<AnimatorUpdateListener>): Animator? {
        val iconView: View? = itemAnimParam.folderIconView
        if (iconView is CardFolderImage) {
            if (itemAnimParam.isRunning()) {
                return null
            }
            val folderImage = itemAnimParam.folderIconView as CardFolderImage
            val showingType = folderImage.showingType
            if (showingType == FolderType.TYPE_MORE_PAGE_FOLDER_SHOW && !itemAnimParam.isRunning()) {
                val showingAlphaAnimator = DragScaleAnimHelper.ofFloatValues(0.0f, 1.0f)
                if (itemAnimParam.isOpen) {
                    showingAlphaAnimator.setDuration(SHOWING_ALPHA_DURATION)
                } else {
                    showingAlphaAnimator.setDuration(SHOWING_ALPHA_DURATION_SHORT)
                }
                val listener =
                    AnimatorUpdateListener { animation -> updateShowAlpha(animation) }
                showingAlphaAnimator.setInterpolator(
                    CardFolderOpenAndCloseAnimHelper
                        .getOpenInterpolator(),
                )
                showingAlphaAnimator.addUpdateListener(listener)
                updateListenerList.add(listener)
                return showingAlphaAnimator
            } else if (showingType == FolderType.TYPE_MORE_PAGE_FOLDER_HIDE) {
                val hidingAlphaAnimator = DragScaleAnimHelper.ofFloatValues(1.0f, 0.0f)
                hidingAlphaAnimator.setDuration(HIDING_ALPHA_DURATION)
                val listener =
                    AnimatorUpdateListener { animation ->
                        updateHideAlpha(
                            animation,
                        )
                    }
                hidingAlphaAnimator.setInterpolator(
                    CardFolderOpenAndCloseAnimHelper
                        .getOpenInterpolator(),
                )
                hidingAlphaAnimator.addUpdateListener(listener)
                updateListenerList.add(listener)
                return hidingAlphaAnimator
            }
        }
        return null
    }

    /**
     * Runs a 0 to 1 fraction for 500 ms when opening or 400 ms when closing; the actual scale is
     * computed per frame in updateScale.
     */
    private fun createScaleAnimator(updateListenerList: MutableList<AnimatorUpdateListener>): Animator? {
        // Both values are divisors in the scale below, so a zero min scale or a zero-width icon
        // rect yields no scale animator rather than an infinite factor.
        if (folderIconMinScale == 0.0f || iconRect.width() == 0.0f) {
            return null
        }
        val scaleAnimator = DragScaleAnimHelper.ofFloatValues(0.0f, 1.0f)
        if (itemAnimParam.isOpen) {
            scaleAnimator.setDuration(SCALE_OPEN_CELL_DURATION)
        } else {
            scaleAnimator.setDuration(SCALE_CLOSE_CELL_DURATION)
        }
        // This value is chosen so that scale times folderIconMinScale equals the folder-to-icon
        // width ratio. For example, a folder width of 300, an icon width of 100 and a min scale of
        // 0.5 give 300 / 100 / 0.5 = 6, and 6 × 0.5 = 3 is the fully open size.
        val scale = folderRect.width() / iconRect.width() / folderIconMinScale
        val updateListener =
            AnimatorUpdateListener { animation -> updateScale(scale, animation) }
        scaleAnimator.addUpdateListener(updateListener)
        updateListenerList.add(updateListener)
        return scaleAnimator
    }

    /**
     * Translation always exists, running 500 ms when opening or 400 ms when closing, and each
     * frame calls updateTranslation.
     */
    private fun createTranslationAnimator(updateListenerList: MutableList<AnimatorUpdateListener>): Animator {
        val translationAnimator = DragScaleAnimHelper.ofFloatValues(0.0f, 1.0f)
        // The animator and the shared list each get their own listener instance.
        translationAnimator.addUpdateListener({ animation ->
            updateTranslation(
                animation,
            )
        })
        updateListenerList.add(AnimatorUpdateListener({ animation ->
            updateTranslation(
                animation,
            )
        }))
        if (itemAnimParam.isOpen) {
            translationAnimator.setDuration(TRANSLATION_OPEN_CELL_DURATION)
        } else {
            translationAnimator.setDuration(TRANSLATION_CLOSE_CELL_DURATION)
        }
        return translationAnimator
    }

    /**
     * Closing-only alpha rules. A pending alpha adds the 100 ms fade-out and stops there.
     * Otherwise, when a container is present, a cell whose pageIndex is at or past the current
     * page's item count fades in from 0 to 1 over 400 ms, and any other cell only logs a warning.
     * With 4 items on the page, pageIndex 4 fades in and pageIndex 2 does not.
     */
    private fun playCloseFolderAlphaAnim(
        animatorSet: AnimatorSet,
        updateListenerList: ArrayList<AnimatorUpdateListener>,
    ) {
        if (itemAnimParam.isAlphaPending) {
            val alphaOpenAnimator =
                createValueAnimator(
                    ALPHA_OPEN_CELL_DURATION,
                    null,
                    updateListenerList,
                    1.0f,
                    0.0f,
                )
            animatorSet.play(alphaOpenAnimator)
        }
        if (itemAnimParam.isAlphaPending) {
            return
        }
        if (itemAnimParam.getListener() == null) {
            return
        }
        if (itemAnimParam.pageIndex >= itemsOfCurrentPage) {
            val alphaCloseAnimator =
                createValueAnimator(
                    ALPHA_CLOSE_CELL_DURATION,
                    defaultInterpolator,
                    updateListenerList,
                    0.0f,
                    1.0f,
                )
            animatorSet.play(alphaCloseAnimator)
        } else {
            Logger.w(TAG, "processAlphaAnimForCloseFolder anim not play")
        }
    }

    /**
     * Scale per frame is the product of two factors. One moves between 1 and scale through the
     * open interpolator; the other moves between 1 and folderIconMinScale through the close
     * interpolator. Opening runs each factor from 1 toward its target, closing runs it back, and
     * scaleX and scaleY receive the same product.
     */
    private fun updateScale(scale: Float, valueAnimator: ValueAnimator?) {
        if (valueAnimator != null) {
            val animatedValue = valueAnimator.getAnimatedFraction()
            val defaultScale = 1.0f
            val openAndCloseAnimHelper = CardFolderOpenAndCloseAnimHelper
            // Opening example with scale 6, min scale 0.5 and both interpolations at 0.5:
            // openScale 2.5 gives 3.5, closeScale −0.25 gives 0.75, and the product is 2.625. With
            // both interpolations at 1 it reaches 6 × 0.5 = 3.
            var closeScale = folderIconMinScale - defaultScale
            closeScale *= openAndCloseAnimHelper.getCloseInterpolator().getInterpolation(animatedValue)
            var openScale = scale - defaultScale
            openScale *= (openAndCloseAnimHelper.getOpenInterpolator()).getInterpolation(animatedValue)
            var targetValue = openScale + defaultScale
            var minScaleValue = defaultScale + closeScale
            // Closing subtracts the same interpolated amounts from the targets: with both
            // interpolations at 0 the icon starts at 6 × 0.5 = 3, and with both at 1 it ends at 1
            // × 1 = 1.
            if (!itemAnimParam.isOpen) {
                targetValue = scale - openScale
                minScaleValue = folderIconMinScale - closeScale
            }
            val scaleNum = targetValue * minScaleValue

            // A NaN frame is logged and skipped entirely, leaving the previous scale and the
            // image's progress untouched.
            if (java.lang.Float.isNaN(scaleNum)) {
                Logger.e(
                    TAG,
                    "cellAnimItem scaleNum is NaN,scale = " + scale + " mFolderIconMinScale = " + folderIconMinScale,
                )
                return
            }

            val iconView: View? = itemAnimParam.folderIconView
            if (iconView != null) {
                var value = scaleNum
                // An infinite product is logged and clamped to Float.MAX_VALUE before reaching the
                // view, and scaleY below gets the same clamp.
                if (scaleNum.isInfinite()) {
                    val info =
                        """isOpen=${itemAnimParam.isOpen}, folderIconMinScale=$folderIconMinScale, scale=$scale, interpolation=${(openAndCloseAnimHelper.getOpenInterpolator()).getInterpolation(
                            animatedValue,
                        )}"""
                    Logger.e(TAG, "icon view scaleX error $info")
                    value = Float.MAX_VALUE
                }
                iconView.setScaleX(value)
            }

            val iconView2: View? = itemAnimParam.folderIconView
            if (iconView2 != null) {
                val value1 =
                    if (scaleNum.isInfinite()) {
                        Float.MAX_VALUE
                    } else {
                        scaleNum
                    }
                iconView2.setScaleY(value1)
            }
            // A CardFolderImage also receives the raw animated fraction, not the interpolated
            // value, and is invalidated so it redraws.
            if (itemAnimParam.folderIconView is CardFolderImage) {
                val folderImage = itemAnimParam.folderIconView as CardFolderImage
                folderImage.setAnimProgress(animatedValue)
                val iconView3: View? = itemAnimParam.folderIconView
                if (iconView3 != null) {
                    iconView3.invalidate()
                }
            }
        }
    }

    /**
     * Moves the icon's centre toward the folder's centre by the difference of the two rect
     * centres, scaled by the close interpolator's output in both directions. Opening goes from no
     * offset to the full offset, and closing goes from the full offset back to none.
     */
    private fun updateTranslation(valueAnimator: ValueAnimator?) {
        if (valueAnimator == null) {
            Logger.e(TAG, "cellAnimItem, valueAnimator is null")
            return
        }
        val openAndCloseAnimHelper = CardFolderOpenAndCloseAnimHelper
        val closeInterpolator = openAndCloseAnimHelper.getCloseInterpolator()
        val closeProgress = valueAnimator.getAnimatedFraction()
        val currentFactor = closeInterpolator.getInterpolation(closeProgress)
        val folderCenterX = (folderRect.right + folderRect.left) / 2.0f
        val iconCenterX = (iconRect.right + iconRect.left) / 2.0f
        // Example: an icon rect spanning x 0 to 100 and a folder spanning 200 to 500 have centres
        // 50 and 350, so tx is 300. At an interpolated factor of 0.25 the icon sits 75 px over
        // when opening and 225 px over when closing.
        val tx = folderCenterX - iconCenterX
        val folderCenterY = (folderRect.top + folderRect.bottom) / 2.0f
        val iconCenterY = (iconRect.top + iconRect.bottom) / 2.0f
        val ty = folderCenterY - iconCenterY
        var translationX = tx * currentFactor
        var translationY = ty * currentFactor
        if (!itemAnimParam.isOpen) {
            val remaining = 1.0f - currentFactor
            translationY = ty * remaining
            translationX = tx * remaining
        }
        val iconView: View? = itemAnimParam.folderIconView
        if (iconView != null) {
            iconView.setTranslationX(translationX)
            iconView.setTranslationY(translationY)
        }
    }

    /**
     * Writes the animated value to the icon's alpha for the showing fade-in; updateHideAlpha below
     * does the same for the hiding fade-out.
     */
    private fun updateShowAlpha(animation: ValueAnimator) {
        val value = animation.getAnimatedValue() as Float
        val iconView: View? = itemAnimParam.folderIconView
        if (iconView != null) {
            iconView.setAlpha(value)
        }
    }

    private fun updateHideAlpha(animation: ValueAnimator) {
        val value = animation.getAnimatedValue() as Float
        val iconView: View? = itemAnimParam.folderIconView
        if (iconView != null) {
            iconView.setAlpha(value)
        }
    }

    /**
     * Null-tolerant read of the folder's current-page item count. A result of 0 makes every
     * pageIndex count as past the page in playCloseFolderAlphaAnim.
     */
    private fun countItemsOfFolder(folder: unnamed.FolderView?): Int {
        if (folder == null) {
            return 0
        }
        return folder.itemsOfCurrentPageSize
    }

    /**
     * Builder for the values the item reads. Several FolderAnimBuilder methods map onto fields
     * with other names: setPivot stores the target scale, setStartPosition stores the target
     * translation, setReverse and getIsVisible use isOpen, setAutoStart and isRunning use
     * skipAnimation, and setDuration stores pageIndex. Setters return this so calls can be
     * chained.
     */
    class FolderCellAnimParam : FolderAnimBuilder {
        var folderIconView: View? = null
        var iconRectInDragLayer: RectF = RectF()
        var folderRectInDragLayer: RectF = RectF()
        var folderIconTargetScale: PointF = PointF()
        var folderIconTargetTrans: PointF = PointF()
        var folderContainer: FolderContainer? = null
        var isOpen: Boolean = false
        var isAlphaPending: Boolean = false
        var pageIndex: Int = 0
        var shortcutContainerPoints: PointF = PointF()
        private var tag: Any? = null
        private var interpolator: TimeInterpolator? = null
        var cellAnimType: FolderDataSourceType =
            FolderDataSourceType.FOLDER_CONTAINER_TYPE
        var skipAnimation: Boolean = false

        /**
         * Copies the container's icon rect for pageIndex into the existing RectF, so an item
         * already holding it sees the new values; with no container the rect is left as it is.
         */
        override fun reset(): FolderAnimBuilder {
            val container: FolderContainer? = folderContainer
            if (container != null) {
                val rect = container.getIconRectAt(pageIndex)
                iconRectInDragLayer.set(rect)
            }
            return this
        }

        /**
         * Copies another cell param's settings into this one and ignores null or other builder
         * types. folderIconTargetScale and shortcutContainerPoints are taken by reference, while
         * folderIconTargetTrans is copied by value; the two drag-layer rects and cellAnimType are
         * not copied.
         */
        override fun chainWith(other: FolderAnimBuilder?) {
            if (other == null || other !is FolderCellAnimParam) {
                return
            }
            val cellAnimParam = other
            tag = cellAnimParam.tag
            folderContainer = cellAnimParam.folderContainer
            shortcutContainerPoints = cellAnimParam.shortcutContainerPoints
            folderIconView = cellAnimParam.folderIconView
            isOpen = cellAnimParam.isOpen
            folderIconTargetScale = cellAnimParam.folderIconTargetScale
            folderIconTargetTrans.set(cellAnimParam.folderIconTargetTrans)
            isAlphaPending = cellAnimParam.isAlphaPending
            interpolator = cellAnimParam.interpolator
            skipAnimation = cellAnimParam.skipAnimation
            pageIndex = cellAnimParam.pageIndex
        }

        /**
         * Writes the folder's rect for pageIndex and the current isOpen value into the existing
         * folderRectInDragLayer; when there is no folder, nothing changes.
         */
        override fun cancel(): FolderAnimBuilder {
            val container: FolderView? = folderContainer
            val folder: unnamed.FolderView? = container?.folder
            folder?.let {
                val rect = it.getFolderRect(pageIndex, getIsVisible())
                folderRectInDragLayer.set(rect)
            }
            return this
        }

        override fun setCallback(callback: FolderContainer): FolderCellAnimParam {
            folderContainer = callback
            return this
        }

        override fun setPivot(point: PointF): FolderCellAnimParam {
            folderIconTargetScale = point
            return this
        }

        /**
         * Keeps the caller's PointF object itself, so later changes by the caller move the
         * translation target; setEndPosition below copies the values instead.
         */
        override fun setStartPosition(point: PointF): FolderCellAnimParam {
            folderIconTargetTrans = point
            return this
        }

        override fun setEndPosition(point: PointF): FolderCellAnimParam {
            shortcutContainerPoints.set(point)
            return this
        }

        override fun setTag(tag: Any?): FolderCellAnimParam {
            this.tag = tag
            return this
        }

        override fun setTargetView(targetView: View): FolderAnimBuilder {
            folderIconView = targetView
            return this
        }

        override fun getTargetView(): View? {
            return folderIconView
        }

        override fun setReverse(reverse: Boolean): FolderCellAnimParam {
            isOpen = reverse
            return this
        }

        override fun isRunning(): Boolean {
            return skipAnimation
        }

        override fun getBounds(): RectF {
            return iconRectInDragLayer
        }

        override fun getIsVisible(): Boolean {
            return isOpen
        }

        override fun getListener(): FolderContainer? {
            return folderContainer
        }

        val folderRect: RectF
            get() = folderRectInDragLayer

        override fun setStateListener(cellAnimItem: FolderDataSourceType) {
            cellAnimType = cellAnimItem
        }

        override fun setAutoStart(start: Boolean): FolderAnimBuilder {
            skipAnimation = start
            return this
        }

        override fun setInterpolator(interpolator: TimeInterpolator?): FolderAnimBuilder {
            this.interpolator = interpolator
            return this
        }

        override fun setDuration(duration: Int): FolderAnimBuilder {
            pageIndex = duration
            return this
        }
    }

    /**
     * Durations are in milliseconds: opening runs scale and translation for 500 ms, and closing
     * runs them for 400 ms.
     */
    companion object {
        private const val TAG = "CellAnimItem"
        private const val ALPHA_OPEN_CELL_DURATION = 100L
        private const val ALPHA_CLOSE_CELL_DURATION = 400L
        private const val SCALE_OPEN_CELL_DURATION = 500L
        private const val SCALE_CLOSE_CELL_DURATION = 400L
        private const val TRANSLATION_OPEN_CELL_DURATION = 500L
        private const val TRANSLATION_CLOSE_CELL_DURATION = 400L
        private const val SHOWING_ALPHA_DURATION = 500L
        private const val SHOWING_ALPHA_DURATION_SHORT = 350L
        private const val HIDING_ALPHA_DURATION = 150L

        /**
         * Used only for the closing fade-in of cells at or past the current page's item count.
         */
        private val defaultInterpolator: TimeInterpolator = CardInterpolators.interpolator
    }
}
