/*
 * Sorts fast-app data into image-preload lists according to the mix strategy from
 * MixFastAppConfig. Strategy 2 puts every preloadable item into preloadList, while strategy 1
 * splits FastAppMix items into adList and normalList by their commercial flag. Any other strategy
 * changes nothing. Each call clears only the lists its strategy fills, so lists from the other
 * strategy keep their earlier contents.
 */
package unnamed

import com.hihonor.intelligent.contract.fastapp.IFastApp
import com.hihonor.intelligent.feature.fastapp.domain.model.FastAppMix
import com.hihonor.intelligent.feature.fastapp.presentation.anim.IImagePreload
import com.hihonor.servicecore.utils.Logger

class PreloadDataManager {
    val preloadList: ArrayList<IImagePreload> by lazy {
        ArrayList()
    }

    val adList: ArrayList<IImagePreload> by lazy {
        ArrayList()
    }

    val normalList: ArrayList<IImagePreload> by lazy {
        ArrayList()
    }

    fun setData(data: List<IFastApp>) {
        val rule = MixFastAppConfig.getMixStrategy()
        Logger.d(TAG, "setData -> rule = %d, data size = %d", rule, data.size)
        when (rule) {
            STRATEGY_ALL_PRELOAD -> setPreloadData(data)
            STRATEGY_WITHOUT_AD -> setDataMixWithoutAd(data)
        }
    }

    // 快应用混排策略为“2”时所有快应用都preload
    private fun setPreloadData(data: List<IFastApp>) {
        preloadList.run {
            clear()
            // Items that do not implement IImagePreload are dropped.
            addAll(data.mapNotNull { it as? IImagePreload })
        }
    }

    // 快应用混排策略为“1”时：区分广告快应用与非广告快应用
    private fun setDataMixWithoutAd(data: List<IFastApp>) {
        adList.clear()
        normalList.clear()

        // Iterates over a copy of the input. Items that are not FastAppMix are only logged and
        // land in neither list.
        for (element in data.toList()) {
            val name = element.name()
            val preload = element as? IImagePreload
            Logger.d(TAG, "setDataMixWithoutAd -> name: %s, preload state: %s, hashcode: %s", name, preload?.preloadState, element.hashCode())
            if (element is FastAppMix) {
                if (element.isCommercialData()) {
                    adList.add(element)
                } else {
                    normalList.add(element)
                }
            }
        }

        Logger.d(TAG, "setDataMixWithoutAd -> ad size = %d, normal size = %d", adList.size, normalList.size)
    }

    companion object {
        private const val TAG = "PreloadDataManager"

        private const val STRATEGY_WITHOUT_AD = 1

        private const val STRATEGY_ALL_PRELOAD = 2
    }
}
