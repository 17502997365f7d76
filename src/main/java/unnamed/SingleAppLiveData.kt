/*
 * ExternalLiveData for one card, with RESUMED as its fixed active level.
 */
package unnamed

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle

/**
 * 单个卡片
 */
class SingleAppLiveData : ExternalLiveData<AppResource2>() {
    override fun observerActiveLevel(): Lifecycle.State {
        return Lifecycle.State.RESUMED
    }
}
