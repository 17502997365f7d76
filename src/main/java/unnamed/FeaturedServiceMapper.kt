package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.fastserviceapp.bean.SpaceInfo
import com.hihonor.intelligent.feature.fastserviceapp.data.model.convertFeaturedService

/**
 * Wraps the converted featured service with the space's location index and key and keeps this
 * resource. A null locInfo gives a null index and key.
 */
fun OperationResource.toFeaturedService(spaceInfo: SpaceInfo): FeaturedServiceExt {
    return FeaturedServiceExt(
        convertFeaturedService(),
        spaceInfo.locInfo?.locIndex,
        this,
        spaceInfo.locInfo?.locKey,
    )
}
