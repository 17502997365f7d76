/*
 * Callback invoked with the FastApp tied to a click.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp

interface FastAppClickListener {
    fun onFastAppClick(fastAppInfo: FastApp)
}
