package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * The screen orientation that the search starter hands the search page ("search_orientation"):
 * 1 portrait, 2 landscape, as the configuration gives it when read.
 */
object SearchOrientationState {
    val current: LiveData<Int>
        get() = MutableLiveData(AppContext.globalContext.resources.configuration.orientation)
}
