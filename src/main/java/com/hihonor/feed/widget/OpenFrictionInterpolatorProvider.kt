/*
 * Builds the cubic Bézier easing with control points (0.2, 0) and (0.2, 1); the open animation
 * loads it lazily.
 */
package com.hihonor.feed.widget

import android.view.animation.Interpolator
import androidx.core.view.animation.PathInterpolatorCompat

internal val openFrictionInterpolatorProvider: () -> Interpolator = {
    PathInterpolatorCompat.create(
        0.2f, 0f, 0.2f, 1f
    )
}
