/*
 * Runs the privacy-agreement check and the prompts that follow it. Slide events from a dispatcher
 * and account events keep the visibility, account id and encrypted id fields current. When the
 * view slides in, the code picks a route from login state, OOBE and canSign: sign both agreements
 * at once, query the server record first, or hand the work to privacyWithoutLogin. For a queried
 * record, getNeedSignVersion compares the server list with local sign data and returns a result
 * code, and queryAMSCommonRecord turns that code into a sign, an inline or mine prompt, the sign
 * page or a change dialog. The needCheck flag is shared by these paths: a check clears it when it
 * starts, and display paths set it back to true when they stop because the view is not slid in.
 */
package com.hihonor.intelligent.feature.privacyprotocol.presentation

import android.content.Intent
import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.base.listener.ApplicationLifecycleCallbacks
import com.hihonor.intelligent.contract.protocol.IPrivacyProtocol
import com.hihonor.intelligent.core.base.dispatch.api.SlideStateObserver
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSDataListResponse
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSaveSignBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSignInfoBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSSignInfoResponseBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSVersionArgInfo
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.AMSVersionInfoBean
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.SendDialogResponse
import com.hihonor.intelligent.feature.privacyprotocol.database.network.model.VersionArgInfoBean
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.ChangeNoticeActivity
import com.hihonor.intelligent.popup.bean.PopupConfigInfo
import com.hihonor.servicecore.liveeventbus.LiveEventBus
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.encrypt.EncryptionUtils
import com.hihonor.servicecore.utils.getCountry
import com.hihonor.servicecore.utils.getLanguage
import com.hihonor.servicecore.utils.toJson
import java.util.ArrayList
import java.util.LinkedHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import unnamed.AccountFacade
import unnamed.AccountUtil
import unnamed.AgreementType
import unnamed.AppContext
import unnamed.ChildModeSettings
import unnamed.ClosePolicy
import unnamed.HiBoardState
import unnamed.IntelligentDiModule
import unnamed.LocalActivityManager
import unnamed.MainThreadUtils3
import unnamed.MineUtils
import unnamed.PopupManager
import unnamed.PrivacyControl
import unnamed.SchedulePolicy
import unnamed.SlideState

/**
 * Implements IPrivacyProtocol; the slide, account and check state below is held in this one
 * instance and read by the methods that follow.
 */
class PrivacyControlManager : IPrivacyProtocol {

    companion object {
        private const val TAG = "PrivacyControlManager"

        /**
         * Success value for ResponseTemplate.code. It is compared when recording a sign result and
         * when deciding whether a queried record is evaluated at all.
         */
        private const val REQUEST_CODE_SUCCESS = "1"
    }

    val tag = TAG

    /**
     * Computed once, on first use. It holds "mine" only if Mine is available at that moment, and
     * later changes are not picked up. It is sent with both version queries, and a returned entry
     * whose identifier is "mine" moves getNeedSignVersion to result code 7.
     */
    private val identifierList by lazy {
        if (MineUtils.instance.isMineAvailable) {
            listOf("mine")
        } else {
            emptyList()
        }
    }

    /**
     * Set from outside through setNeedShowSignDialog. checkPrivacySignDialog opens the sign page
     * only while it is true, and showPrivacySignDialog resets it once it commits to the jump.
     */
    private var needShowSignDialog = false

    /**
     * Null until the first slide event, so isSlideIn is false until then.
     */
    private var slideState: SlideState? = null

    /**
     * Plain user id, refreshed on each ACCOUNT_EVENT. queryLocalResponse treats null or empty as
     * no account and answers "latest" at once.
     */
    var accountId: String? = null

    /**
     * Re-entry guard for the agreement check. It starts true and is cleared when a check begins.
     * It is set back to true by display paths that stop because the view is not slid in, so a
     * later slide-in can check again.
     */
    private var needCheck = true

    /**
     * Encrypted user id, used as the account key for local sign data. It is filled asynchronously
     * on account events or lazily by getSecretAccountId, and stays empty until one of them
     * succeeds.
     */
    var secretAccountId = ""

    /**
     * On slide-in it runs the observer check when coming from OOBE, then waits for login state and
     * calls loadAgreement. On slide-out it lowers the mine privacy dialog flag.
     */
    private val mSlideStateObserver = object : SlideStateObserver() {
        override fun onSlideStateEvent(state: SlideState, offset: Float, accountId: String?) {
            // Stored before the checks, so isSlideIn already reflects this event for everything
            // the calls below trigger.
            slideState = state
            if (slideState == SlideState.STATE_SLIDE_IN) {
                val isFromOOBE = ClosePolicy.isFromOobe()
                Logger.d(tag, "ProtocolStateUtil.isFromOOBE()):$isFromOOBE")
                if (isFromOOBE) {
                    // This clears needCheck synchronously when it starts a check, so the
                    // loadAgreement that follows normally stops at its needCheck guard.
                    loadPrivacyByCheckObserver()
                    Logger.d(TAG, "from OOBE loadPrivacyByCheckObserver")
                }
                // loadAgreement is skipped only when the callback reports logged in while
                // AccountUtil.isNotLoggedIn(true) still returns true. Every other combination
                // loads.
                AccountFacade.instance.registerLoginStateCallback { isLogin ->
                    if (!(isLogin && AccountUtil.isNotLoggedIn(true))) {
                        Logger.d(tag, "mSlideStateObserver loadAgreement")
                        loadAgreement()
                    }
                }
            }
            if (slideState == SlideState.STATE_SLIDE_OUT) {
                HiBoardState.minePrivacyDialogLive.value = false
            }
        }
    }

    /**
     * Built once in init from language, a hyphen and the lowercased country. For example, "zh" and
     * "CN" give "zh-cn".
     */
    private var languageCode: String? = ""

    init {
        languageCode = getLanguage() + "-" + getCountry().lowercase()
        // Registration is posted to the main thread, where observeForever-style observers are
        // attached. This class never removes either observer, so both live as long as the
        // instance.
        MainThreadUtils3.instance.launchOnMain {
            LiveEventBus.get("ACCOUNT_EVENT", String::class.java).observeForever {
                Logger.i(TAG, "accountManager observe")
                // Each account event refreshes the plain id and starts an asynchronous encryption
                // whose callback overwrites secretAccountId. Until that callback runs,
                // getSecretAccountId may encrypt the id by itself.
                accountId = AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
                EncryptionUtils.encryptAsync("ALIAS_ACCOUNT", AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)) {
                    secretAccountId = it
                }
            }
            // With a null dispatcher nothing is registered and slideState stays null, so every
            // path that checks isSlideIn stops early.
            IntelligentDiModule.instance.slideStateDispatcher?.registerObserver(mSlideStateObserver)
        }
    }

    override fun setNeedShowSignDialog(canShow: Boolean) {
        Logger.i(TAG, "setCanShowSignDialog canShow $canShow")
        needShowSignDialog = canShow
    }

    /**
     * Maps each requested type to its stored version, in request order, for 1067 (agreement
     * version) and 1068 (privacy version) only. Other types are dropped and repeats overwrite the
     * same key. Example: [1068, 5, 1067] gives {1068=privacy version, 1067=agreement version}. The
     * map goes to privacyWithoutLogin, and its result is cast to Map<Int, String>.
     */
    override suspend fun getProtocolChangeNotice(signInfoList: ArrayList<Int>): Map<Int, String>? {
        val signInfoMap: LinkedHashMap<Int?, Long> = LinkedHashMap()
        for (type in signInfoList) {
            if (type == 1067) {
                signInfoMap[1067] = ClosePolicy.getAgreementVersion()
            }
            if (type == 1068) {
                signInfoMap[1068] = ClosePolicy.getPrivacyVersion()
            }
        }
        Logger.d(TAG, " signInfoMap = $signInfoMap")
        @Suppress("UNCHECKED_CAST")
        return IntelligentDiModule.instance.privacyWithoutLogin.getAMSNoticeContent(signInfoMap) as Map<Int, String>
    }

    /**
     * Goes through deleteAmsInfo to deleteSpFile. In-memory fields such as needCheck, accountId
     * and secretAccountId keep their values.
     */
    override fun clearCache() {
        deleteAmsInfo()
    }

    override fun querySignStatus(): Boolean = ClosePolicy.querySignStatus()

    /**
     * Opens the full sign page after a chain of guards. Country restriction, child account and
     * parental restriction simply return. Not slid in, or isMainActivityOnTop reporting true, also
     * set needCheck back to true so the check can run again. Past the guards, the jump to
     * PrivacySignActivity asks for the latest version with isClearTask set.
     */
    fun showPrivacySignDialog() {
        if (AccountFacade.instance.isCountryRestricted()) {
            Logger.d(TAG, "showRecommendDialog is countryConstriction return")
            return
        }
        if (AccountFacade.instance.isChild()) {
            Logger.d(TAG, "showRecommendDialog is child return")
            return
        }
        if (ChildModeSettings.isRestricted()) {
            Logger.i(TAG, "ParentControl")
            return
        }
        if (!isSlideIn()) {
            Logger.i(tag, "is not slide in")
            refreshNeedCheck(true)
            return
        }
        if (PrivacyControl.instance.isMainActivityOnTop()) {
            Logger.d(TAG, "is from other activity stack return")
            refreshNeedCheck(true)
            return
        }
        // Cleared before the asynchronous launch, so a second checkPrivacySignDialog callback
        // arriving meanwhile does not queue a second jump.
        needShowSignDialog = false
        MainThreadUtils3.instance.launchOnMain {
            // Finishes every tracked activity before the jump, so none of them stay open behind
            // the sign page.
            for (activity in LocalActivityManager.instance.activities) {
                activity.finish()
            }
            val intent = Intent()
            intent.putExtra("intent_flag_privacy_version", "latest")
            intent.putExtra("isClearTask", true)
            IntelligentDiModule.instance.privacyJump?.privacyJumpByName("PrivacySignActivity", false, AppContext.globalContext, intent)
        }
    }

    /**
     * Does nothing while signing is disabled. Otherwise it waits for login state and shows the
     * sign page only for a logged-in user while needShowSignDialog is set.
     */
    override fun checkPrivacySignDialog() {
        if (!ClosePolicy.isSignEnabled()) {
            return
        }
        AccountFacade.instance.registerLoginStateCallback { isLogin ->
            if (isLogin && needShowSignDialog) {
                showPrivacySignDialog()
            }
        }
    }

    /**
     * Slide-in entry point of the check. Demo devices return before anything else. The remaining
     * gates run inside the login callback: sign enabled, AMS check failed for a logged-in user,
     * country, child or parental restriction, and needCheck. A call turned away by a gate leaves
     * needCheck untouched.
     */
    override fun loadAgreement() {
        if (ClosePolicy.isDemoDevice()) {
            Logger.i(TAG, "Current device is demonstration device, do not show dialog when loadAgreement")
            return
        }
        Logger.i(TAG, "loadAgreement")
        // Read before the login callback, so the route uses canSign as it was when loadAgreement
        // was called, not when the callback fires.
        val isOnline = (ClosePolicy.canSign())
        AccountFacade.instance.registerLoginStateCallback { isLogin ->
            if (!ClosePolicy.isSignEnabled()) {
                return@registerLoginStateCallback
            }
            if (ClosePolicy.isAmsCheckFailed() && isLogin) {
                Logger.i(tag, "loadAgreement AmsAgreementTag check failed")
                return@registerLoginStateCallback
            }
            if (AccountFacade.instance.isCountryRestricted() || AccountFacade.instance.isChild() || ChildModeSettings.isRestricted()) {
                Logger.i(tag, "loadAgreement state check failed")
                return@registerLoginStateCallback
            }
            if (!needCheck()) {
                Logger.d(TAG, " loadAgreement PrivacyControlManager is checking")
                return@registerLoginStateCallback
            }
            // Cleared only after every gate has passed, so a call that was turned away does not
            // block a later one.
            refreshNeedCheck(false)
            val isFromOOBE = ClosePolicy.isFromOobe()
            Logger.i(TAG, "loadAgreement canSign : $isOnline , fromOobe : $isFromOOBE")
            // Routing: a logged-in user signs directly when coming from OOBE or when canSign is
            // true, and otherwise queries the server record first. A user who is not logged in
            // goes to privacyWithoutLogin, which signs in the same two cases and only checks
            // otherwise.
            if (isLogin) {
                if (isFromOOBE) {
                    signCommonAgreement()
                } else {
                    if (isOnline) {
                        signCommonAgreement()
                    } else {
                        queryAMSCommonRecord()
                    }
                }
            } else {
                if (isFromOOBE) {
                    IntelligentDiModule.instance.privacyWithoutLogin.signAmsCommonAgreement()
                } else {
                    if (isOnline) {
                        IntelligentDiModule.instance.privacyWithoutLogin.signAmsCommonAgreement()
                    } else {
                        IntelligentDiModule.instance.privacyWithoutLogin.checkAmsCommonAgreement()
                    }
                }
            }
        }
    }

    /**
     * Sends the sign request for both agreements. The callback first triggers the not-logged-in
     * sign as well. It then records the response's sign list, whether the code matched success,
     * type "2" and both account ids in the health repository. Last, it updates the failure and
     * pending flags.
     */
    override fun signCommonAgreement() {
        commonSigned { resultJson ->
            Logger.i(TAG, "PrivacyControlManager........save success signCommonAgreement")
            IntelligentDiModule.instance.privacyWithoutLogin.signAmsCommonAgreement()
            // A separate IO coroutine is needed because insertData and getSecretAccountId suspend.
            // The flags below are set without waiting for it. "2" is the same type that
            // queryAMSCommonRecord later uses to read local data.
            CoroutineScope(Dispatchers.IO).launch {
                IntelligentDiModule.instance.healthRepository.insertData(
                    resultJson?.data?.signInfoList?.toJson() ?: "",
                    (resultJson?.code == REQUEST_CODE_SUCCESS),
                    "2",
                    getSecretAccountId(),
                    accountId
                )
            }
            // Only a null response counts as failure. A response with a non-success code still
            // sets the flag to false.
            ClosePolicy.setCommonSignFailed(resultJson == null)
            ClosePolicy.setSignPending(false)
        }
    }

    /**
     * Same routing as loadAgreement, with three differences. The sign-enabled and needCheck gates
     * run before asking for login state. needCheck is cleared at once. The AMS-failed, country,
     * child and parental gates are not applied. The OOBE flag and canSign are both read at call
     * time.
     */
    override fun loadPrivacyByCheckObserver() {
        if (ClosePolicy.isDemoDevice()) {
            Logger.i(TAG, "Current device is demonstration device, do not show dialog when loadPrivacyByCheckObserver")
            return
        }
        val isOnline = ClosePolicy.canSign()
        if (!ClosePolicy.isSignEnabled()) {
            return
        }
        if (!needCheck()) {
            Logger.d(TAG, " loadPrivacyByCheckObserver PrivacyControlManager is checking")
            return
        }
        // Cleared synchronously, so the loadAgreement that the slide observer issues right after
        // finds the guard already taken.
        refreshNeedCheck(false)
        val isFromOOBE = ClosePolicy.isFromOobe()
        Logger.i(TAG, "loadPrivacyByCheckObserver canSign : $isOnline , fromOobe : $isFromOOBE")
        AccountFacade.instance.registerLoginStateCallback { isLogin ->
            if (isLogin) {
                if (isFromOOBE) {
                    signCommonAgreement()
                } else {
                    if (isOnline) {
                        signCommonAgreement()
                    } else {
                        queryAMSCommonRecord()
                    }
                }
            } else {
                if (isFromOOBE) {
                    IntelligentDiModule.instance.privacyWithoutLogin.signAmsCommonAgreement()
                } else {
                    if (isOnline) {
                        IntelligentDiModule.instance.privacyWithoutLogin.signAmsCommonAgreement()
                    } else {
                        IntelligentDiModule.instance.privacyWithoutLogin.checkAmsCommonAgreement()
                    }
                }
            }
        }

    }

    /**
     * Builds one sign bean each for 1067 and 1068, carrying the current sign-enabled flag. It
     * passes a copy of the request, together with the callback, to healthRepository.isSigned. The
     * callback's parameter type allows null.
     */
    private fun commonSigned(ek: (ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit) {
        val agreementSignInfoBean = AMSSignInfoBean(1067, 8, ClosePolicy.isSignEnabled())
        val privacySignInfoBean = AMSSignInfoBean(1068, 8, ClosePolicy.isSignEnabled())
        val signBean = AMSSaveSignBean(listOf(agreementSignInfoBean, privacySignInfoBean))
        IntelligentDiModule.instance.healthRepository.isSigned(signBean.copy(), ek)
    }

    /**
     * Only STATE_SLIDE_IN counts. A null state or any other state returns false.
     */
    override fun isSlideIn(): Boolean {
        return slideState == SlideState.STATE_SLIDE_IN
    }

    override fun needCheck(): Boolean {
        return needCheck
    }

    override fun refreshNeedCheck(needCheck: Boolean) {
        this.needCheck = needCheck
    }

    /**
     * Fetches the server sign record. Only a response with the success code and non-null data is
     * evaluated, on IO, with type "2". A null or failed response ends the flow here, and needCheck
     * stays as the caller left it.
     */
    override fun queryAMSCommonRecord() {
        getAmsCommonSignedRecord { resultJson ->
            if (resultJson != null && resultJson.code == REQUEST_CODE_SUCCESS && resultJson.data != null) {
                CoroutineScope(Dispatchers.IO).launch {
                    // Before acting, privacyStep is set from the changed entries. Two entries give
                    // AGRREMENT_AND_PRIVACY. A single entry of type 1068 gives PRIVACY. One entry
                    // of any other type, or none, gives USER_AGREEMENT.
                    getNeedSignVersion("2", resultJson,
                        onResult = { newSignInfo: List<AMSSignInfoResponseBean>,
                                updateVersionInfo: List<AMSVersionInfoBean>, resultCode: Int ->
                            Logger.i(TAG, "$tag queryAMSCommonRecord resultCode : $resultCode")
                            HiBoardState.privacyStep = if (newSignInfo.size == 2) AgreementType.AGRREMENT_AND_PRIVACY else if (newSignInfo.getOrNull(0)?.agrType == 1068) AgreementType.PRIVACY else AgreementType.USER_AGREEMENT
                            MainThreadUtils3.instance.launchOnMain {
                                // Runs on the main thread. Code 1 signs, 2 shows the inline
                                // prompt, 3 opens the sign page, 6 shows the version dialog and 7
                                // shows the mine prompt. Codes with no branch, such as 4, cause no
                                // action.
                                when (resultCode) {
                                    1 -> {
                                        signCommonAgreement()
                                    }

                                    2 -> {
                                        //弹行内提示
                                        dispatchChangeOperation(newSignInfo, false)
                                    }

                                    3 -> {
                                        //跳签署页
                                        showPrivacySignDialog()
                                    }

                                    6 -> {
                                        sendMsgToDialogByVersion(updateVersionInfo)
                                    }
                                    7 -> {
                                        dispatchChangeOperation(newSignInfo, true)
                                    }
                                }
                            }
                        })
                }
            }
        }
    }

    /**
     *   isMine=false为行内
     */
    fun dispatchChangeOperation(signInfoList: List<AMSSignInfoResponseBean>, isMine: Boolean) {
        // An empty list returns without resetting needCheck. While the recommend dialog is
        // showing, the visibility and parental checks are skipped entirely, and the change is
        // still saved and shown.
        if (signInfoList.isEmpty()){
            Logger.d(TAG,"SignInfoList is empty, do not show change dialog.")
            return
        }
        if (HiBoardState.isShowRecommendDialog.value == true){
            Logger.i(TAG, "RecommendDialog is showing,do not show change dialog")
        } else {
            if (!isSlideIn() || PrivacyControl.instance.isMainActivityOnTop()) {
                refreshNeedCheck(true)
                Logger.d(TAG, "is not slide in or is from other activity stack")
                return
            }
            if (ChildModeSettings.isRestricted()) {
                Logger.i(TAG, "ParentControl")
                return
            }
        }
        Logger.i(TAG, "dispatchChangeOperation signInfoList:%s", signInfoList)
        // Versions of the entries that need signing are queued for saving into ClosePolicy before
        // the prompt. getProtocolChangeNotice reads these stored versions later. The save runs
        // asynchronously and is not awaited.
        saveSignInfoList(buildSignInfoList(signInfoList))
        // isMine true hands the whole list to PrivacyControl's mine prompt. False goes through
        // showPrivacy, which chooses between a card tip and the change dialog.
        if (isMine) {
            PrivacyControl.instance.showMinePrivacy(signInfoList)
        } else {
            showPrivacy(signInfoList)
        }
    }

    /**
     * 通过版本号判断是否协议变更
     */
    private suspend fun getNeedSignVersion(type: String, result: ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>, onResult: (List<AMSSignInfoResponseBean>, List<AMSVersionInfoBean>, Int) -> Unit) {
        // Compares the server sign list with the local record stored for this account and type,
        // then calls onResult once with the changed entries and a code.
        Logger.d(TAG, "getNeedSignVersion, result = $result")
        // Missing data or a missing sign list is treated as an empty list, and a missing local
        // record counts as not signed.
        val signInfo = result.data?.signInfoList ?: ArrayList()
        val newSignInfo = ArrayList<AMSSignInfoResponseBean>()
        val updateVersionInfo = ArrayList<AMSVersionInfoBean>()
        val privacyBean =
            IntelligentDiModule.instance.healthRepository.getLocalAmsData(getSecretAccountId(), type)
        val signStatus = privacyBean?.signStatus ?: false
        Logger.i(TAG, "type $type PrivacyControlManager getNeedSignVersion signStatus :%s", signStatus)
        if (!signStatus) {//本地没签署成功
            Logger.i(TAG, "PrivacyControlManager getNeedSignVersion privacyBean is null %s", privacyBean == null)
            // With no local record and an empty server list there is nothing to compare, so type
            // "2" gets 3 and any other type gets 4.
            if (privacyBean == null) {
                if (signInfo.isEmpty()) {
                    if (type == "2") {
                        onResult(newSignInfo, updateVersionInfo, 3)
                    } else {
                        onResult(newSignInfo, updateVersionInfo, 4)
                    }
                } else {
                    // Entries with needSign true are collected. Any entry with identifier "mine",
                    // even one that needs no sign, turns code 2 into 7. Example: [{1067, needSign
                    // true}, {1068, needSign false, identifier "mine"}] gives [1067 entry] and
                    // code 7. With no needSign entries the code is 4.
                    var mine = false
                    for (signInfoBean in signInfo) {
                        if (signInfoBean.needSign == true) {
                            newSignInfo.add(signInfoBean)
                        }
                        if (signInfoBean.identifier == "mine") {
                            mine = true
                        }
                    }
                    if (newSignInfo.isNotEmpty()) {
                        if (mine) {
                            onResult(newSignInfo, updateVersionInfo, 7)
                        } else {
                            onResult(newSignInfo, updateVersionInfo, 2)
                        }
                    } else {
                        //"通过服务中心查询本次没要更新的协议"
                        onResult(newSignInfo, updateVersionInfo, 4)
                    }
                }
            } else {
                // A local record that exists but is unsigned, with blank stored JSON, falls back
                // to signing with code 1 and stops.
                val jsonResult = privacyBean.jsonResult
                if (jsonResult.isNullOrBlank()) {
                    //无想定的case，如果发生那就走签署
                    onResult(newSignInfo, updateVersionInfo, 1)
                    return
                }
                // Parses the stored JSON list with Moshi through a TypeToken type. If parsing
                // yields null, both local versions stay 0.
                val listType = object : TypeToken<List<AMSSignInfoResponseBean>>() {}.type
                // 将 JSON 字符串转换为列表
                val adapter = MoshiUtils.moshiBuild.adapter<List<AMSSignInfoResponseBean>>(listType)
                val list = adapter.fromJson(jsonResult)
                // For type "2", local versions come from the 1067 and 1068 entries; otherwise from
                // 1065 and 1066. A server entry counts as changed when its newestVersion differs
                // from the matching local version, and needSign is not consulted. Example: local
                // 1067 at 3 and server newestVersion 4 means it is added. Local 1068 at 2 and
                // server 2 means it is skipped.
                if (type == "2") {
                    var localUserAgreementVersion: Long? = 0L
                    var localPrivacyVersion: Long? = 0L
                    list?.forEach {
                        if (it.agrType == 1067) {
                            localUserAgreementVersion = it.version
                        }
                        if (it.agrType == 1068) {
                            localPrivacyVersion = it.version
                        }
                    }
                    signInfo.forEach {
                        if (it.agrType == 1067 && it.newestVersion != localUserAgreementVersion) {
                            newSignInfo.add(it)
                        }

                        if (it.agrType == 1068 && it.newestVersion != localPrivacyVersion) {
                            newSignInfo.add(it)
                        }
                    }
                } else {
                    var localUserAgreementVersion: Long? = 0L
                    var localPrivacyVersion: Long? = 0L
                    list?.forEach {
                        if (it.agrType == 1065) {
                            localUserAgreementVersion = it.version
                        }
                        if (it.agrType == 1066) {
                            localPrivacyVersion = it.version
                        }
                    }
                    signInfo.forEach {
                        if (it.agrType == 1065 && it.newestVersion != localUserAgreementVersion) {
                            newSignInfo.add(it)
                        }

                        if (it.agrType == 1066 && it.newestVersion != localPrivacyVersion) {
                            newSignInfo.add(it)
                        }
                    }
                }
                //展示变更
                if (newSignInfo.isNotEmpty()) {
                    // Any change gives 2, the inline prompt. No change gives 1, which signs again.
                    onResult(newSignInfo, updateVersionInfo, 2)
                } else {
                    onResult(newSignInfo, updateVersionInfo, 1)
                }
            }
        } else {  //有本地签署数据 需要比较版本
            // Locally signed: an entry counts only if needSign is true and version differs from
            // latestVersion. Example: version 5, latestVersion 6, needSign true means it is added;
            // with needSign false it is skipped. The mine marker and codes 7, 2 and 4 work as in
            // the no-record branch.
            var mine = false
            for (signInfoBean in signInfo) {
                if (signInfoBean.version != signInfoBean.latestVersion && signInfoBean.needSign == true) {
                    newSignInfo.add(signInfoBean)
                }
                if (signInfoBean.identifier == "mine") {
                    mine = true
                }
            }
            if (newSignInfo.isNotEmpty()) {
                if (mine) {
                    onResult(newSignInfo, updateVersionInfo, 7)
                } else {
                    onResult(newSignInfo, updateVersionInfo, 2)
                }
            } else {
                //"通过服务中心查询本次没要更新的协议"
                onResult(newSignInfo, updateVersionInfo, 4)
            }
            Logger.i(TAG, "PrivacyControlManager getNeedSignVersion newSignInfo :%s", newSignInfo)
        }
    }

    /**
     * Returns the cached encrypted id. It encrypts synchronously only when the cache is blank and
     * a user id exists, and a null from encryption leaves the cache empty so the next call tries
     * again. With no user id, whatever is cached is returned, possibly empty.
     */
    suspend fun getSecretAccountId(): String {
        val userId = AccountUtil.getAccountField(AccountUtil.AccountInfoField.UserID)
        if (secretAccountId.isBlank() && !userId.isBlank()) {
            secretAccountId = EncryptionUtils.encrypt("ALIAS_ACCOUNT", userId) ?: ""
        }
        return secretAccountId
    }

    /**
     * Stops for country restriction or a child account. The visibility and parental checks happen
     * later, in showPrivacyChangeDialog.
     */
    private fun sendMsgToDialog(signInfo: List<AMSSignInfoResponseBean>) {
        if (AccountFacade.instance.isCountryRestricted()) {
            Logger.d("PrivacyControlManager", "showRecommendDialog is countryConstriction return")
            return
        }
        if (AccountFacade.instance.isChild()) {
            Logger.d("PrivacyControlManager", "showRecommendDialog is child return")
            return
        }
        showPrivacyChangeDialog(buildSignInfoList(signInfo))
    }

    /**
     * Keeps entries with needSign true and type 1065, 1066, 1067 or 1068, each carrying its
     * latestVersion. The third flag is true for 1067 and 1068. The fourth is true for 1068 and
     * 1066. Example: [{1068, needSign true, latestVersion 9}, {1070, needSign true}] gives
     * [SendDialogResponse(1068, 9, true, true)].
     */
    private fun buildSignInfoList(signInfo: List<AMSSignInfoResponseBean>): ArrayList<SendDialogResponse> {
        val sendVersionList = ArrayList<SendDialogResponse>()
        Logger.i(TAG, "PrivacyControlManager buildSignInfoList signInfoList:%s", signInfo)
        for (bean in signInfo) {
            when (bean.agrType) {
                1067, 1068 -> {
                    if (bean.needSign == true) {
                        sendVersionList.add(SendDialogResponse(bean.agrType, bean.latestVersion, true, bean.agrType == 1068))
                    }
                }

                1065, 1066 -> {
                    if (bean.needSign == true) {
                        sendVersionList.add(SendDialogResponse(bean.agrType, bean.latestVersion, false, bean.agrType == 1066))
                    }
                }

            }
        }
        return sendVersionList
    }

    /**
     * Same mapping as buildSignInfoList, over version info and without the needSign filter. Other
     * types are dropped, and the same country and child gates as sendMsgToDialog apply first.
     */
    fun sendMsgToDialogByVersion(updateVersionInfo: List<AMSVersionInfoBean>) {
        if (AccountFacade.instance.isCountryRestricted()) {
            Logger.d(TAG, "showRecommendDialog is countryConstriction return")
            return
        }
        if (AccountFacade.instance.isChild()) {
            Logger.d(TAG, "showRecommendDialog is child return")
            return
        }
        val sendVersionList = ArrayList<SendDialogResponse>()
        Logger.i(TAG, "sendMsgToDialogByVersion versionInfoList:%s", updateVersionInfo)
        for (bean in updateVersionInfo) {
            when (bean.agrType) {
                1067, 1068 -> {
                    sendVersionList.add(
                        SendDialogResponse(
                            bean.agrType,
                            bean.latestVersion,
                            true,
                            bean.agrType == 1068
                        )
                    )
                }

                1065, 1066 -> {
                    sendVersionList.add(
                        SendDialogResponse(
                            bean.agrType,
                            bean.latestVersion,
                            false,
                            bean.agrType == 1066
                        )
                    )
                }
            }
        }
        showPrivacyChangeDialog(sendVersionList)
    }

    /**
     * Only a list holding a single entry of type 1068 that needs signing becomes the card tip: the
     * privacy flag and the live tip flag are raised, and no dialog is shown. Any other list
     * records whether 1067 and 1068 need signing and goes to the change dialog. Example: [1067,
     * 1068, both needSign] sets both flags and shows the dialog.
     */
    private fun showPrivacy(signInfo: List<AMSSignInfoResponseBean>){
        val privacyData = signInfo.firstOrNull { it.agrType == 1068 }
        if (signInfo.size == 1 && privacyData != null && privacyData.needSign == true) {
            //卡片展示隐私弹窗
            ClosePolicy.setPrivacyFlag(true)
            HiBoardState.privacyTipsNeedLive.value=true
        } else {
            val commonData = signInfo.firstOrNull { it.agrType == 1067 }
            ClosePolicy.setNeedSignCommon(commonData != null && commonData.needSign == true)
            ClosePolicy.setPrivacyFlag(privacyData != null && privacyData.needSign == true)
            sendMsgToDialog(signInfo)
        }
    }

    /**
     * An empty list returns at once. Unlike dispatchChangeOperation, a showing recommend dialog
     * stops the flow here with only a log. Otherwise the visibility check applies and resets
     * needCheck when it fails, the parental check applies, and a NORMAL popup is handed to
     * PopupManager.
     */
    private fun showPrivacyChangeDialog(c: ArrayList<SendDialogResponse>) {
        if (c.isEmpty()) {
            return
        }
        MainScope().launch {
            try {
                if (HiBoardState.isShowRecommendDialog.value == true) {
                    Logger.i(TAG, "PrivacyControlManager showPrivacyChangeDialog isShowRecommendDialog true")
                } else {
                    if (!isSlideIn() || PrivacyControl.instance.isMainActivityOnTop()) {
                        refreshNeedCheck(true)
                        Logger.d(TAG, "is not slide in or is from other activity stack")
                        return@launch
                    }
                    if (ChildModeSettings.isRestricted()) {
                        Logger.i(TAG, "ParentControl")
                        return@launch
                    }
                    // The pending callback is handed to ChangeNoticeActivity before the branch, so
                    // this happens on both success and non-success calls. On success, onShow is
                    // reported and the activity starts with the list under "versionJson", and a
                    // failure to start dismisses the popup. On non-success, any open
                    // ChangeNoticeActivity is finished.
                    val popupConfigInfo = PopupConfigInfo(popupStrategy = SchedulePolicy.NORMAL,
                        optionDialog = { success, popupCallback ->
                            ChangeNoticeActivity.Companion.setPendingCallback(popupCallback)
                            if (success) {
                                try {
                                    Logger.i(TAG, "PrivacyControlManager sendMsgToDialog start dialog")
                                    popupCallback.onShow()
                                    val intent = Intent(AppContext.application.applicationContext, ChangeNoticeActivity::class.java)
                                    intent.putExtra("versionJson", c)
                                    if (!ApplicationLifecycleCallbacks.isAppInForeground()) {
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                                    }
                                    // Starting an activity from the application context needs
                                    // FLAG_ACTIVITY_NEW_TASK; CLEAR_TASK is added only when
                                    // the app is not in the foreground.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    AppContext.application.applicationContext.startActivity(intent)
                                } catch (exception: Exception) {
                                    Logger.e(TAG, "startActivityDialog exception: $exception")
                                    popupCallback.dismiss()
                                }
                            } else {
                                LocalActivityManager.instance.activities.firstOrNull { it is ChangeNoticeActivity }?.finish()
                            }
                        })
                    PopupManager.showPopup(popupConfigInfo)
                }
            } catch (e: ClassNotFoundException) {
                Logger.e(TAG, e)
            }
        }
    }

    /**
     * Calls block once with the latestVersion stored locally for agreementType under the type key
     * from, or with "latest" when there is no account, no stored JSON or no matching entry. The
     * no-account answer is given synchronously on the caller's thread. Every other answer is given
     * from the main scope after an IO lookup.
     */
    fun queryLocalResponse(agreementType: Int, from: String, block: (String) -> Unit) {
        if (accountId.isNullOrEmpty()) {
            Logger.d(TAG, "queryLocalResponse is null account")
            block("latest")
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            val healthRepository = IntelligentDiModule.instance.healthRepository
            val secretAccountId = getSecretAccountId()
            // A blank encrypted id falls back to the fixed key "00000000".
            val localData = healthRepository.getLocalAmsData(if (secretAccountId.isBlank()) "00000000" else secretAccountId, from)
            val localSignInfo = localData?.jsonResult
            MainScope().launch {
                if (!localSignInfo.isNullOrEmpty()) {
                    val type = object : TypeToken<List<AMSSignInfoResponseBean>>() {}.type
                    val list: List<AMSSignInfoResponseBean>? = MoshiUtils.moshiBuild.adapter<List<AMSSignInfoResponseBean>>(type).fromJson(localSignInfo)
                    list?.forEach {
                        if (it.agrType == agreementType) {
                            // The first matching entry wins. Its version is written into a string
                            // template, so a null latestVersion yields "null".
                            block("${it.latestVersion}")
                            return@launch
                        }
                    }
                } else {
                    Logger.d(TAG, "queryLocalResponse is null secretAccountId")
                }
                block("latest")
            }
        }
    }

    /**
     * Writes the 1067 version as the agreement version and the 1068 version as the privacy
     * version, on an IO coroutine that callers do not await. Other types are ignored, and a null
     * version is stored as 10000000.
     */
    private fun saveSignInfoList(c: ArrayList<SendDialogResponse>) {
        CoroutineScope(Dispatchers.IO).launch {
            for (sendDialogResponse in c) {
                if (sendDialogResponse.agrType == 1067) {
                    ClosePolicy.setAgreementVersion(sendDialogResponse.version ?: 10000000L)
                    Logger.i(TAG, "agreement-version:${sendDialogResponse.version}")
                }
                if (sendDialogResponse.agrType == 1068) {
                    ClosePolicy.setPrivacyVersion(sendDialogResponse.version ?: 10000000L)
                    Logger.i(TAG, "privacy-version:${sendDialogResponse.version}")
                }
            }
        }
    }

    /**
     * Requests the sign record for 1067 and 1068, each with identifierList and with the trailing
     * flag set to true. The raw response, possibly null, goes to the callback.
     */
    private fun getAmsCommonSignedRecord(
        ek: (ResponseTemplate<AMSDataListResponse<AMSSignInfoResponseBean, AMSVersionInfoBean>>?) -> Unit
    ) {
        val agreementVersionBean = VersionArgInfoBean(1067, 8, identifierList)
        val privacyVersionBean = VersionArgInfoBean(1068, 8, identifierList)
        val versionBean = AMSVersionArgInfo(listOf(agreementVersionBean, privacyVersionBean), true)
        IntelligentDiModule.instance.healthRepository.signRecord(versionBean.copy(), ek)
    }

    private fun deleteAmsInfo() {
        deleteSpFile()
    }

    /**
     * Clears ClosePolicy's preferences for mode 2, then all its state, then deletes the isOnline
     * and isOnlineStatus data through SPUtils.
     */
    private fun deleteSpFile() {
        val mode = 2
        ClosePolicy.clearSpByMode(AppContext.application, mode)
        ClosePolicy.clearAll()
        SPUtils.delete(AppContext.application, "isOnline", "isOnlineStatus")
    }
}
