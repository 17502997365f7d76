package unnamed

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.DensityUtils

/** The main page's card gaps: half the 10dp gap on each side of a card and the whole gap below it. */
class CardItemDecoration : RecyclerView.ItemDecoration() {
    private val gap = DensityUtils.dp2px(10f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(gap / 2, 0, gap / 2, gap)
    }
}
