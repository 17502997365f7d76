/*
 * Base ViewModel that exposes three observable streams: progress integers, item click listeners
 * and card data.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class CardViewModel : ViewModel() {
    var progressLiveData = MutableLiveData<Int>()

    var stateLiveData = MutableLiveData<ItemClickListener>()

    var eventLiveData = MutableLiveData<CardData>()

}
