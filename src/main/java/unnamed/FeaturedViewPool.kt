/*
 * Separate pool type for the horizontal featured lists.
 */
package unnamed

import androidx.recyclerview.widget.RecyclerView

class FeaturedViewPool : RecyclerView.RecycledViewPool()
