/*
 * Adds DIY service cards to the chain's service pool. setCallback assembles only while
 * chain.isEnabled is false and always calls chain.onClick afterward. Assembly skips filtered cards
 * and cards already in the pool. When an add fails, assembly sets isEnabled, which makes later
 * setCallback calls skip assembly.
 */
package unnamed

import com.hihonor.servicecore.utils.Logger

class DiyAssembler(private val diyList: List<ServiceCard>) :
    StatusCardView {

    override fun setCallback(chain: StatusCardView.StatusCardCallback) {
        if (!chain.isEnabled) {
            assembleDiy(chain)
        }
        chain.onClick()
    }

    fun assembleDiy(chain: StatusCardView.StatusCardCallback) {
        if (diyList.isEmpty()) {
            return
        }

        val recommendService: IconServicePool = chain.scope
        for (card in diyList) {
            if (card.isFilterData()) {
                Logger.d(TAG, "filtered: %s", card.name())
                continue
            }
            if (recommendService.findService(card) != null) {
                Logger.e(TAG, "DIY DUPLICATE! Something wrong happen!  %s", card.name())
                continue
            }

            if (!recommendService.addService(card)) {
                // Stop assembling once a card cannot be added
                chain.isEnabled = true
                return
            }
        }
    }

    companion object {
        private const val TAG = "DiyAssembler"
    }
}
