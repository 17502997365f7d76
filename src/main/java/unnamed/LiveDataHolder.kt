package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations

object LiveDataHolder {

    private val liveData = MutableLiveData<ThirdAccountInfo?>()

    /**
     * The distinct stream is created only the first time value is read.
     */
    val lazyDistinctData = lazy {
        Transformations.distinctUntilChanged(liveData)
    }

    var extraLiveData = MutableLiveData<ThirdAccountInfo?>()

    fun getLiveData(): MutableLiveData<ThirdAccountInfo?> {
        return liveData
    }

    fun postValue(accountInfo: ThirdAccountInfo?) {
        // Setting value directly must happen on the main thread; here the write happens inside
        // launch.
        launch {
            getLiveData().value = accountInfo
        }
    }

}
