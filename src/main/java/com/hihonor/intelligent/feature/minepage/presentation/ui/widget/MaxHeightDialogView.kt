/*
 * A LinearLayout that limits its measured height to a share of the usable screen height and
 * otherwise measures as usual. It takes the screen height, subtracts the navigation and status bar
 * heights, and keeps 80% of the rest. The smaller of that cap and the parent's offered size is
 * then passed down.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.hihonor.servicecore.utils.BarUtils
import unnamed.AppContext2
import unnamed.SystemBarHelper
import unnamed.SystemUtils

class MaxHeightDialogView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {
  override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
    val heightSize = View.MeasureSpec.getSize(heightMeasureSpec)
    val mode = View.MeasureSpec.getMode(heightMeasureSpec)
    // The height is capped at 80% of the screen height without the navigation and status bars.
    var height =
      ((SystemUtils.getScreenHeightOrLogical(context) -
          BarUtils.getNavigationBarHeight(AppContext2.globalContext) -
          SystemBarHelper.getStatusBarHeight()) * 0.8)
        .toInt()
    // Example: screen 2400, navigation bar 120, status bar 80 gives (2400 - 120 - 80) * 0.8 =
    // 1760. A parent offering 2000 is cut to 1760, while one offering 1500 keeps 1500.
    if (heightSize < height) {
      height = heightSize
    }
    // The parent's mode is kept, so the cap works as an exact size or an upper bound, whichever
    // the parent asked for.
    val newHeightSpec = MeasureSpec.makeMeasureSpec(height, mode)
    super.onMeasure(widthMeasureSpec, newHeightSpec)
  }
}
