/*
 * Holds process-wide account info LiveData. postValue sets the value inside
 * MainThreadUtils.launch, and lazyDistinctData is created on first use and skips equal consecutive
 * values.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged

object LiveDataHolder {

    private val liveData = MutableLiveData<ThirdAccountInfo?>()

    val lazyDistinctData = lazy {
        liveData.distinctUntilChanged()
    }

    var extraLiveData = MutableLiveData<ThirdAccountInfo?>()

    fun getLiveData(): MutableLiveData<ThirdAccountInfo?> {
        return liveData
    }

    fun postValue(accountInfo: ThirdAccountInfo?) {
        MainThreadUtils.launch {
            getLiveData().value = accountInfo
        }
    }

}
