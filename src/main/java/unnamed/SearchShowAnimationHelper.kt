/*
 * Registers ValueAnimator update listeners that recompute the search box's margins and width on
 * every frame, and sometimes its padding, from the animated Int. Each listener then writes the
 * same MarginLayoutParams object back to searchView.searchView so that a new layout is requested.
 * Each add function attaches one listener and never starts the animator. The caller owns the
 * params object, which every frame mutates in place. All functions except addShowWidthListener
 * cast the value with as Int, so a non-Int animator throws ClassCastException there. Divisions by
 * initWidth require it to be non-zero and round toward zero.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.ViewGroup.MarginLayoutParams
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

object SearchShowAnimationHelper {

    /**
     * 按动画值调整搜索框的边距、宽度以及内边距
     */
    fun addShowScaleListener(
        showScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        initWidth: Int,
        extendSpace: Int,
        isRtl: Boolean,
        searchView: SearchBarBindingBase,
        initPadding: Int,
        initSearchViewBoxWidth: Int
    ) {
        showScaleAnimator.addUpdateListener { valueAnimator ->
            Logger.d("MODULE_MAIN_TAG", "SearchShowOnUpdateHelper show scale width=${params.width}, updateValue=${valueAnimator.animatedValue as? Int}")
            val updateValue = valueAnimator.animatedValue as Int
            // updateWidth is the part of initWidth not yet covered by the animation; for
            // updateValue from 0 to initWidth it falls from initWidth to 0.
            val updateWidth = initWidth - updateValue
            // Example with initWidth 100, updateValue 50, iconSize 40 and extendSpace 10:
            // updateWidth is 50, so marginStart = 50 + 2000/100 - 500/100 = 65, and marginEnd
            // below = 50 - 5 = 45.
            val marginStart =
                updateWidth + updateValue * IconDimens.iconSize / initWidth - extendSpace * updateWidth / initWidth
            if (!isRtl) {
                params.marginStart = marginStart
                params.marginEnd = updateWidth - extendSpace * updateWidth / initWidth
                // With the same numbers, width = 100 + initSearchViewBoxWidth - 20 - 1000/100,
                // which is the box width plus 70.
                params.width =
                    updateValue * 2 + initSearchViewBoxWidth - updateValue * IconDimens.iconSize / initWidth - updateValue * extendSpace * 2 / initWidth
            } else {
                // textViewMargin is the icon's share scaled by progress, 20 in the example, so
                // paddingOffset is 40 - 20 = 20 and textPadding is initPadding + 10.
                val textViewMargin = updateValue * IconDimens.iconSize / initWidth
                // 图标尚未占用的宽度，补到文字一侧的内边距上
                val paddingOffset = IconDimens.iconSize - textViewMargin
                val textPadding = initPadding + extendSpace
                // setPadding takes left, top, right, bottom, so isRTL() decides whether the extra
                // paddingOffset goes on the left or the right edge.
                if (isRTL()) {
                    searchView.root.setPadding(paddingOffset + textPadding, 0, textPadding, 0)
                } else {
                    searchView.root.setPadding(textPadding, 0, paddingOffset + textPadding, 0)
                }
                params.marginStart = marginStart
                params.marginEnd = updateWidth - extendSpace * updateWidth / initWidth
                // The two textViewMargin terms cancel, so the full iconSize is subtracted: with
                // the example numbers the width is the box width plus 50.
                params.width =
                    updateValue * 2 + initSearchViewBoxWidth - IconDimens.iconSize + textViewMargin - textViewMargin - updateValue * extendSpace * 2 / initWidth
            }
            searchView.searchView.layoutParams = params
        }
    }

    /**
     * 按动画值调整内边距、宽度以及起始边距
     */
    fun addShowPaddingListener(
        showScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        initPadding: Int,
        extendSpace: Int,
        initWidth: Int,
        searchView: SearchBarBindingBase,
        initSearchViewBoxWidth: Int,
        isRtl: Boolean
    ) {
        showScaleAnimator.addUpdateListener { valueAnimator ->
            Logger.d("MODULE_MAIN_TAG", "SearchShowOnUpdateHelper show scale width=${params.width}, updateValue=${valueAnimator.animatedValue as? Int}")

            val updateValue = valueAnimator.animatedValue as Int

            // Padding grows from initPadding toward initPadding + extendSpace; with initPadding 8,
            // extendSpace 10, initWidth 100 and updateValue 50, both sides get 8 + 500/100 = 13.
            val textPadding = initPadding + extendSpace * updateValue / initWidth
            searchView.root.setPadding(textPadding, 0, textPadding, 0)

            // The padding growth is divided before it is doubled, so with those numbers width =
            // initSearchViewBoxWidth - 50 - 10.
            params.width = initSearchViewBoxWidth - updateValue - extendSpace * updateValue / initWidth * 2

            if (!isRtl) {
                params.marginEnd = 0
                params.marginStart = updateValue
            } else {
                // In the isRtl branch, a right-to-left layout sets marginStart to initWidth -
                // updateValue; otherwise only marginStart moves and marginEnd keeps its earlier
                // value.
                if (isRTL()) {
                    params.marginEnd = 0
                    params.marginStart = initWidth - updateValue
                } else {
                    params.marginStart = updateValue
                }
            }
            searchView.searchView.layoutParams = params
        }
    }

    /**
     * 按动画值调整搜索框的边距和宽度
     */
    fun addShowWidthListener(
        showScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        isRtl: Boolean,
        initSearchViewBoxWidth: Int,
        searchView: SearchBarBindingBase
    ) {
        showScaleAnimator.addUpdateListener { valueAnimator1 ->
            val updateValue = valueAnimator1.animatedValue as? Int ?: 0
            Logger.d("MODULE_MAIN_TAG", "SearchShowOnUpdateHelper show scale width=${params.width}, updateValue=${updateValue}")
            if (!isRtl) {
                params.width = initSearchViewBoxWidth - updateValue
                params.marginStart = updateValue
            } else {
                // When isRtl is set the width stays fixed and only one margin moves; marginEnd
                // reaches 0 once updateValue equals iconSize.
                params.width = initSearchViewBoxWidth
                if (isRTL()) {
                    params.marginEnd = IconDimens.iconSize - updateValue
                } else {
                    params.marginStart = updateValue
                }
            }
            searchView.searchView.layoutParams = params
        }
    }

    /**
     * 按动画值调整搜索框的宽度、边距以及内边距
     */
    fun addShowMarginListener(
        showScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        initWidth: Int,
        isRtl: Boolean,
        searchView: SearchBarBindingBase,
        initPadding: Int,
        initSearchViewBoxWidth: Int
    ) {
        showScaleAnimator.addUpdateListener { valueAnimator ->
            Logger.d("MODULE_MAIN_TAG", "SearchShowOnUpdateHelper show scale width=${params.width}, updateValue=${valueAnimator.animatedValue as? Int}")
            val updateValue = valueAnimator.animatedValue as Int
            // Example with initWidth 100, updateValue 50 and iconSize 40: animStartMargin = 50 +
            // 20 = 70 and textViewMargin = 20, so width = 100 + initSearchViewBoxWidth - 20.
            val animStartMargin =
                initWidth - updateValue + updateValue * IconDimens.iconSize / initWidth

            val textViewMargin = updateValue * IconDimens.iconSize / initWidth
            // 图标尚未占用的宽度，补到文字一侧的内边距和结束边距上
            val paddingOffset = IconDimens.iconSize - textViewMargin
            if (!isRtl) {
                params.width = updateValue * 2 + initSearchViewBoxWidth - textViewMargin
                params.marginStart = animStartMargin
                // With the example numbers, the left-to-right end margin is 70 - 20 = 50.
                params.marginEnd = animStartMargin - textViewMargin
            } else {
                if (isRTL()) {
                    searchView.root.setPadding(initPadding + paddingOffset, 0, initPadding, 0)
                } else {
                    searchView.root.setPadding(initPadding, 0, initPadding + paddingOffset, 0)
                }
                params.width = updateValue * 2 + initSearchViewBoxWidth - textViewMargin
                params.marginStart = animStartMargin
                // Here the end margin is 100 - 50 + paddingOffset 20 = 70, matching the start
                // margin.
                params.marginEnd = initWidth - updateValue + paddingOffset
            }
            searchView.searchView.layoutParams = params
        }
    }

    /**
     * 按动画值调整内边距、宽度以及边距
     */
    fun addShowEndListener(
        showScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        initPadding: Int,
        extendSpace: Int,
        initWidth: Int,
        searchView: SearchBarBindingBase,
        isRtl: Boolean,
        initSearchViewBoxWidth: Int
    ) {
        showScaleAnimator.addUpdateListener { valueAnimator ->
            Logger.d("MODULE_MAIN_TAG", "SearchShowOnUpdateHelper show scale width=${params.width}, updateValue=${valueAnimator.animatedValue as? Int}")
            val updateValue = valueAnimator.animatedValue as Int
            // Uses the same padding growth as addShowPaddingListener, applied equally to both
            // sides.
            val textPadding = initPadding + extendSpace * updateValue / initWidth
            searchView.root.setPadding(textPadding, 0, textPadding, 0)
            if (!isRtl) {
                params.width = initSearchViewBoxWidth - updateValue - extendSpace * updateValue / initWidth * 2
                params.marginStart = updateValue
            } else {
                // The two updateValue terms cancel. With initSearchViewBoxWidth 300, iconSize 40,
                // extendSpace 10, initWidth 100 and updateValue 20, width = 300 - 40 - 2*2 = 256
                // and marginEnd = 20.
                params.width =
                    initSearchViewBoxWidth - IconDimens.iconSize + updateValue - updateValue - extendSpace * updateValue / initWidth * 2
                params.marginStart = updateValue
                params.marginEnd = IconDimens.iconSize - updateValue
            }
            searchView.searchView.layoutParams = params
        }
    }


}
