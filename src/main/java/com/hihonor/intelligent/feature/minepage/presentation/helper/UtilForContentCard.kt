/*
 * Supplies host-side services to the content card library: user credentials for requests, handling
 * of card notifications, the memory card bottom dialog, the app recall dialog, the calendar
 * permission dialog and card unsubscription. Most methods delegate to singletons such as
 * MineCardManager, CardBottomDialogManager and RequestCalendarPermissionDialogManager. When a
 * dialog manager's getInstance returns null, nothing is shown. Credentials come from
 * AuthTokenStore, either read directly or decrypted from its MMKV storage.
 */
package com.hihonor.intelligent.feature.minepage.presentation.helper

import com.hihonor.contentcard.cardbase.ContentCardClient
import com.hihonor.contentcard.cardbase.contract.ContentCardInfo
import com.hihonor.contentcard.cardbase.contract.IContentCardUtil
import com.hihonor.intelligent.contract.minepage.IDialogManager
import com.hihonor.intelligent.feature.minepage.domain.model.MineContentCardInfo
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.CardBottomDialogManager
import com.hihonor.intelligent.feature.minepage.presentation.ui.dialog.ReCallDialogActivity
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.tencent.mmkv.MMKV
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppContext
import unnamed.AuthTokenStore
import unnamed.DialogCallback
import unnamed.DispatcherHolder
import unnamed.MineCardManager
import unnamed.MineUtils
import unnamed.RequestCalendarPermissionDialogManager

class UtilForContentCard : IContentCardUtil {
    companion object {
        private const val TAG = "UtilForContentCard"
    }

    /**
     * Returns signKey from the JWT token, the app's package name and a token. Only isOverSeas ==
     * true reads the account token store, using an empty string if it is absent; false or null use
     * the decrypted locally stored token.
     */
    override fun getUserMsg(isOverSeas: Boolean?): Map<String, String> {
        val result = mutableMapOf<String, String>()
        val signKey = AuthTokenStore.getToken("JWT_TOKEN_NAME")?.readToken(false)?.get("sign_key")
        result["signKey"] = signKey.toString()
        result["pkgName"] = AppContext.getGlobalContext().applicationInfo.packageName
        val token =
            if (isOverSeas == true) {
                AuthTokenStore.getToken("ACCOUNT_TOKEN_NAME")?.readToken(true)
                    ?.get("account_token") ?: ""
            } else getUserToken()
        result["token"] = token
        return result
    }

    override fun notifyHihBoardMine(notifyMap: Map<String, String>) {
        Logger.i(TAG, "notifyHihBoardMine notifyMap: $notifyMap")
        // Unknown or missing notifyType values are ignored.
        when (notifyMap["notifyType"]) {
            "refreshData" -> {
                // The cache refresh runs on the default dispatcher when a DestroyCard entry exists
                // or the default page is mine_page. Launching it does not block the caller.
                if (notifyMap["DestroyCard"] != null || MineUtils
                        .getDefaultPageName() == "mine_page"
                ) {
                    CoroutineScope(DispatcherHolder.defaultDispatcher).launch {
                        MineCardManager.getInstance().refreshCaCheData()
                    }
                }
                // 处理热点上报
                if (notifyMap["pushHotPoint"] == "pushHotPoint") {
                    // A missing memoryType or dt returns from the method without posting. Nothing
                    // else follows, so no other work is skipped.
                    val memoryType = notifyMap["memoryType"] ?: return
                    val dt = notifyMap["dt"] ?: return
                    val map = LinkedHashMap<String, String>().apply {
                        put("memoryType", memoryType)
                        put("dt", dt)
                    }
                    // Subscribers on the pushHotPoint channel receive only these two entries, in
                    // insertion order.
                    LiveEventBus.get("pushHotPoint", Map::class.java)
                        .post(map)
                }
            }

            "beginnerGuideCardClick" -> {
                // Creates the same card and dialog as onItemCardClick, but with no extra info.
                val cardInstance =
                    ContentCardClient.getInstance()
                        .createCard(ContentCardInfo("memory_module", "com.hihonor.hiboard", -1))
                CardBottomDialogManager.getInstance()?.showDialog(
                    MineContentCardInfo(
                        "memory_module",
                        contentCard = cardInstance
                    )
                )
            }
        }

    }

    override fun onItemCardClick(extraData: Map<String, String>?) {
        val cardInstance = ContentCardClient.getInstance()
            .createCard(ContentCardInfo("memory_module", "com.hihonor.hiboard", -1))
        CardBottomDialogManager.getInstance()?.showDialog(
            MineContentCardInfo(
                "memory_module",
                contentCard = cardInstance
            ),
            extraInfo = extraData
        )
    }

    override fun reCallApp(
        pkgName: String,
        appName: String?,
        callback: ((Boolean) -> Unit)?
    ) {
        Logger.d(TAG, "reCallApp pkgName=$pkgName, appName=$appName")
        // ReCallCallback turns the dialog outcome into the boolean callback.
        ReCallDialogActivity.show2(
            AppContext.getGlobalContext(),
            pkgName,
            appName,
            false,
            ReCallCallback(callback)
        )
    }

    override fun requestPermissionDialog(cardType: String) {
        Logger.d(TAG, "UtilForContentCard requestPermissionDialog")
        RequestCalendarPermissionDialogManager.getInstance()?.showDialog(cardType)
    }

    override fun unSubscribeCard(cardCode: String) {
        // Only the five listed codes pass through unchanged. Any other code becomes an empty
        // string before it is sent to MineCardManager.
        val moduleCode: String = when (cardCode) {
            "memory_module" -> "memory_module"
            "phone_module" -> "phone_module"
            "schedule_module" -> "schedule_module"
            "health_module" -> "health_module"
            "sport_module" -> "sport_module"
            else -> ""
        }
        // MMKV returns false for an absent key, so the unsubscribe runs unless manualSubscribe was
        // stored as true.
        val manualSubscribeCard = MMKV.defaultMMKV().decodeBool("manualSubscribe")
        Logger.d(
            TAG,
            "unSubscribeCard moduleCode = %s --- manualSubscribeCard = %s",
            moduleCode, manualSubscribeCard
        )
        if (!manualSubscribeCard) {
            MineCardManager.getInstance().unsubscribeCard(moduleCode, null)
        }
    }

    override fun closeRequestPermissionDialog() {
        RequestCalendarPermissionDialogManager.getInstance()?.closeDialog(true)
    }

    private fun getUserToken(): String {
        // Reads the encrypted account_token from the auth store's MMKV, using an empty string when
        // it is absent, and decrypts it under the ALIAS_ACCOUNT alias.
        return EncryptionUtils.decrypt(
            "ALIAS_ACCOUNT",
            AuthTokenStore.getMmKvInstance()
                .decodeString("account_token", "") ?: ""
        ).toString()
    }

    /**
     * Adapts the recall dialog callbacks to the optional boolean callback: success reports true,
     * while a failure message or a dismissal reports false.
     */
    class ReCallCallback(
        private val callback: ((Boolean) -> Unit)?
    ) :
        DialogCallback {
        override fun onSuccess() {
            Logger.d(TAG, "reCallApp onRecallSuccess")
            callback?.invoke(true)
        }

        override fun onMessage(message: String?) {
            Logger.e(TAG, "reCallApp onRecallFail: $message")
            callback?.invoke(false)
        }

        override fun onDismiss() {
            Logger.d(TAG, "reCallApp onDismiss")
            callback?.invoke(false)
        }
    }
}
