package com.hihonor.intelligent.feature.fastserviceapp.data.database.model

import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.FastAppActionJson
import com.hihonor.intelligent.feature.fastserviceapp.data.network.model.toDomainModel
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastApp
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import unnamed.FastAppAction2
import unnamed.FastAppEntity2

fun FastAppEntity.toDomainModel(): FastApp {
    return FastApp(
        serviceId = serviceId,
        picIconSmallUrl = picIconSmallUrl,
        cornerMarkUrl = cornerMarkUrl,
        serviceName = serviceName,
        brandName = brandName,
        categoryId = categoryId,
        algoTraceId = algoTraceId,
        algoId = algoId,
        brief = brief,
        actionList = actionlist?.let {
            MoshiUtils.moshiBuild.adapter<List<FastAppActionJson>>(object : TypeToken<List<FastAppActionJson>>() {}.type)
                .fromJson(it)?.map {
                    it.toDomainModel()
                }
        }
    )
}

fun FastAppEntity.toInterface(): FastAppEntity2 {
    // Each property is read once here, so the returned object keeps the values present at this
    // call.
    val iServiceId = serviceId
    val iPicIconSmallUrl = picIconSmallUrl
    val iCornerMarkUrl = cornerMarkUrl
    val iServiceName = serviceName
    val iCategoryId = categoryId
    val iBrandName = brandName
    val iAcitonlist = actionlist
    return object : FastAppEntity2 {
        /**
         * Always null, because this view has no click source to report.
         */
        override fun clickSource(): String? {
            return null
        }

        override fun picIconSmallUrl(): String? {
            return iPicIconSmallUrl
        }

        override fun cornerMarkUrl(): String? {
            return iCornerMarkUrl
        }

        override fun serviceName(): String? {
            return iServiceName
        }

        override fun serviceId(): String {
            return iServiceId
        }

        override fun categoryId(): String {
            return iCategoryId

        }

        override fun brandName(): String? {
            return iBrandName

        }

        override fun actionlist(): List<FastAppAction2>? {
            // Parses the stored JSON again on every call, and does not convert the items to domain
            // models.
            return iAcitonlist?.let {
                MoshiUtils.moshiBuild.adapter<List<FastAppActionJson>>(object : TypeToken<List<FastAppActionJson>>() {}.type)
                    .fromJson(it)
            }
        }

    }
}
