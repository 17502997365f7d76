/*
 * Declares what a bottom-sheet container offers its page: registering the page and its scrollable
 * view, handling back presses and reporting the sheet's padding.
 */
package unnamed

import android.graphics.Rect
import android.view.View

import com.hihonor.intelligent.widget.bottomsheet.BottomSheetPageBase

public interface BottomSheetHost {
    public fun setScrollableView(view: View)

    public fun onBackPressed()

    public fun setBottomSheetPage(page: BottomSheetPageBase)

    public fun getBottomSheetPadding(): Rect
}
