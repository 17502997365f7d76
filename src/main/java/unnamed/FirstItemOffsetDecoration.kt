/*
 * Decorates a RecyclerView so the adapter's first item gets a bottom offset of minus 114 dp. The
 * next item is pulled up to overlap it, and every other item keeps its default offsets.
 */
package unnamed

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.extension.dp2px

class FirstItemOffsetDecoration(private val context: Context) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        // For a view being removed this returns NO_POSITION (-1), so that view gets no offset.
        val position = parent.getChildAdapterPosition(view)
        Logger.d("getItemOffsets position $position")
        if(position == 0){
            // 向上偏移
            outRect.bottom = -context.dp2px(114f)
        }

    }

    companion object
}
