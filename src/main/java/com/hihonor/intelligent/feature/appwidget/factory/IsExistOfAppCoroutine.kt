/*
 * Same check as isAppExist but takes a package name directly, passing it with the card's
 * minVersion and the global context to HonorCardUtils.isExistOfApp.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import com.hihonor.servicecore.utils.HonorCardUtils
import unnamed.AppContext2
import com.hihonor.intelligent.contract.card.permanent.IPermanent as CardInfo3

internal fun HiAppWidgetManager.isExistOfApp(packageName: String, cardInfo: CardInfo3) =
    HonorCardUtils.isExistOfApp(AppContext2.globalContext, packageName, cardInfo.minVersion())
