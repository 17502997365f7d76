/*
 * Maps ExtraLinkJson to ExtraLinkModel, copying deepLinkUrl and h5Url unchanged.
 */
package unnamed

import com.hihonor.intelligent.feature.hotlistcard.data.network.model.ExtraLinkJson

fun ExtraLinkJson.toExtraLink(): ExtraLinkModel {
    return ExtraLinkModel(
        deepLinkUrl = this.deepLinkUrl,
        h5Url = this.h5Url
    )
}
