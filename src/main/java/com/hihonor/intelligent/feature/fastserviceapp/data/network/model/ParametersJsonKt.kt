/*
 * Maps ParametersJson into the two domain types SdkAction and FastAppParameters, copying the four
 * strings across by name. It also turns any AppLinkSource back into a ParametersJson by reading
 * its four accessors.
 */
@file:JvmName("ParametersJsonKt")

package com.hihonor.intelligent.feature.fastserviceapp.data.network.model

import com.hihonor.intelligent.base.presentation.click.SdkAction
import com.hihonor.intelligent.feature.fastserviceapp.domain.model.FastAppParameters
import unnamed.AppLinkSource

fun ParametersJson.toDomainModel(): SdkAction = SdkAction(
    type = type,
    appId = appId,
    path = path,
    key = key
)

fun ParametersJson.toDomainModelNew(): FastAppParameters = FastAppParameters(
    appId = appId,
    type = type,
    path = path,
    key = key
)

fun AppLinkSource.toOriginData(): ParametersJson = ParametersJson(
    appId = appId(),
    type = type(),
    path = path(),
    key = key()
)
