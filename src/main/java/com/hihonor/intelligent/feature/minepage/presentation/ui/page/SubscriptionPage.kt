/*
 * Bottom-sheet page that, once bound, lets the sheet scroll through its RecyclerView, and that can
 * take padding from a sheet host. Binding and padding are separate calls, and neither depends on
 * the other having run first.
 */
package com.hihonor.intelligent.feature.minepage.presentation.ui.page

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.hiboard.feature_minepage.R
import com.hihonor.intelligent.widget.bottomsheet.BottomSheetPageBase
import com.hihonor.uikit.hwbottomsheet.widget.HwBottomSheet
import unnamed.BottomSheetHost

class SubscriptionPage @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : BottomSheetPageBase(context, attrs, defStyleAttr) {
  /**
   * The sheet is only linked when the layout holds a view with id rv_dialog; without one it gets
   * no scrollable view from this page.
   */
  override fun bindBottomSheet(rootBottomSheet: HwBottomSheet) {
    val recyclerView = findViewById<RecyclerView>(R.id.rv_dialog)
    if (recyclerView != null) {
      rootBottomSheet.setScrollableView(recyclerView)
    }
  }

  /**
   * Copies the host's current padding once; later changes on the host are not followed unless this
   * is called again.
   */
  fun applyBottomSheetHost(bottomSheetHost: BottomSheetHost) {
    applyPadding(bottomSheetHost.getBottomSheetPadding())
  }

  fun applyPadding(padding: Rect) {
    this.setPadding(padding.left, padding.top, padding.right, padding.bottom)
  }
}
