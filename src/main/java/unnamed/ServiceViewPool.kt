/*
 * Separate pool type for the one-column service grids.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class ServiceViewPool : RecyclerView.RecycledViewPool()
