/*
 * Empty holder used for view types the adapter doesn't know.
 */
package unnamed

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
