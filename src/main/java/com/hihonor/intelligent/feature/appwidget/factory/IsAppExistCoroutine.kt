/*
 * Passes the component's package name and the card's minVersion to HonorCardUtils.isExistOfApp
 * with the global context, and returns its result.
 */
package com.hihonor.intelligent.feature.appwidget.factory

import android.content.ComponentName
import com.hihonor.servicecore.utils.HonorCardUtils
import unnamed.AppContext2
import com.hihonor.intelligent.contract.card.permanent.IPermanent as CardInfo3

internal fun HiAppWidgetManager.isAppExist(name: ComponentName, cardInfo: CardInfo3) =
    HonorCardUtils.isExistOfApp(AppContext2.globalContext, name.packageName, cardInfo.minVersion())
