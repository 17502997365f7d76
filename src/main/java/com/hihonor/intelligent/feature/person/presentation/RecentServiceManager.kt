/*
 * Records a tapped fast app as a recent service by sending it to another app's content provider.
 * The entity is converted to RecentFastApp, stamped with the current local time, repacked as
 * RecentFastAppEntity JSON and passed as the argument of ContentResolver.call with method
 * "fast_apps_recent". Without a timestamp, which needs Android O or later, nothing is sent. Errors
 * are logged and swallowed, and the returned resultCode is only logged.
 */
package com.hihonor.intelligent.feature.person.presentation

import android.net.Uri
import android.os.Build
import android.os.Bundle

import com.hihonor.intelligent.contract.fastserviceapp.IFastAppEntity
import com.hihonor.intelligent.contract.fastserviceapp.RecentFastApp
import com.hihonor.intelligent.contract.fastserviceapp.FastAppActionJson
import com.hihonor.intelligent.contract.person.IRecentServiceManager
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

import com.hihonor.intelligent.feature.fastserviceapp.domain.model.RecentFastAppEntity
import unnamed.AppContext

class RecentServiceManager : IRecentServiceManager {

    private fun fromFastAppEntity(fastAppEntity: IFastAppEntity): RecentFastApp {
        // 若无传值clickSource，默认填充类型是20
        val source = fastAppEntity.clickSource()
        // Both null and empty click sources become "20".
        val clickSource = if (source.isNullOrEmpty()) "20" else source
        return RecentFastApp(
            serviceId = fastAppEntity.serviceId(),
            picIconSmallUrl = fastAppEntity.picIconSmallUrl(),
            cornerMarkUrl = fastAppEntity.cornerMarkUrl(),
            serviceName = fastAppEntity.serviceName(),
            brandName = fastAppEntity.brandName(),
            categoryId = fastAppEntity.categoryId(),
            clickSource = clickSource,
            actionlist = fastAppEntity.actionlist()
                ?.toJson()
                ?.let { string ->
                    MoshiUtils.moshiBuild.adapter<List<FastAppActionJson>>(FastAppActionListToken().type)
                        .fromJson(string)
                },
        )
    }

    private fun getCurrentTime(): String? {
        // java.time needs API 26; below that the null result makes saveRecentFastAppService return
        // early.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A 24-hour pattern that produces 19 characters, ordered year, month, day, hour,
            // minute, second.
            val dateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
            val localDate = LocalDateTime.now().format(dateTimeFormatter)
            localDate.toString()
        } else {
            LogUtils.e("place use android version > O")
            null
        }
    }

    override fun saveRecentFastAppService(fastAppEntity: IFastAppEntity) {
        try {
            val clickTime = getCurrentTime()
            if (clickTime.isNullOrEmpty()) {
                return
            }
            val recentFastApp = fromFastAppEntity(fastAppEntity)
            val uri =
                Uri.parse("content://com.hihonor.hiboard.provider.getFastAppInfo")

            val params = Bundle()
            // The arguments are positional, so they must follow RecentFastAppEntity's constructor
            // order. The source slot is fixed at "20", whatever clickSource the conversion
            // produced.
            val recentFastAppJson = RecentFastAppEntity(
                recentFastApp.serviceId, clickTime, "20", recentFastApp.picIconSmallUrl,
                recentFastApp.cornerMarkUrl, recentFastApp.serviceName, recentFastApp.categoryId,
                recentFastApp.brandName, recentFastApp.actionlist?.toJson()
            ).toJson()
            params.putString("click_source", "20")
            // The JSON travels as the call argument and the source as an extra; a null reply
            // bundle only leaves resultCode null.
            val bundle = AppContext.globalContext.contentResolver.call(
                uri, "fast_apps_recent", recentFastAppJson, params
            )
            val resultCode = bundle?.getString("resultCode")
            LogUtils.i("saveRecentFastAppToHiboard resultCode:$resultCode")
        } catch (e: Exception) {
            LogUtils.e("saveRecentFastAppToHiboard Exception is $e")
        }
    }
}
