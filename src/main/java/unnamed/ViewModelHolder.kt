/*
 * Pairs a list item's view type and position with its ViewModel; extras holds further objects
 * keyed by int.
 */
package unnamed

import android.util.SparseArray
import androidx.lifecycle.ViewModel

class ViewModelHolder(
    var viewType: Int,
    var itemPosition: Int,
    var viewModel: ViewModel?
) {
    val extras: SparseArray<Any> = SparseArray()
}
