/*
 * Turns a parsed ServiceJson into the domain Service. It first writes derived values into its
 * UniformModel in place: a space code taken from the launch report info with a fixed fallback, and
 * a composite resource ID. The same changed UniformModel is then serialised into an operation
 * resource and also stored on the Service, so both carry the updates.
 */
@file:JvmName("ServiceJsonKt")

package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.hos.api.global.HosGlobal
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.toJson
import unnamed.Service

/**
 * 将网络数据模型转换为领域模型。
 */
fun ServiceJson.toDomainModel(): Service {
    // let is called without ?., so it also runs when the chain is null; a null or empty code falls
    // back to ServiceCenterCardShelf.
    uniformModelJson?.launchInfo?.reportInfo?.spaceCode.let {
        if (it.isNullOrEmpty()) {
            uniformModelJson?.spaceCode = "ServiceCenterCardShelf"
        } else {
            uniformModelJson?.spaceCode = it
        }
    }
    uniformModelJson?.baseInfo?.apply {
        // Joins three parts with underscores and turns each missing part into an empty string; for
        // example requestId r1, no relativeId and type value 3 give r1__3.
        resourceId =
            (
                uniformModelJson?.launchInfo?.reportInfo?.requestId
                    ?: ""
            ) +
            "_" +
            (
                uniformModelJson?.baseInfo?.relativeId
                    ?: ""
            ) +
            "_" +
            (
                uniformModelJson?.baseInfo?.resourceTypeValue ?: ""
            )
    }
    // debug
    Logger.d(
        "serviceName = " + serviceName + ",uniformModelJson.baseInfo.resourceId = " +
            uniformModelJson?.baseInfo?.resourceId,
    )
    // resource is built from uniformModelJson after the updates above, so they must stay before
    // this call.
    return Service(
        serviceId = this.serviceId,
        reportInfo = this.reportInfo,
        relativeId = this.uniformModelJson?.baseInfo?.relativeId,
        serviceName = this.serviceName,
        brief = this.brief,
        operationInfo = this.operationInfo?.toDomainModel(),
        needLogin = this.needLogin,
        serviceKey = this.serviceKey,
        adaptUserType = this.adaptUserType,
        picIconSmallUrl = this.picIconSmallUrl,
        card = this.card?.toDomainModel(),
        menus = this.menus?.map { it.toDomainModel() },
        pstate = this.pstate,
        recallType = this.recallType,
        recallAppInfo = this.recallAppInfo,
        resource = this.uniformModelJson?.let { HosGlobal.createOperationResource(it.toJson()) },
        uniformModelJson = this.uniformModelJson,
    )
}
