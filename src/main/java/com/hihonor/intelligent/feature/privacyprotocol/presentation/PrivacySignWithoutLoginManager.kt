/*
 * Records, checks and revokes a device's consent to two agreement types on a remote service
 * without an account login, and shows a change-notice dialog when the consent needs renewing.
 * checkAmsCommonAgreement fetches the remote sign record and passes it to getNeedSignVersion,
 * which compares it with the locally stored record and reduces both to a result code plus a list
 * of entries. On the main thread that code then routes to dispatchChangeOperation, to
 * sendMsgToDialogByVersion, or back to signAmsCommonAgreement, which re-sends the current consent.
 * Dialogs go through PopupManager with a PopupConfigInfo whose callback starts
 * ChangeNoticeActivity. Shared state lives in ClosePolicy (sign flags and stored versions), in
 * HiBoardState live values and in an MMKV multi-process store, which deleteAllAgreement clears.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.contract.protocol.IPrivacyWithoutLogin
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSChangeNoticeRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDataListResponse
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDeleteWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSNoticeInfoBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSQueryWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSRevokeInfoBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSaveWithoutLoginRequest
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSignInfoBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSignInfoResponseBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSVersionInfoBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.SendDialogResponse
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.VersionArgInfoBean
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ChangeNoticeActivity
import com.hihonor.intelligent.base.listener.ApplicationLifecycleCallbacks
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import com.hihonor.servicecore.utils.getCountry
import com.hihonor.servicecore.utils.getLanguage
import com.tencent.mmkv.MMKV
import unnamed.AgreementType
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.HiBoardState
import unnamed.IntelligentDiModule
import unnamed.LocalActivityManager
import unnamed.MainThreadExecutor
import unnamed.MineUtils
import unnamed.ChildModeSettings
import unnamed.PopupManager
import unnamed.PrivacyControl
import unnamed.SchedulePolicy
import java.util.ArrayList

/**
 * Holds no mutable state of its own apart from the lazy identifierList; every outcome is written
 * to ClosePolicy, to HiBoardState or to the health repository.
 */
class PrivacySignWithoutLoginManager : IPrivacyWithoutLogin {
    companion object {
        private const val TAG = "PrivacySignWithoutLoginManager"
        private const val AGREEMENT_TYPE_FOR_SIGN = 1067
        private const val PRIVACY_TYPE_FOR_SIGN = 1068
        private const val APP_SCENE_ID_FOR_SIGN = 8
        /**
         * Stored by saveSignInfoList in place of a version that is null on an entry.
         */
        private const val DEFAULT_VERSION = 10000000L

        // Result codes handed from getNeedSignVersion to its callback
        private const val NOT_NEED_SIGN = 1
        private const val NEED_TO_SHOW_SIGN_DIALOG = 2
        /**
         * checkAmsCommonAgreement routes this code to its empty else branch, so no dialog and no
         * re-sign follow.
         */
        private const val AGREEMENT_ALREADY_SIGNED = 4
        private const val NEED_TO_SHOW_VERSION = 6
        private const val NEED_TO_SHOW_MINE_SIGN_DIALOG = 7

        // The MMKV store that SwitchesManager keeps the switch states in
        private const val SWITCH_STORE_ID = "honor_feed_id_multi"
    }

    /**
     * Both types are signed with the agreement state read once per entry from ClosePolicy.
     */
    private fun commonSigned(callback: (ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit) {
        val signInfo1 = AMSSignInfoBean(
            agrType = AGREEMENT_TYPE_FOR_SIGN,
            branchId = APP_SCENE_ID_FOR_SIGN,
            isAgree = ClosePolicy.isSignEnabled()
        )

        val signInfo2 = AMSSignInfoBean(
            agrType = PRIVACY_TYPE_FOR_SIGN,
            branchId = APP_SCENE_ID_FOR_SIGN,
            isAgree = ClosePolicy.isSignEnabled()
        )

        // The request carries both entries, one per agreement type, and sends no device info.
        val signInfoList = AMSSaveWithoutLoginRequest(
            signInfo = listOf(signInfo1, signInfo2),
            deviceInfo = null
        )

        // The caller's callback receives the repository's template unchanged, which may be null.
        IntelligentDiModule.instance.healthRepository.isWithoutLoginSigned(request = signInfoList, callback = callback)

    }

    /**
     * Local state is cleared at once, while the remote revoke finishes later in its callback.
     */
    private fun deleteAmsInfo() {
        val signInfo1 = AMSRevokeInfoBean(
            agrType = AGREEMENT_TYPE_FOR_SIGN
        )

        val signInfo2 = AMSRevokeInfoBean(
            agrType = PRIVACY_TYPE_FOR_SIGN
        )

        val signInfoList = AMSDeleteWithoutLoginRequest(revokeInfos = listOf(signInfo1, signInfo2))
        Logger.i(TAG,"PrivacyControlManager........AMSDeleteSignInfo:%s",signInfoList)
        // Clears ClosePolicy's stored preferences for mode 2 before the remote revoke is sent.
        ClosePolicy.clearSpByMode(AppContext.getContext(), 2)
        // Each line opens the same MMKV store by id in multi-process mode and removes one switch
        // key from it.
        MMKV.mmkvWithID(SWITCH_STORE_ID, MMKV.MULTI_PROCESS_MODE).removeValueForKey("hiboard_recommendationSwitch")
        MMKV.mmkvWithID(SWITCH_STORE_ID, MMKV.MULTI_PROCESS_MODE).removeValueForKey("nosBetterSwitch")

        // The protocol cache is cleared whenever this callback runs, whatever value it gets.
        IntelligentDiModule.instance.healthRepository.deleteWithoutLoginSign(request = signInfoList) { value ->
            Logger.i(TAG,"PrivacyControlManager........value:%s",value)
            IntelligentDiModule.instance.privacyProtocol.clearCache()
        }
    }

    /**
     * Evaluated once per manager instance, so a later change in MineUtils is not picked
     * up.
     */
    private val identifierList by lazy {
        if (MineUtils.instance.isMineAvailable) listOf("mine") else emptyList()
    }

    private fun getAmsCommonSignedRecord(callback: (ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit) {
        val queryInfo1 = VersionArgInfoBean(
            agrType = AGREEMENT_TYPE_FOR_SIGN,
            branchId = APP_SCENE_ID_FOR_SIGN,
            identifierList = identifierList
        )

        val queryInfo2 = VersionArgInfoBean(
            agrType = PRIVACY_TYPE_FOR_SIGN,
            branchId = APP_SCENE_ID_FOR_SIGN,
            identifierList = identifierList
        )

        val queryInfoList = AMSQueryWithoutLoginRequest(
            agrType = listOf(queryInfo1, queryInfo2),
            obtainVersion = true
        )
        // The request asks for version data as well as sign state, since obtainVersion is true.
        IntelligentDiModule.instance.healthRepository.signWithoutLoginRecord(queryInfoList.copy(), callback)
    }

    /**
     * Re-sends the current consent and then stores the server's answer locally.
     */
    override fun signAmsCommonAgreement() {
        commonSigned { template ->
            Logger.i(TAG, "PrivacySignWithoutLoginManager signAmsCommonAgreement ")
            val responseBody = template?.data
            val signInfoList = responseBody?.signInfoList
            // A missing body or list is stored as an empty string, not as JSON.
            val queryList = signInfoList?.toJson() ?: ""
            // Only response code "1" counts as success.
            val isSignAuth = template?.code == "1"
            // Both flags are reset even when the request failed and template is null.
            ClosePolicy.setNeedSignCommon(false)
            ClosePolicy.setPrivacyFlag(false)
            // The literals "2" and "00000000" are the same ones that getNeedSignVersion passes to
            // getLocalAmsData when it is called from checkAmsCommonAgreement.
            IntelligentDiModule.instance.healthRepository.insertData(queryList, isSignAuth, "2", "00000000", "00000000")
        }
    }

    /**
     * Runs on its own IO scope and returns at once, so callers go on before the versions are
     * stored. Entries of other types are ignored, and with duplicate types the last one wins.
     */
    private fun saveSignInfoList(signInfoList: ArrayList<SendDialogResponse>) {
        CoroutineScope(Dispatchers.IO).launch {
            signInfoList.forEach { item ->
                if (item.agrType == AGREEMENT_TYPE_FOR_SIGN) {
                    ClosePolicy.setAgreementVersion(item.version ?: DEFAULT_VERSION)
                    Logger.i(TAG,"agreement-version:"+ item.version)
                }
                if (item.agrType == PRIVACY_TYPE_FOR_SIGN) {
                    ClosePolicy.setPrivacyVersion(item.version ?: DEFAULT_VERSION)
                    Logger.i(TAG,"privacy-version:"+ item.version)
                }
            }
        }
    }

    /**
     * Decides the result code. With no local record, or one whose signStatus is true, any remote
     * entry with isAgree true must be signed. With a record whose signStatus is false, the stored
     * JSON sets the path: blank means no signing, a stored version of -1 leads to the isAgree
     * path, 0 means no signing, and any other value is compared with the remote version. Example:
     * stored versions 3 and 5 against remote versions 4 and 5 put only the agreement entry in the
     * list, giving NEED_TO_SHOW_SIGN_DIALOG.
     */
    internal suspend fun getNeedSignVersion(
        appSceneId: String,
        template: ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?,
        callback: (List<AMSSignInfoResponseBean>?, List<AMSVersionInfoBean>?, Int) -> Unit
    ) {
        // A null template or body acts as an empty remote list.
        val signInfoList = template?.data?.signInfoList ?: arrayListOf()
        val userAgreementList = arrayListOf<AMSSignInfoResponseBean>()
        val versionInfoList = arrayListOf<AMSVersionInfoBean>()
        val privacyDialogInfoBean = IntelligentDiModule.instance.healthRepository.getLocalAmsData("00000000", appSceneId)
        // A missing record or a null signStatus counts as false.
        val needCheckAuthorize = privacyDialogInfoBean?.signStatus ?: false
        if (!needCheckAuthorize) {
            if (privacyDialogInfoBean == null) {
                when {
                    // With no remote entries there is nothing to sign.
                    signInfoList.isEmpty() -> {
                        callback(userAgreementList, versionInfoList, NOT_NEED_SIGN)
                    }
                    else -> {
                        // Set when any remote entry carries the "mine" identifier, whether or not
                        // that entry is agreed.
                        var showMineVersion = false
                        signInfoList.forEach {
                            if (it.isAgree == true) {
                                userAgreementList.add(it)
                            }
                            if (it.identifier == "mine") {
                                showMineVersion = true
                            }
                        }
                        when {
                            // The "mine" code wins over the plain sign dialog whenever both could
                            // apply.
                            userAgreementList.isNotEmpty() -> {
                                if (showMineVersion) {
                                    callback(userAgreementList, versionInfoList, NEED_TO_SHOW_MINE_SIGN_DIALOG)
                                } else
                                    callback(userAgreementList, versionInfoList, NEED_TO_SHOW_SIGN_DIALOG)
                            }
                            else -> callback(userAgreementList, versionInfoList, AGREEMENT_ALREADY_SIGNED)
                        }
                    }
                }
            } else {
                val dialogVersion = privacyDialogInfoBean.jsonResult
                if (dialogVersion.isNullOrBlank()) {
                    callback(userAgreementList, versionInfoList, NOT_NEED_SIGN)
                } else {
                    // Malformed JSON makes Moshi's fromJson throw out of this function, while a
                    // JSON null gives null and leaves both versions at 0.
                    val dialogSignInfoList = MoshiUtils.moshiBuild
                        .adapter<List<AMSSignInfoResponseBean>>(object : TypeToken<List<AMSSignInfoResponseBean>>() {}.type)
                        .fromJson(dialogVersion)
                    // Both start at 0, so a type missing from the stored JSON sends the flow to
                    // the no-sign branch. Example: only an agreement entry with version 3 leaves
                    // privacyVersion at 0, giving NOT_NEED_SIGN.
                    var userAgreementVersion: Long? = 0L
                    var privacyVersion: Long? = 0L
                    dialogSignInfoList?.forEach { item ->
                        if (item.agrType == AGREEMENT_TYPE_FOR_SIGN) {
                            userAgreementVersion = item.version
                        }
                        if (item.agrType == PRIVACY_TYPE_FOR_SIGN) {
                            privacyVersion = item.version
                        }
                    }
                    // -1 is tested before 0, so a record holding -1 for one type and 0 for the
                    // other takes this branch.
                    if (userAgreementVersion == -1L || privacyVersion == -1L) {
                        when {
                            signInfoList.isEmpty() -> {
                                callback(userAgreementList, versionInfoList, NOT_NEED_SIGN)
                            }
                            else -> {
                                var showMineVersion = false
                                signInfoList.forEach {
                                    if (it.isAgree == true) {
                                        userAgreementList.add(it)
                                    }
                                    if (it.identifier == "mine") {
                                        showMineVersion = true
                                    }
                                }
                                if (userAgreementList.isNotEmpty()) {
                                    if (showMineVersion) {
                                        callback(
                                            userAgreementList,
                                            versionInfoList,
                                            NEED_TO_SHOW_MINE_SIGN_DIALOG
                                        )
                                    } else {
                                        callback(userAgreementList, versionInfoList, NEED_TO_SHOW_SIGN_DIALOG)
                                    }
                                } else {
                                    callback(userAgreementList, versionInfoList,AGREEMENT_ALREADY_SIGNED)
                                }
                            }
                        }
                    } else if (userAgreementVersion == 0L || privacyVersion == 0L) {
                        // Reached when either stored version is 0 and neither is -1.
                        callback(userAgreementList, versionInfoList, NOT_NEED_SIGN)
                    } else {
                        // Here isAgree is not checked, and a remote null version differs from any
                        // stored number, so that entry is added. This branch never returns the
                        // "mine" code.
                        signInfoList.forEach {
                            if (it.agrType == AGREEMENT_TYPE_FOR_SIGN) {
                                if (it.version != userAgreementVersion) {
                                    userAgreementList.add(it)
                                }
                            }
                            if (it.agrType == PRIVACY_TYPE_FOR_SIGN) {
                                if (it.version != privacyVersion) {
                                    userAgreementList.add(it)
                                }
                            }
                        }
                        if (userAgreementList.isEmpty()) {
                            callback(userAgreementList, versionInfoList, NOT_NEED_SIGN)
                        } else {
                            callback(userAgreementList, versionInfoList, NEED_TO_SHOW_SIGN_DIALOG)
                        }
                    }
                }
            }
        } else {
            // When the stored signStatus is true, the remote isAgree flags decide, as on the path
            // with no record.
            when {
                signInfoList.isEmpty() -> {
                    callback(userAgreementList, versionInfoList, NOT_NEED_SIGN)
                }
                else -> {
                    var showMineVersion = false
                    signInfoList.forEach {
                        if (it.isAgree == true) {
                            userAgreementList.add(it)
                        }
                        if (it.identifier == "mine") {
                            showMineVersion = true
                        }
                    }
                    when {
                        userAgreementList.isNotEmpty() -> {
                            if (showMineVersion) {
                                callback(userAgreementList, versionInfoList, NEED_TO_SHOW_MINE_SIGN_DIALOG)
                            } else
                                callback(userAgreementList, versionInfoList, NEED_TO_SHOW_SIGN_DIALOG)
                        }
                        else -> callback(userAgreementList, versionInfoList, AGREEMENT_ALREADY_SIGNED)
                    }
                }
            }
        }
    }

    override fun checkAmsCommonAgreement() {
        getAmsCommonSignedRecord { template ->
            val flag = template?.code == "1"
            val body = template?.data
            if (flag && body != null) {
                // getNeedSignVersion is suspending and reads the local record, so it runs on IO,
                // and its result is posted to the main thread below.
                CoroutineScope(Dispatchers.IO).launch {
                    getNeedSignVersion(
                        appSceneId = "2",
                        template = template
                    ) { userAgreementList, versionInfoList, resultCode ->
                        Logger.i(
                            "PrivacySignWithoutLoginManager",
                            "PrivacySignWithoutLoginManager queryAMSCommonRecord resultCode : $resultCode"
                        )
                        // Exactly two entries give the combined type; otherwise the first entry
                        // decides, and an empty or null list gives USER_AGREEMENT. Example: a list
                        // holding only a privacy entry gives PRIVACY.
                        val showType = when {
                            userAgreementList != null && userAgreementList.size == 2 -> AgreementType.AGRREMENT_AND_PRIVACY
                            else -> {
                                if (userAgreementList?.getOrNull(0)?.agrType == PRIVACY_TYPE_FOR_SIGN) {
                                    AgreementType.PRIVACY
                                } else {
                                    AgreementType.USER_AGREEMENT
                                }
                            }
                        }
                        // Set for every result code, including NOT_NEED_SIGN.
                        HiBoardState.privacyStep = showType
                        MainThreadExecutor.post {
                            when (resultCode) {
                                NEED_TO_SHOW_MINE_SIGN_DIALOG -> userAgreementList?.let { dispatchChangeOperation(it, true) }
                                NEED_TO_SHOW_SIGN_DIALOG -> userAgreementList?.let { dispatchChangeOperation(it, false) }
                                NEED_TO_SHOW_VERSION -> versionInfoList?.let { sendMsgToDialogByVersion(it) }
                                // When nothing needs signing, the current consent state is sent
                                // again through commonSigned.
                                NOT_NEED_SIGN -> signAmsCommonAgreement()
                                else -> {}
                            }
                        }
                    }
                }
            } else {
                Logger.d("PrivacySignWithoutLoginManager", "checkAmsCommonAgreement return")
            }
        }
    }

    /**
     * Builds one notice request per map entry, with the key as agrType and the value as
     * version. An empty map still sends a request with an empty list.
     */
    override suspend fun getAMSNoticeContent(map: Map<Int?, Long>): Map<Int?, String> {
        val amsNoticeItemList = arrayListOf<AMSNoticeInfoBean>()
        // The language tag joins getLanguage() with the lowercased country, for example "en" and
        // "US" give "en-us", while country is always "cn".
        map.forEach { item ->
            amsNoticeItemList.add(
                AMSNoticeInfoBean(
                    agrType = item.key,
                    branchId = APP_SCENE_ID_FOR_SIGN,
                    version = item.value,
                    country = "cn",
                    language = getLanguage() + "-" + getCountry().lowercase()
                )
            )
        }
        val resultStrings: MutableMap<Int?, String> = mutableMapOf()
        val result =
            IntelligentDiModule.instance.healthRepository.getChangeNotice(AMSChangeNoticeRequest(queryInfoList = amsNoticeItemList))
        Logger.i("PrivacySignWithoutLoginManager", " getAMSNoticeContent result:$result")
        val content = result?.data
        // A null result or body gives an empty map. A null notice becomes "", a duplicate agrType
        // keeps the last notice, and types the server omits are absent.
        content?.noticeInfoList?.forEach { item ->
            resultStrings[item.agrType] = item.chgNotice ?: ""
        }
        Logger.d("PrivacySignWithoutLoginManager", " getAMSNoticeContent resultStrings = $resultStrings")
        return resultStrings
    }

    /**
     * Shows the change dialog unless the only entry is an agreed privacy entry, which instead sets
     * the privacy flag and asks for tips.
     */
    private fun showPrivacy(
        signInfoList: ArrayList<SendDialogResponse>,
        amsSignInfoList: List<AMSSignInfoResponseBean>
    ) {
        // Tips are hidden first, so the else path ends with tips hidden.
        HiBoardState.privacyTipsShownLive.value = false
        val privacySignInfoBean = amsSignInfoList.find {
            it.agrType == PRIVACY_TYPE_FOR_SIGN
        }
        // Example: a list holding just an agreed privacy entry sets the flag and shows no dialog,
        // while agreed agreement and privacy entries set both flags and open the dialog with both.
        if (amsSignInfoList.size == 1 && privacySignInfoBean != null && privacySignInfoBean.isAgree == true) {
            ClosePolicy.setPrivacyFlag(true)
            HiBoardState.privacyTipsNeedLive.value = true
        } else {
            val agreementTypeBean = amsSignInfoList.find {
                it.agrType == AGREEMENT_TYPE_FOR_SIGN
            }
            ClosePolicy.setNeedSignCommon(agreementTypeBean?.isAgree == true)
            ClosePolicy.setPrivacyFlag(privacySignInfoBean?.isAgree == true)
            showPrivacyChangeDialog(signInfoList)
        }
    }

    /**
     * Stops at once on an empty list. When a recommend dialog is showing, the slide-in and
     * parent-control checks are skipped, and versions are still saved; for the non-"mine" path
     * showChangeDialogCoroutine then declines to show the dialog.
     */
    internal fun dispatchChangeOperation(amsSignInfoList: List<AMSSignInfoResponseBean>, needLogout: Boolean) {
        if (amsSignInfoList.isEmpty()) {
            Logger.d("PrivacySignWithoutLoginManager", "SignInfoList is empty, do not show change dialog.")
            return
        }
        if (HiBoardState.isShowRecommendDialog.value == true) {
            Logger.i(
                "PrivacySignWithoutLoginManager",
                "RecommendDialog is showing, do not show change dialog"
            )
        } else {
            // Not slid in, or the main activity is on top, marks privacyProtocol to check again
            // and returns without saving versions.
            if (!IntelligentDiModule.instance.privacyProtocol.isSlideIn() || PrivacyControl.isMainActivityOnTop()) {
                Logger.d("PrivacySignWithoutLoginManager", "" +
                        "is not slide in or is from other activity stack")
                IntelligentDiModule.instance.privacyProtocol.refreshNeedCheck(true)
                return
            }

            if (ChildModeSettings.isParentControlEnabled()) {
                Logger.i("PrivacySignWithoutLoginManager", "ParentControl")
                return
            }
        }

        Logger.i(
            "PrivacySignWithoutLoginManager",
            "dispatchChangeOperation signInfoList:%s",
            amsSignInfoList
        )
        val signInfoList = buildSignInfoList(amsSignInfoList)
        // Versions are saved asynchronously, before the dialog is shown and whether or not it
        // appears.
        saveSignInfoList(signInfoList)
        // The "mine" case hands the raw server list to PrivacyControl; otherwise showPrivacy works
        // from the built list.
        if (needLogout) {
            PrivacyControl.showMinePrivacy(amsSignInfoList)
        } else {
            showPrivacy(signInfoList, amsSignInfoList)
        }
    }

    private fun buildSignInfoList(amsSignInfoList: List<AMSSignInfoResponseBean>): ArrayList<SendDialogResponse> {
        val signInfoList = ArrayList<SendDialogResponse>()
        Logger.i(
            "PrivacySignWithoutLoginManager",
            "PrivacyControlManager buildSignInfoList signInfoList:%s",
            amsSignInfoList
        )
        // Only agreed entries of the four listed types are kept. Entries of the two sign types get
        // isCommon true and the others false. isPrivacy marks the second type of each pair, and
        // version takes latestVersion.
        amsSignInfoList.forEach { info ->
            if (info.agrType == AGREEMENT_TYPE_FOR_SIGN || info.agrType == PRIVACY_TYPE_FOR_SIGN) {
                if (info.isAgree == true) {
                    val isMineData = info.agrType == PRIVACY_TYPE_FOR_SIGN
                    signInfoList.add(
                        SendDialogResponse(
                            agrType = info.agrType,
                            version = info.latestVersion,
                            isCommon = true,
                            isPrivacy = isMineData
                        )
                    )
                }
            }
            // An entry matches at most one of the two checks, so each agreed entry is added once,
            // in input order.
            if (info.agrType == 1065 || info.agrType == 1066) {
                if (info.isAgree == true) {
                    val isMineData = info.agrType == 1066
                    signInfoList.add(
                        SendDialogResponse(
                            agrType = info.agrType,
                            version = info.latestVersion,
                            isCommon = false,
                            isPrivacy = isMineData
                        )
                    )
                }
            }
        }
        return signInfoList
    }

    internal fun sendMsgToDialogByVersion(
        amsVersionInfo: List<AMSVersionInfoBean>
    ) {
        val signInfoList = ArrayList<SendDialogResponse>()
        Logger.i(
            "PrivacySignWithoutLoginManager",
            "sendMsgToDialogByVersion signInfoList:%s",
            amsVersionInfo
        )
        // Unlike buildSignInfoList, there is no isAgree filter here, and version takes the latest
        // version.
        amsVersionInfo.forEach { info ->
            if (info.agrType == AGREEMENT_TYPE_FOR_SIGN || info.agrType == PRIVACY_TYPE_FOR_SIGN) {
                val isMineData = info.agrType == PRIVACY_TYPE_FOR_SIGN
                signInfoList.add(
                    SendDialogResponse(
                        agrType = info.agrType,
                        version = info.latestVersion,
                        isCommon = true,
                        isPrivacy = isMineData
                    )
                )
            }
            // Entries of other types are dropped, and an empty result makes
            // showPrivacyChangeDialog do nothing.
            if (info.agrType == 1065 || info.agrType == 1066) {
                val isMineData = info.agrType == 1066
                signInfoList.add(
                    SendDialogResponse(
                        agrType = info.agrType,
                        version = info.latestVersion,
                        isCommon = false,
                        isPrivacy = isMineData
                    )
                )
            }
        }
        showPrivacyChangeDialog(signInfoList = signInfoList)
    }

    /**
     * Each call launches on a new MainScope, which nothing here cancels.
     */
    private fun showPrivacyChangeDialog(signInfoList: ArrayList<SendDialogResponse>) {
        if (signInfoList.isNotEmpty()) {
            MainScope().launch {
                showChangeDialogCoroutine(signInfoList)
            }
        }
    }

    /**
     * Checks the recommend dialog, slide-in state and parent control again when the coroutine
     * runs. For calls from dispatchChangeOperation made while a recommend dialog shows, this is
     * the check that stops the dialog.
     */
    private suspend fun showChangeDialogCoroutine(signInfoList: ArrayList<SendDialogResponse>) {
        try {
            if (HiBoardState.isShowRecommendDialog.value == true) {
                Logger.i(
                    "PrivacySignWithoutLoginManager",
                    "PrivacySignWithoutLoginManager showPrivacyChangeDialog" +
                            " isShowRecommendDialog true"
                )
                return
            }
            if (!IntelligentDiModule.instance.privacyProtocol.isSlideIn() || PrivacyControl.isMainActivityOnTop()) {
                Logger.d("PrivacySignWithoutLoginManager", "" +
                        "is not slide in or is from other activity stack")
                IntelligentDiModule.instance.privacyProtocol.refreshNeedCheck(true)
                return
            }

            if (ChildModeSettings.isParentControlEnabled()) {
                Logger.i("PrivacySignWithoutLoginManager", "ParentControl")
                return
            }

            // PopupManager calls this lambda with a visibility flag and a listener, and the
            // listener is handed to ChangeNoticeActivity before either branch runs.
            val info = PopupConfigInfo(
                popupStrategy = SchedulePolicy.NORMAL
            ) { isVisible, listener ->
                ChangeNoticeActivity.setPendingCallback(listener)
                // On hide, the first open ChangeNoticeActivity, if any, is finished.
                if (!isVisible) {
                    val activity = LocalActivityManager.activities.find {
                        it is ChangeNoticeActivity
                    }
                    activity?.finish()
                    return@PopupConfigInfo
                }

                try {
                    Logger.i("PrivacySignWithoutLoginManager", "showPrivacyChangeDialog start dialog")
                    // onShow is reported before startActivity, so a failure below has to report
                    // onDismiss.
                    listener?.onShow()
                    val intent = Intent(AppContext.getContext().applicationContext, ChangeNoticeActivity::class.java)
                    // An ArrayList goes through the Serializable overload of putExtra, so its
                    // elements must be serializable too.
                    intent.putExtra("versionJson", signInfoList)
                    // CLEAR_TASK takes effect only together with NEW_TASK, which is added below
                    // and is needed anyway to start an activity from the application context.
                    if (!ApplicationLifecycleCallbacks.isAppInForeground()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppContext.getContext().applicationContext.startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("PrivacySignWithoutLoginManager", "startActivityDialog exception: $e")
                    // Reports onDismiss on the listener after onShow was already reported above.
                    listener?.onDismiss()
                }
            }
            PopupManager.showPopup(info)
        } catch (e: ClassNotFoundException) {
            // Only ClassNotFoundException is caught here.
            Logger.e("PrivacySignWithoutLoginManager", e)
        }
    }

    /**
     * Local preferences and switches are cleared before this returns, while the remote revoke and
     * cache clearing finish later.
     */
    override fun deleteAllAgreement() {
        deleteAmsInfo()
    }
}
