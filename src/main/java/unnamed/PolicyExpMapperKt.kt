/*
 * Maps a network PolicyExpJson onto the domain PolicyExp, copying code and name.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.PolicyExpJson
import com.hihonor.intelligent.feature.fastapp.domain.model.PolicyExp

internal fun PolicyExpJson.toPolicyExp(): PolicyExp {
    return PolicyExp(
        expConfCode = this.expConfCode,
        expConfName = this.expConfName,
        expConfValues = expConfValues?.map {
            // Converts each entry with toExpConf; a null list stays null instead of becoming
            // empty.
            it.toExpConf()
        }
    )
}
