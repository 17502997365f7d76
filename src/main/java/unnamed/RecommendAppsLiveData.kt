/*
 * ExternalLiveData of card lists that always reports RESUMED as its active level.
 */
package unnamed

import androidx.lifecycle.ExternalLiveData
import androidx.lifecycle.Lifecycle

/**
 * 所有卡片
 */
class RecommendAppsLiveData : ExternalLiveData<List<AppResource2>>() {
    override fun observerActiveLevel(): Lifecycle.State {
        return Lifecycle.State.RESUMED
    }
}
