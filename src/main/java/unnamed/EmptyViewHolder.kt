package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Empty ViewHolder
 */
class EmptyViewHolder(view: View?) : RecyclerView.ViewHolder(view!!)
