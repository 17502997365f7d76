/*
 * Maps the domain FastApp into the two database row types, FastAppEntity and RapidFastAppEntity,
 * with identical field-by-field copying. Both functions convert each action with toActionJson()
 * and serialize the resulting list to one JSON string for the actionlist column. User type and
 * state are not carried over from FastApp and are written as empty strings. Changing one mapping
 * usually means changing the other to keep both tables consistent.
 */
package unnamed

import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.FastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.data.database.model.RapidFastAppEntity
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.toJson

/**
 * The user type and state are always stored as empty strings. The action JSON is null when the action
 * list is null.
 */
fun FastApp.toFastAppEntity(): FastAppEntity {
    return with(this) {
        FastAppEntity(
            serviceId = serviceId,
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            brandName = brandName,
            categoryId = categoryId,
            algoTraceId = algoTraceId,
            algoId = algoId,
            brief = brief,
            adaptUserType = "",
            pState = "",
            actionlist = actionList?.map { it.toActionJson() }?.toJson()
        )
    }
}

/**
 * Mirrors toFastAppEntity field for field, including the empty adaptUserType and pState and the
 * null actionlist when actionList is null.
 */
fun FastApp.toRapidFastAppEntity(): RapidFastAppEntity {
    return with(this) {
        RapidFastAppEntity(
            serviceId = serviceId,
            picIconSmallUrl = picIconSmallUrl,
            cornerMarkUrl = cornerMarkUrl,
            serviceName = serviceName,
            brandName = brandName,
            categoryId = categoryId,
            algoTraceId = algoTraceId,
            algoId = algoId,
            brief = brief,
            adaptUserType = "",
            pState = "",
            actionlist = actionList?.map { it.toActionJson() }?.toJson()
        )
    }
}
