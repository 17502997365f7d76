/*
 * Maps a popular-service item to a FastAppEntity, turning a null service id or a missing category
 * code into an empty string and each app into an action entity.
 */
package unnamed

import com.hihonor.intelligent.feature.search.domain.model.FastAppEntity

fun PopularServiceItem.toFastAppEntity(): FastAppEntity = FastAppEntity(
    serviceId = serviceId ?: "",
    picIconSmallUrl = picIconSmallUrl,
    cornerMarkUrl = cornerMarkUrl,
    serviceName = serviceName,
    categoryId = categories.firstCategoryCode(),
    brandName = brandName,
    actionList = apps?.map { it.toFastAppActionEntity() },
)

/**
 * Only the first category's code is used; a null list, an empty list or a null code all give an
 * empty string.
 */
private fun List<CategoryInfo>?.firstCategoryCode(): String =
    if (isNullOrEmpty()) "" else get(0).categoryCode ?: ""
