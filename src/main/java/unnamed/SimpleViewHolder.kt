package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** A holder for an item whose adapter keeps its own binding and needs nothing more from the holder. */
class SimpleViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
