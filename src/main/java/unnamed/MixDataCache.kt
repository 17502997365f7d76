package unnamed

import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix

/**
 * The mixed quick-app list of the last load (local or cloud) while its filters run. reset puts
 * every item's image preload back to its initial state, so that what the filters keep is preloaded
 * afresh.
 */
class MixDataCache private constructor() {
    @Volatile
    private var data: List<FastAppMix> = emptyList()

    fun setData(list: List<FastAppMix>) {
        data = list.toList()
    }

    fun reset() {
        data.forEach { it.preloadState = PreloadState.INIT }
    }

    companion object {
        val instance: MixDataCache by lazy { MixDataCache() }
    }
}
