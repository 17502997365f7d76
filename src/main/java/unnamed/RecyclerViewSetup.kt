package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The main page's card list, set up once with its layout manager: its nested containers draw the overscroll. */
object RecyclerViewSetup {
    fun setup(recyclerView: RecyclerView) {
        recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
