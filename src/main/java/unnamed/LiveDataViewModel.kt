/*
 * View model holding mutable LiveData for a click listener, card data and an integer.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class LiveDataViewModel : ViewModel(){
    var stateData = MutableLiveData<ItemClickListener>()
    var valueData = MutableLiveData<CardData>()
    var integerData = MutableLiveData<Int>()
}
