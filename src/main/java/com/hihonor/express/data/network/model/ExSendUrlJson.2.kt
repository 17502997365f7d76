package com.hihonor.express.data.network.model

import com.hihonor.express.utils.click.SdkAction
import unnamed.ClickAction2

fun ExSendUrlJson.toClickAction(): ClickAction2 {
    // Only type "4" builds an SdkAction from parameters. A null parameters object still yields
    // one, with null fields and type 0; other types carry no SdkAction.
    return if (actionType == "4") {
        val actionType = this.actionType
        val deepLink = this.deepLink
        val appName = this.appName
        val pkgName = this.pkgName
        val action = SdkAction(
            parameters?.appId,
            parameters?.appId,
            parameters?.path,
            parameters?.type2Int() ?: 0
        )
        ClickAction2(actionType, deepLink, pkgName, appName, action)
    } else {
        // An empty action type falls back to "1"
        val type = if (actionType.isNullOrEmpty()) {
            "1"
        } else {
            actionType
        }
        val deepLink = this.deepLink
        val appName = this.appName
        val pkgName = this.pkgName
        ClickAction2(type, deepLink, pkgName, appName)
    }
}
