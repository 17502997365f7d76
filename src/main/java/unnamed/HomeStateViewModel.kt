/*
 * Provides one LiveData of PersonalFloorInfo that is created lazily and seeded with a default
 * instance, so its value starts non-null.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class HomeStateViewModel : ViewModel() {
    private val stateLiveData:MutableLiveData<PersonalFloorInfo> by lazy {
        MutableLiveData(PersonalFloorInfo())
    }

    fun getState():MutableLiveData<PersonalFloorInfo>{
        return stateLiveData
    }

    companion object
}
