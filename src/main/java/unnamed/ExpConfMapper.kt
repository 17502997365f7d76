/*
 * Converts network ExpConfJson into domain ExpConf by copying its four fields unchanged.
 */
package unnamed

import com.hihonor.intelligent.feature.fastapp.data.network.model.ExpConfJson
import com.hihonor.intelligent.feature.fastapp.domain.model.ExpConf

fun ExpConfJson.toExpConf(): ExpConf {
    return ExpConf(
        serviceType = this.serviceType,
        maxNum = this.maxNum,
        desc = this.desc,
        extInfo = this.extInfo
    )
}
