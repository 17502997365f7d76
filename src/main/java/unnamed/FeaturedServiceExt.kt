/*
 * Pairs a featured service with an optional index, operation resource and category code in one
 * immutable value.
 */
package unnamed

import com.hihonor.hos.api.operation.OperationResource
import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService

data class FeaturedServiceExt(
    val featuredService: FeaturedService,
    val index: Int?,
    val resource: OperationResource?,
    val categoryCode: String?
)
