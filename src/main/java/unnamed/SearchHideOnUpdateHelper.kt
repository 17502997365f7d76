/*
 * Drives search-bar hide and show animations by attaching update listeners to a ValueAnimator.
 * Each bind method adds one listener, and on every frame that listener calls a private apply
 * method. The apply method recomputes root padding, margins and width from the animated Int, then
 * reassigns the same MarginLayoutParams to searchView.searchView. Params are mutated in place, so
 * listeners sharing one params object overwrite each other in listener order. offset and
 * marginOffset are used as divisors and must be non-zero.
 */
package unnamed

import android.animation.ValueAnimator
import android.view.ViewGroup.MarginLayoutParams
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.isRTL

object SearchHideOnUpdateHelper {
    /**
     * 隐藏动画 - 带搜索栏margin的width缩放
     */
    fun bindHideWidthUpdate(
        hideScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        offset: Int,
        padding: Int,
        maxPadding: Int,
        searchView: SearchBarBindingBase,
        isRtl: Boolean,
        searchBarWidth: Int
    ) {
        // Each call adds another listener, so binding twice on one animator applies the frame
        // twice per tick.
        hideScaleAnimator.addUpdateListener { animator ->
            applyHideScaleFrame(
                params,
                offset, padding, maxPadding,
                searchView, isRtl, searchBarWidth, animator
            )
        }
    }

    /**
     * 隐藏动画 - 搜索栏margin开始的缩放
     */
    fun bindHideMarginUpdate(
        hideScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        isRtl: Boolean,
        offset: Int,
        searchView: SearchBarBindingBase
    ) {
        // The Boolean passed here as isRtl arrives in applyHideMargins as isOnlySearch, where it
        // chooses between updating width and margins or margins only.
        hideScaleAnimator.addUpdateListener { animator ->
            applyHideMargins(params, isRtl, offset, searchView, animator)

        }
    }

    /**
     * 隐藏动画 - 搜索栏整体缩放
     */
    fun bindHideScaleUpdate(
        hideScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        offset: Int,
        searchView: SearchBarBindingBase,
        padding: Int,
        isRtl: Boolean,
        searchBarWidth: Int
    ) {
        hideScaleAnimator.addUpdateListener { animator ->
            applyHideScaleNoMargin(
                params,
                offset, searchView, padding, isRtl, searchBarWidth, animator
            )
        }
    }

    /**
     * 显示动画 - 搜索框整体缩放
     */
    fun bindShowScaleUpdate(
        hideScaleAnimator: ValueAnimator,
        params: MarginLayoutParams,
        padding: Int,
        iconSize: Int,
        marginOffset: Int,
        searchView: SearchBarBindingBase,
        isRtl: Boolean,
        searchBarWidth: Int
    ) {
        hideScaleAnimator.addUpdateListener { animator ->
            applyShowScale(
                params,
                padding, iconSize, marginOffset, searchView,
                isRtl, searchBarWidth, animator
            )
        }
    }

    /**
     * 应用隐藏动画 - 搜索栏margin开始的缩放 - 处理单帧更新
     */
    private fun applyHideScaleFrame(
        params: MarginLayoutParams,
        offset: Int,
        padding: Int,
        maxPadding: Int,
        searchView: SearchBarBindingBase,
        isRtl: Boolean,
        searchBarWidth: Int,
        animator: ValueAnimator
    ) {
        Logger.d(
            "MODULE_MAIN_TAG",
            "SearchHideOnUpdateHelper hide scale width=" + params.width + ", updateValue=" + (animator.animatedValue as Int)
        )
        //缩放 开始结束
        val animateValue = animator.animatedValue as Int
        // marginStart falls linearly from iconSize at value 0 to 0 at value offset, with
        // truncating division: for example, iconSize 48, offset 100 and value 30 give 48 - 14 =
        // 34.
        val marginStart =
            LandingPageDimens.iconSize - LandingPageDimens.iconSize * animateValue / offset
        //padding缩放
        var paddingTmp: Int = padding + (offset - animateValue) * maxPadding / offset
        Logger.d("SearchHideOnUpdateHelper", "padding======$padding,animateValue==$animateValue")
        // Each side's padding is padding plus maxPadding scaled by the remaining fraction, plus
        // the raw value. For example, padding 10, maxPadding 20, offset 100 and value 30 give 10 +
        // 14 + 30 = 54.
        searchView.root.setPadding(
            paddingTmp + animateValue,
            0,
            paddingTmp + animateValue,
            0
        )
        // In RTL, marginEnd takes what marginStart gives up, so the two sum to iconSize, and that
        // amount is also subtracted from the width.
        if (isRtl) {
            params.marginStart = marginStart
            params.marginEnd = LandingPageDimens.iconSize - marginStart
            params.width = (searchBarWidth + LandingPageDimens.iconSize - 2 * animateValue -
                marginStart + 2 * maxPadding * animateValue / offset
                - (LandingPageDimens.iconSize - marginStart))
        } else {
            params.marginStart = marginStart
            params.marginEnd = 0
            // For example, searchBarWidth 300, iconSize 48, value 30, marginStart 34 and
            // maxPadding 20 give 300 + 48 - 60 - 34 + 12 = 266.
            params.width = (searchBarWidth + LandingPageDimens.iconSize - 2 * animateValue -
                marginStart + 2 * maxPadding * animateValue / offset)
        }
        Logger.d(
            "SearchHideOnUpdateHelper",
            "params.width==" + params.width + ";searchBarWidth=" + searchBarWidth
                + ";offset==" + offset + ";searchBarWidth==" + searchBarWidth
                + ";marginStart==" + marginStart
        )
        // Reassigning the mutated params, rather than only editing them, makes the view request a
        // new layout.
        searchView.searchView.layoutParams = params
    }

    /**
     * 应用隐藏动画 - 搜索栏宽度缩放 - 处理单帧更新
     */
    private fun applyHideMargins(
        params: MarginLayoutParams,
        isOnlySearch: Boolean,
        offset: Int,
        searchView: SearchBarBindingBase,
        animator: ValueAnimator
    ) {
        Logger.d(
            "MODULE_MAIN_TAG",
            "SearchHideOnUpdateHelper hide scale width=" + params.width
                + ", updateValue=" + (animator.animatedValue as? Int)
        )
        // This frame uses a safe cast, so a non-Int animated value becomes 0 instead of throwing.
        val offsetValue = animator.animatedValue as? Int ?: 0

        // Only width mode sets width, to offset plus the value; margin-only mode leaves width as
        // it is.
        if (!isOnlySearch) {
            // 宽度缩放：修改实际宽度值
            params.width = offset + offsetValue
        }
        if (isOnlySearch) {
            // Layout direction here comes from isRTL(), not from the Boolean parameter, which only
            // selects the mode.
            if (isRTL()) {
                params.marginEnd = offsetValue
            } else {
                params.marginStart = LandingPageDimens.iconSize - offsetValue
            }
        } else {
            if (isRTL()) {
                params.marginEnd = 0
            } else {
                params.marginStart = LandingPageDimens.iconSize - offsetValue
            }
        }
        searchView.searchView.layoutParams = params
    }

    /**
     * 应用隐藏动画 - 搜索框整体缩放 - 处理单帧更新
     */
    private fun applyHideScaleNoMargin(
        params: MarginLayoutParams,
        offset: Int,
        searchView: SearchBarBindingBase,
        padding: Int,
        isRtl: Boolean,
        searchBarWidth: Int,
        animator: ValueAnimator
    ) {
        Logger.d(
            "MODULE_MAIN_TAG",
            "SearchHideOnUpdateHelper hide scale width=" + params.width
                + ", updateValue=" + (animator.animatedValue as Int)
        )
        //缩放 开始结束
        val animateValue = animator.animatedValue as Int
        // Uses the same marginStart curve as applyHideScaleFrame, but padding is the fixed base
        // plus the value, with no maxPadding term.
        val marginStart =
            LandingPageDimens.iconSize - LandingPageDimens.iconSize * animateValue / offset
        //padding缩放
        val paddingTmp: Int = padding
        searchView.root.setPadding(
            paddingTmp + animateValue, 0,
            paddingTmp + animateValue, 0
        )
        // RTL removes a further value/2 from the width; for example, value 30 with marginStart 34
        // gives 254 in LTR and 239 in RTL.
        if (isRtl) {
            params.marginStart = marginStart
            params.marginEnd = LandingPageDimens.iconSize - marginStart
            params.width = (searchBarWidth + LandingPageDimens.iconSize - 2 * animateValue -
                marginStart - (animateValue / 2))
        } else {
            params.marginStart = marginStart
            params.marginEnd = 0
            params.width = (searchBarWidth + LandingPageDimens.iconSize - 2 * animateValue -
                marginStart)
        }
        searchView.searchView.layoutParams = params
    }

    /**
     * 应用显示动画 - 搜索框整体缩放 - 处理单帧更新
     */
    private fun applyShowScale(
        params: MarginLayoutParams,
        padding: Int,
        iconSize: Int,
        marginOffset: Int,
        searchView: SearchBarBindingBase,
        isRtl: Boolean,
        searchBarWidth: Int,
        animator: ValueAnimator
    ) {
        Logger.d(
            "MODULE_MAIN_TAG",
            "SearchHideOnUpdateHelper show scale width=" + params.width
                + ", updateValue=" + (animator.animatedValue as? Int)
        )
        // The hard cast means a non-Int animated value throws here, after the log line.
        val animateValue = animator.animatedValue as Int
        var paddingTmp: Int = padding
        // value grows from 0 to iconSize as animateValue reaches marginOffset and is taken off
        // each side's padding. For example, iconSize 48, marginOffset 100, animateValue 50 and
        // padding 40 give value 24 and padding 16.
        val value = iconSize * animateValue / marginOffset
        paddingTmp = (padding - value)
        searchView.root.setPadding(paddingTmp, 0, paddingTmp, 0)
        // In RTL, the plus and minus animateValue cancel, so width is searchBarWidth -
        // marginOffset + 2*value (248 with the numbers above) and marginEnd follows animateValue.
        // In LTR, the width also adds animateValue (298) and marginEnd is left unchanged.
        if (isRtl) {
            params.width = (searchBarWidth - marginOffset - animateValue
                + animateValue + 2 * value)
            params.marginStart = (marginOffset - animateValue)
            params.marginEnd = animateValue
        } else {
            params.width = (searchBarWidth - marginOffset + animateValue + 2 * value)
            params.marginStart = (marginOffset - animateValue)
        }
        searchView.searchView.layoutParams = params
    }
}
