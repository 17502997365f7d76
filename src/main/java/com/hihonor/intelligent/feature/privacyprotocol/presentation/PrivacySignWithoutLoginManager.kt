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
import unnamed.ActivityStack
import unnamed.AgreementShowType
import unnamed.AppVersionHelper
import unnamed.AppContext
import unnamed.MainThreadExecutor
import unnamed.MineFeatureConfig
import unnamed.ChildModeSettings
import unnamed.PopupManager
import unnamed.SchedulePolicy
import unnamed.PrivacyChangeHelper
import unnamed.PrivacyDialogState
import unnamed.PrivacyServiceLocator
import unnamed.PrivacySettings
import unnamed.SwitchStore
import java.util.ArrayList

class PrivacySignWithoutLoginManager : IPrivacyWithoutLogin {
    companion object {
        private const val TAG = "PrivacySignWithoutLoginManager"
        private const val AGREEMENT_TYPE_FOR_SIGN = 1067
        private const val PRIVACY_TYPE_FOR_SIGN = 1068
        private const val APP_SCENE_ID_FOR_SIGN = 8
        private const val DEFAULT_VERSION = 10000000L

        // Result codes handed from getNeedSignVersion to its callback
        private const val NOT_NEED_SIGN = 1
        private const val NEED_TO_SHOW_SIGN_DIALOG = 2
        private const val AGREEMENT_ALREADY_SIGNED = 4
        private const val NEED_TO_SHOW_VERSION = 6
        private const val NEED_TO_SHOW_MINE_SIGN_DIALOG = 7
    }

    /**
     * Both types are signed with one version value read once per entry from PrivacySettings.
     */
    private fun commonSigned(callback: (ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit) {
        val signInfo1 = AMSSignInfoBean(
            agrType = AGREEMENT_TYPE_FOR_SIGN,
            sceneId = APP_SCENE_ID_FOR_SIGN,
            version = PrivacySettings.getSignVersion()
        )

        val signInfo2 = AMSSignInfoBean(
            agrType = PRIVACY_TYPE_FOR_SIGN,
            sceneId = APP_SCENE_ID_FOR_SIGN,
            version = PrivacySettings.getSignVersion()
        )

        val signInfoList = AMSSaveWithoutLoginRequest(
            signInfoList = listOf(signInfo1, signInfo2),
            isHonorImeiSign = null
        )

        PrivacyServiceLocator.privacyRepository().saveSignInfo(requestBody = signInfoList, callback = callback)

    }

    private fun deleteAmsInfo() {
        val signInfo1 = AMSRevokeInfoBean(
            agrType = AGREEMENT_TYPE_FOR_SIGN
        )

        val signInfo2 = AMSRevokeInfoBean(
            agrType = PRIVACY_TYPE_FOR_SIGN
        )

        val signInfoList = AMSDeleteWithoutLoginRequest(revokeInfoList = listOf(signInfo1, signInfo2))
        Logger.i(TAG,"PrivacyControlManager........AMSDeleteSignInfo:%s",signInfoList)
        // Local auth state and switches change before the server delete and regardless of its
        // outcome. Only the checker cache clear waits for the reply.
        PrivacySettings.setAuthState(AppContext.getContext(), 2)
        SwitchStore.remove(AppContext.getContext(), "hiboard_recommendationSwitch")
        SwitchStore.remove(AppContext.getContext(), "nosBetterSwitch")

        PrivacyServiceLocator.privacyRepository().deleteSignInfo(requestBody = signInfoList) { value ->
            Logger.i(TAG,"PrivacyControlManager........value:%s",value)
            PrivacyServiceLocator.privacyChecker().clearCache()
        }
    }

    /**
     * Evaluated once per manager instance, so a later change in MineFeatureConfig is not picked
     * up.
     */
    private val identifierList by lazy {
        if (MineFeatureConfig.isMineEnabled()) listOf("mine") else emptyList()
    }

    private fun getAmsCommonSignedRecord(callback: (ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit) {
        val queryInfo1 = VersionArgInfoBean(
            agrType = AGREEMENT_TYPE_FOR_SIGN,
            sceneId = APP_SCENE_ID_FOR_SIGN,
            identifierList = identifierList
        )

        val queryInfo2 = VersionArgInfoBean(
            agrType = PRIVACY_TYPE_FOR_SIGN,
            sceneId = APP_SCENE_ID_FOR_SIGN,
            identifierList = identifierList
        )

        val queryInfoList = AMSQueryWithoutLoginRequest(
            queryInfoList = listOf(queryInfo1, queryInfo2),
            isHonorImeiSign = true
        )
        PrivacyServiceLocator.privacyRepository().querySignInfo(queryInfoList.copy(), callback)
    }

    override fun signAmsCommonAgreement() {
        // Both need-sign flags are cleared whatever the save returned. A null response stores an
        // empty record, and isSignAuth records whether the code was "1". The "2" / "00000000" pair
        // matches the queryPrivacyRecord lookup used by getNeedSignVersion.
        commonSigned { template ->
            Logger.i(TAG, "PrivacySignWithoutLoginManager signAmsCommonAgreement ")
            val responseBody = template?.data
            val signInfoList = responseBody?.dataList
            val queryList = signInfoList?.toJson() ?: ""
            val isSignAuth = template?.code == "1"
            PrivacySettings.setAgreementNeedSign(false)
            PrivacySettings.setPrivacyNeedSign(false)
            PrivacyServiceLocator.privacyRepository().savePrivacyRecord(queryList, isSignAuth, "2", "00000000", "00000000")
        }
    }

    private fun saveSignInfoList(signInfoList: ArrayList<SendDialogResponse>) {
        CoroutineScope(Dispatchers.IO).launch {
            signInfoList.forEach { item ->
                if (item.agrType == AGREEMENT_TYPE_FOR_SIGN) {
                    // A null version is stored as DEFAULT_VERSION rather than skipped.
                    PrivacySettings.setAgreementVersion(item.version ?: DEFAULT_VERSION)
                    Logger.i(TAG,"agreement-version:"+ item.version)
                }
                if (item.agrType == PRIVACY_TYPE_FOR_SIGN) {
                    PrivacySettings.setPrivacyVersion(item.version ?: DEFAULT_VERSION)
                    Logger.i(TAG,"privacy-version:"+ item.version)
                }
            }
        }
    }

    /**
     * Decides which agreement entries need a fresh sign and passes them to the callback with a
     * result code. With no local record, or when the record has needCheck set, only the server's
     * isAgree flags count. With a record, the stored sign versions are compared against the
     * server's. versionInfoList is never filled here, so callers always receive it empty.
     */
    internal suspend fun getNeedSignVersion(
        appSceneId: String,
        template: ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?,
        callback: (List<AMSSignInfoResponseBean>?, List<AMSVersionInfoBean>?, Int) -> Unit
    ) {
        val signInfoList = template?.data?.dataList ?: arrayListOf()
        val userAgreementList = arrayListOf<AMSSignInfoResponseBean>()
        val versionInfoList = arrayListOf<AMSVersionInfoBean>()
        val privacyDialogInfoBean = PrivacyServiceLocator.privacyRepository().queryPrivacyRecord("00000000", appSceneId)
        // A missing record counts as needCheck false. needCheck true skips the version comparison
        // even when stored versions exist.
        val needCheckAuthorize = privacyDialogInfoBean?.needCheck ?: false
        if (!needCheckAuthorize) {
            if (privacyDialogInfoBean == null) {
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
            } else {
                val dialogVersion = privacyDialogInfoBean.signInfoJson
                // A record that exists but holds no sign JSON is treated as nothing to sign.
                if (dialogVersion.isNullOrBlank()) {
                    callback(userAgreementList, versionInfoList, NOT_NEED_SIGN)
                } else {
                    val dialogSignInfoList = MoshiUtils.moshiBuild
                        .adapter<List<AMSSignInfoResponseBean>>(object : TypeToken<List<AMSSignInfoResponseBean>>() {}.type)
                        .fromJson(dialogVersion)
                    // Both start at 0L, so a type missing from the stored JSON leads to
                    // NOT_NEED_SIGN below. A stored entry whose signVersion is null sets the
                    // variable to null, which is neither -1 nor 0, so it falls through to the
                    // per-version comparison.
                    var userAgreementVersion: Long? = 0L
                    var privacyVersion: Long? = 0L
                    dialogSignInfoList?.forEach { item ->
                        if (item.agrType == AGREEMENT_TYPE_FOR_SIGN) {
                            userAgreementVersion = item.signVersion
                        }
                        if (item.agrType == PRIVACY_TYPE_FOR_SIGN) {
                            privacyVersion = item.signVersion
                        }
                    }
                    // A stored -1 for either type sends the decision back to the server's isAgree
                    // flags, the same as having no local record.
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
                        callback(userAgreementList, versionInfoList, NOT_NEED_SIGN)
                    } else {
                        // Only entries of the two sign types are compared, and each against its
                        // own stored version. For example, stored agreement 3 and privacy 5
                        // against server agreement 4 and privacy 5 adds just the agreement entry.
                        // This branch never checks the "mine" identifier, so it never yields
                        // NEED_TO_SHOW_MINE_SIGN_DIALOG.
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
            // Only code "1" with a body goes on. Any other response is logged and dropped, with no
            // retry.
            if (flag && body != null) {
                // getNeedSignVersion suspends and reads the local record, so it runs off the
                // callback thread.
                CoroutineScope(Dispatchers.IO).launch {
                    getNeedSignVersion(
                        appSceneId = "2",
                        template = template
                    ) { userAgreementList, versionInfoList, resultCode ->
                        Logger.i(
                            "PrivacySignWithoutLoginManager",
                            "PrivacySignWithoutLoginManager queryAMSCommonRecord resultCode : $resultCode"
                        )
                        // Two entries of any type mean both documents are shown. Otherwise the
                        // first entry decides, and an empty or null list falls back to
                        // USER_AGREEMENT. The type is set for every result code, including ones
                        // that show nothing.
                        val showType = when {
                            userAgreementList != null && userAgreementList.size == 2 -> AgreementShowType.AGRREMENT_AND_PRIVACY
                            else -> {
                                if (userAgreementList?.getOrNull(0)?.agrType == PRIVACY_TYPE_FOR_SIGN) {
                                    AgreementShowType.PRIVACY
                                } else {
                                    AgreementShowType.USER_AGREEMENT
                                }
                            }
                        }
                        PrivacyDialogState.setAgreementShowType(showType)
                        // The callback runs on the IO coroutine. Showing dialogs and updating
                        // dialog state is posted to the main thread instead.
                        MainThreadExecutor.post {
                            when (resultCode) {
                                NEED_TO_SHOW_MINE_SIGN_DIALOG -> userAgreementList?.let { dispatchChangeOperation(it, true) }
                                NEED_TO_SHOW_SIGN_DIALOG -> userAgreementList?.let { dispatchChangeOperation(it, false) }
                                NEED_TO_SHOW_VERSION -> versionInfoList?.let { sendMsgToDialogByVersion(it) }
                                // When nothing needs signing, both types are signed again at the
                                // current sign version. AGREEMENT_ALREADY_SIGNED falls to the
                                // empty branch and does nothing.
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
     * actionTime. An empty map still sends a request with an empty list.
     */
    override suspend fun getAMSNoticeContent(map: MutableMap<Int, Long>): MutableMap<Int, String> {
        val amsNoticeItemList = arrayListOf<AMSNoticeInfoBean>()
        map.forEach { item ->
            amsNoticeItemList.add(
                AMSNoticeInfoBean(
                    agrType = item.key,
                    sceneId = APP_SCENE_ID_FOR_SIGN,
                    actionTime = item.value,
                    channel = "cn",
                    miniVersion = AppVersionHelper.getMiniVersion()
                )
            )
        }
        val resultStrings: MutableMap<Int, String> = mutableMapOf()
        val result =
            PrivacyServiceLocator.privacyRepository().queryNoticeContent(requestBody = AMSChangeNoticeRequest(queryInfoList = amsNoticeItemList))
        Logger.i("PrivacySignWithoutLoginManager", " getAMSNoticeContent result:$result")
        val content = result?.data
        // The result is keyed by agrType, so a repeated type in the response overwrites the
        // earlier content. A null response returns an empty map.
        content?.noticeList?.forEach { item ->
            resultStrings[item.agrType] = item.content
        }
        Logger.d("PrivacySignWithoutLoginManager", " getAMSNoticeContent resultStrings = $resultStrings")
        return resultStrings
    }

    private fun showPrivacy(
        signInfoList: ArrayList<SendDialogResponse>,
        amsSignInfoList: List<AMSSignInfoResponseBean>
    ) {
        // Reset before deciding, so a stale "shown" state does not suppress this round.
        PrivacyDialogState.setPrivacyChangeShown(false)
        val privacySignInfoBean = amsSignInfoList.find {
            it.agrType == PRIVACY_TYPE_FOR_SIGN
        }
        // When the only entry is an agreed privacy change, it is signalled through state and the
        // live value without opening the change dialog. Otherwise both changed flags are set from
        // isAgree and the dialog is requested.
        if (amsSignInfoList.size == 1 && privacySignInfoBean != null && privacySignInfoBean.isAgree == true) {
            PrivacySettings.setPrivacyChanged(true)
            PrivacyDialogState.privacyChangeLiveData().value = true
        } else {
            val agreementTypeBean = amsSignInfoList.find {
                it.agrType == AGREEMENT_TYPE_FOR_SIGN
            }
            PrivacySettings.setAgreementChanged(agreementTypeBean?.isAgree == true)
            PrivacySettings.setPrivacyChanged(privacySignInfoBean?.isAgree == true)
            showPrivacyChangeDialog(signInfoList)
        }
    }

    /**
     * If the recommend dialog is showing, the slide-in and parent-control checks are skipped and
     * versions are still saved. The non-logout path then stops in showChangeDialogCoroutine, which
     * rechecks that flag. The needLogout path does not recheck it.
     */
    internal fun dispatchChangeOperation(amsSignInfoList: List<AMSSignInfoResponseBean>, needLogout: Boolean) {
        if (amsSignInfoList.isEmpty()) {
            Logger.d("PrivacySignWithoutLoginManager", "SignInfoList is empty, do not show change dialog.")
            return
        }
        if (PrivacyDialogState.isShowRecommendDialog().value == true) {
            Logger.i(
                "PrivacySignWithoutLoginManager",
                "RecommendDialog is showing, do not show change dialog"
            )
        } else {
            if (!PrivacyServiceLocator.privacyChecker().isSlideIn || PrivacyChangeHelper.isFromOtherActivityStack()) {
                Logger.d("PrivacySignWithoutLoginManager", "" +
                        "is not slide in or is from other activity stack")
                // Marks a check as needed again so the change can be handled on a later pass.
                // Returns before any version is saved.
                PrivacyServiceLocator.privacyChecker().refreshNeedCheck(true)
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
        // Runs on its own IO coroutine and is not awaited, so versions may still be unsaved when
        // the change handling below starts.
        saveSignInfoList(signInfoList)
        if (needLogout) {
            PrivacyChangeHelper.handleMineSignChange(amsSignInfoList)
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
        // isMine true and the others false. isMineData marks the second type of each pair, and
        // actionTime takes needSign.
        amsSignInfoList.forEach { info ->
            if (info.agrType == AGREEMENT_TYPE_FOR_SIGN || info.agrType == PRIVACY_TYPE_FOR_SIGN) {
                if (info.isAgree == true) {
                    val isMineData = info.agrType == PRIVACY_TYPE_FOR_SIGN
                    signInfoList.add(
                        SendDialogResponse(
                            agrType = info.agrType,
                            actionTime = info.needSign,
                            isMine = true,
                            isMineData = isMineData
                        )
                    )
                }
            }
            if (info.agrType == 1065 || info.agrType == 1066) {
                if (info.isAgree == true) {
                    val isMineData = info.agrType == 1066
                    signInfoList.add(
                        SendDialogResponse(
                            agrType = info.agrType,
                            actionTime = info.needSign,
                            isMine = false,
                            isMineData = isMineData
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
        // Unlike buildSignInfoList, there is no isAgree filter here, and actionTime takes the
        // version.
        amsVersionInfo.forEach { info ->
            if (info.agrType == AGREEMENT_TYPE_FOR_SIGN || info.agrType == PRIVACY_TYPE_FOR_SIGN) {
                val isMineData = info.agrType == PRIVACY_TYPE_FOR_SIGN
                signInfoList.add(
                    SendDialogResponse(
                        agrType = info.agrType,
                        actionTime = info.version,
                        isMine = true,
                        isMineData = isMineData
                    )
                )
            }
            if (info.agrType == 1065 || info.agrType == 1066) {
                val isMineData = info.agrType == 1066
                signInfoList.add(
                    SendDialogResponse(
                        agrType = info.agrType,
                        actionTime = info.version,
                        isMine = false,
                        isMineData = isMineData
                    )
                )
            }
        }
        showPrivacyChangeDialog(signInfoList = signInfoList)
    }

    private fun showPrivacyChangeDialog(signInfoList: ArrayList<SendDialogResponse>) {
        // An empty list shows nothing.
        if (signInfoList.isNotEmpty()) {
            MainScope().launch {
                showChangeDialogCoroutine(signInfoList)
            }
        }
    }

    private suspend fun showChangeDialogCoroutine(signInfoList: ArrayList<SendDialogResponse>) {
        try {
            // These checks repeat those in dispatchChangeOperation because this runs later on the
            // main scope, where state may have changed. sendMsgToDialogByVersion reaches here
            // without passing the earlier checks at all.
            if (PrivacyDialogState.isShowRecommendDialog().value == true) {
                Logger.i(
                    "PrivacySignWithoutLoginManager",
                    "PrivacySignWithoutLoginManager showPrivacyChangeDialog" +
                            " isShowRecommendDialog true"
                )
                return
            }
            if (!PrivacyServiceLocator.privacyChecker().isSlideIn || PrivacyChangeHelper.isFromOtherActivityStack()) {
                Logger.d("PrivacySignWithoutLoginManager", "" +
                        "is not slide in or is from other activity stack")
                PrivacyServiceLocator.privacyChecker().refreshNeedCheck(true)
                return
            }

            if (ChildModeSettings.isParentControlEnabled()) {
                Logger.i("PrivacySignWithoutLoginManager", "ParentControl")
                return
            }

            val info = PopupConfigInfo(
                popupStrategy = SchedulePolicy.NORMAL
            ) { isVisible, listener ->
                ChangeNoticeActivity.setPopupListener(listener)
                // Invisible means the popup manager withdrew this popup, so any open notice
                // activity is closed.
                if (!isVisible) {
                    val activity = ActivityStack.getActivities().find {
                        it is ChangeNoticeActivity
                    }
                    activity?.finish()
                    return@PopupConfigInfo
                }

                try {
                    Logger.i("PrivacySignWithoutLoginManager", "showPrivacyChangeDialog start dialog")
                    listener?.onShow()
                    val intent = Intent(AppContext.getContext().applicationContext, ChangeNoticeActivity::class.java)
                    intent.putExtra("versionJson", signInfoList)
                    // When the app is in the background, the existing task is cleared so the
                    // notice starts alone.
                    if (!ApplicationLifecycleCallbacks.isAppInForeground()) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    }
                    // Required because the activity is started from the application context, not
                    // from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    AppContext.getContext().applicationContext.startActivity(intent)
                } catch (e: Exception) {
                    Logger.e("PrivacySignWithoutLoginManager", "startActivityDialog exception: $e")
                    // Reports a dismiss so the popup manager is not left waiting on a popup that
                    // never appeared.
                    listener?.onDismiss()
                }
            }
            PopupManager.showPopup(info)
        } catch (e: ClassNotFoundException) {
            Logger.e("PrivacySignWithoutLoginManager", e)
        }
    }

    override fun deleteAllAgreement() {
        deleteAmsInfo()
    }
}
