/*
 * Converts rows of RapidFastAppEntity into the domain FastApp and into the FastAppEntity2
 * interface, and builds a row back from that interface. The row keeps its action list as a JSON
 * string, which is parsed with MoshiUtils.moshiBuild when reading and rebuilt with toJson when
 * writing. The interface view copies the row's fields but parses the JSON again on each
 * actionlist() call.
 */
package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.toDomainModel
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.toOriginData
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import unnamed.FastAppAction2
import unnamed.FastAppEntity2

/**
 * A null actionlist column gives a null actionList, and a JSON literal null also yields null
 * through the safe call, while "[]" yields an empty list. Each parsed FastAppActionJson is mapped
 * to its domain form.
 */
fun RapidFastAppEntity.toDomainModel(): FastApp {
    return let {
        FastApp(
            serviceId = it.serviceId,
            picIconSmallUrl = it.picIconSmallUrl,
            cornerMarkUrl = it.cornerMarkUrl,
            serviceName = it.serviceName,
            brandName = it.brandName,
            categoryId = it.categoryId,
            algoTraceId = it.algoTraceId,
            algoId = it.algoId,
            brief = it.brief,
            actionList = it.actionlist?.let { json ->
                MoshiUtils.moshiBuild
                    .adapter<List<FastAppActionJson>>(object : TypeToken<List<FastAppActionJson>>() {}.type)
                    .fromJson(json)
            }?.map(FastAppActionJson::toDomainModel),
        )
    }
}

fun RapidFastAppEntity.toInterface(): FastAppEntity2 {
    // Values are captured once, when the wrapper is created
    val serviceId = this.serviceId
    val picIconSmallUrl = this.picIconSmallUrl
    val cornerMarkUrl = this.cornerMarkUrl
    val serviceName = this.serviceName
    val categoryId = this.categoryId
    val brandName = this.brandName
    val actionlist = this.actionlist
    // clickSource always returns null, and the algo, brief and state fields are not carried over.
    // actionlist parses the captured string anew on every call, so callers that read it twice get
    // two separate lists.
    return object : FastAppEntity2 {
        override fun serviceId(): String = serviceId

        override fun picIconSmallUrl(): String? = picIconSmallUrl

        override fun cornerMarkUrl(): String? = cornerMarkUrl

        override fun serviceName(): String? = serviceName

        override fun categoryId(): String = categoryId

        override fun brandName(): String? = brandName

        override fun clickSource(): String? = null

        // The stored JSON holds FastAppActionJson items
        override fun actionlist(): List<FastAppAction2>? = actionlist?.let { json ->
            MoshiUtils.moshiBuild
                .adapter<List<FastAppAction2>>(object : TypeToken<List<FastAppActionJson>>() {}.type)
                .fromJson(json)
        }
    }
}

/**
 * The interface exposes no algo, brief, user type or state data, so those fields are set to empty
 * strings. A round trip through toInterface loses them.
 */
@JvmName("toOriginDiyData")
fun FastAppEntity2.toOriginDiyData(): RapidFastAppEntity {
    return let {
        // The action list goes through toOriginData item by item before it is serialised, and a
        // null list from the interface leaves the column null.
        RapidFastAppEntity(
            serviceId = it.serviceId(),
            picIconSmallUrl = it.picIconSmallUrl(),
            cornerMarkUrl = it.cornerMarkUrl(),
            serviceName = it.serviceName(),
            brandName = it.brandName(),
            categoryId = it.categoryId(),
            algoTraceId = "",
            algoId = "",
            brief = "",
            adaptUserType = "",
            pState = "",
            actionlist = it.actionlist()?.map { it.toOriginData() }?.toJson()
        )
    }
}
