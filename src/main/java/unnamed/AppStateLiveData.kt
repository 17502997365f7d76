/*
 * A Boolean LiveData whose observers count as active from CREATED onward.
 */
package unnamed

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle

/**
 * appState数据类
 */
class AppStateLiveData : ExternalLiveData<Boolean>() {
    override fun observerActiveLevel(): Lifecycle.State {
        return Lifecycle.State.CREATED
    }
}
