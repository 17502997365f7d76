/*
 * Copies appId, type, path and key one-to-one from the domain parameters into the network JSON
 * model.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.ParametersJson
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppParameters

fun FastAppParameters.toParametersJson(): ParametersJson {
    return ParametersJson(
        appId = appId,
        type = type,
        path = path,
        key = key
    )
}
