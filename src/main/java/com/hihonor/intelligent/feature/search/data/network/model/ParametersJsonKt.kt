/*
 * Maps a parsed ParametersJson onto two shapes: ParametersInfo, where a null type becomes "0", and
 * SdkAction, which takes type, appId and path unchanged and leaves key out.
 */
@file:JvmName("ParametersJsonKt")

package com.hihonor.intelligent.feature.search.data.network.model

import com.hihonor.intelligent.base.presentation.click.SdkAction

fun ParametersJson.toDomainInfo(): ParametersInfo {
    return ParametersInfo(
        appId = this.appId,
        type = this.type ?: "0",
        path = this.path,
        key = this.key
    )
}

fun ParametersJson.toDomainModel(): SdkAction {
    return SdkAction(
        type = this.type,
        appId = this.appId,
        path = this.path
    )
}
