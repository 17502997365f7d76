/*
 * Callback interface that receives an AgCardManager once it is ready.
 */
package unnamed

import com.hihonor.intelligent.feature.agcard.presentation.manager.AgCardManager

interface AgCardCallback2 {
    fun onAgCardManagerReady(manager: AgCardManager)
}
