/*
 * Fades and scales card and title views as fraction moves from 0 to 1. Each card starts from an
 * alpha and scale set by its position and is interpolated linearly toward 1. handleCardView uses
 * fixed steps when there are at most four cards and hands off to handleMoreCardView otherwise.
 * handleTitleView fades titles in separately.
 */
package unnamed

import android.view.View

class CardAnimationHelper {

    companion object {

    }

    fun handleCardView(view: View, position: Int, fraction: Float, mCardCount: Int) {
        DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT handleCardView position=$position fraction=$fraction")
        // 卡片数量大于4时按线性方式处理
        if (mCardCount > 4) {
            handleMoreCardView(view, position, fraction)
            return
        }
        val startScale: Float
        var startAlpha = 0.8f
        when (position) {
            0 -> {
                startScale = 1.0f
                startAlpha = 1.0f
            }
            1 -> startScale = 0.9f
            2 -> {
                startAlpha = 0.2f
                startScale = 0.8f
            }
            else -> {
                startScale = 0.7f
                startAlpha = 0.0f
            }
        }
        // At fraction 0 the view keeps its start values, and at 1 it reaches full opacity and
        // size; e.g. position 2 at fraction 0.5 gives alpha 0.2 + 0.8 * 0.5 = 0.6 and scale 0.8 +
        // 0.2 * 0.5 = 0.9.
        val alpha = startAlpha + (1 - startAlpha) * fraction
        val scale = startScale + (1 - startScale) * fraction
        DebugLogUtils.logDebug(
            "HIBOARD_SCENE_LAYOUT handleCardView alpha = $alpha scale = $scale")
        view.alpha = alpha
        view.scaleX = scale
        view.scaleY = scale
    }

    /**
     * 线性的方式处理
     */
    fun handleMoreCardView(view: View, position: Int, fraction: Float) {
        val startAlpha = when (position) {
            0 -> {
                1.0f
            }
            1 -> {
                0.8f
            }
            else -> {
                // Start alpha drops by 0.1 for each position past 1, so position 3 starts at 0.6
                // and position 9 starts at 0.
                0.8f - (position - 1) * 0.1f
            }
        }
        val startScale = when (position) {
            0 -> {
                1.0f
            }
            1 -> {
                0.9f
            }
            else -> {
                // Start scale is 0.7 minus 0.1 for each position past 1, so position 2 starts at
                // 0.6, a jump down from position 1's 0.9.
                0.7f - (position - 1) * 0.1f
            }
        }
        val alpha = startAlpha + (1 - startAlpha) * fraction
        val scale = startScale + (1 - startScale) * fraction

        DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT handleMoreCardView alpha=$alpha scale=$scale " +
            "position=$position startScale=$startScale")

        view.alpha = alpha
        view.scaleX = scale
        view.scaleY = scale
    }

    fun handleTitleView(view: View, fraction: Float, position: Int) {
        DebugLogUtils.logDebug("HIBOARD_SCENE_LAYOUT handleTitleView position=$position, fraction=$fraction")
        if (position == 0) {
            // The title at position 0 fades in directly with fraction.
            view.alpha = fraction
        } else {
            if (fraction <= 0.8f) {
                view.alpha = 0f
            } else {
                // Other titles stay hidden until fraction passes 0.8 and then ramp to full, so
                // fraction 0.9 gives alpha 0.5 and fraction 1.0 gives 1.0.
                view.alpha = (fraction - 0.8f) * 5 * 1f
            }
        }
    }
}
