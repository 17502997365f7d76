/*
 * Tracks whether two providers are usable: the com.hihonor.phoneservice provider and the
 * com.hihonor.magichome app. It folds the separate checks into one state string for each provider.
 * Seven boolean MutableLiveData flags, all starting true, feed two MediatorLiveData objects, and
 * each mediator recomputes getHonorState or getSpaceState whenever one of its sources changes.
 * loadBorderState fills every flag once, while allowRequestHonor and allowRequestSpace refresh a
 * subset before a request and return whether the request may go ahead. getHonorTip then maps the
 * two state strings to tip keys.
 */
package com.hihonor.contentcard.myphone.presentation.manager

import android.content.pm.PackageManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import com.hihonor.contentcard.myphone.domain.model.MyHonorResponse
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.HnFrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import unnamed.MainThreadRunner
import unnamed.MyPhoneRefreshHelper
import unnamed.MyPhoneUseCase
import unnamed.StateHelper
import unnamed.AppContext.getContext

object BorderManager {
    /**
     * Returns the object itself, so BorderManager.instance and BorderManager refer to the same
     * singleton.
     */
    val instance: BorderManager
        get() = this

    /**
     * The use case is fetched on first use rather than when the object is initialised.
     */
    private val apiServiceLazy = lazy { MyPhoneUseCase.getInstance() }
    private fun getApiService() = apiServiceLazy.value

    /** 是否已读取过一次最新边界态 */
    var isBorderLoaded = false

    /** 荣耀国内版与 Space 的合并展示态 */
    private val honorStateLivedata = MediatorLiveData<String>()
    /**
     * A MediatorLiveData only listens to its sources while it has an active observer, so both
     * state values stay null until something observes them, for example through
     * getDistinctHonorState.
     */
    private val spaceStateLivedata = MediatorLiveData<String>()

    /** 荣耀国内版验签/版本态 */
    private val honorSignLiveData = MutableLiveData(true)
    /**
     * Because every flag starts true, the honor state reads NORMAL until a check writes false.
     */
    private val honorVersionLiveData = MutableLiveData(true)

    /** Space 验签/登录/安装/预刷/版本态 */
    private val spaceSignLiveData = MutableLiveData(true)
    private val honorLoginLiveData = MutableLiveData(true)
    private val spaceInstallLiveData = MutableLiveData(true)
    private val spacePreInstallLiveData = MutableLiveData(true)
    /**
     * getSpaceState reads the cached lazy value rather than this flag; writing the flag only
     * triggers a recompute, and allowRequestSpace reads it as a gate.
     */
    private val spaceVersionLiveData = MutableLiveData(true)

    /**
     * 荣耀Space是否已预装
     */
    private val spacePreInstallLazy = lazy {
        // True if the app is installed or the framework reports it as a recall app. The result is
        // cached for the life of the process, so a later install or uninstall does not change it.
        isMagicHomeInstalled() || HnFrameworkUtils.isRecallApp(
            getContext(), "com.hihonor.magichome"
        )
    }

    /** 荣耀Space是否已预装，首次调用时计算并缓存。 */
    fun isSpacePreInstalled(): Boolean = spacePreInstallLazy.value

    init {
        // addSource must run on the main thread, so the wiring is queued there when the object is
        // first initialised.
        MainThreadRunner.runOnMainThread { bindStateSources() }
    }

    /**
     * Each listener recomputes the whole state from all flags, so a change to any one source
     * yields a complete state string.
     */
    private fun bindStateSources() {
        honorStateLivedata.addSource(honorSignLiveData) { honorStateLivedata.value = getHonorState() }
        honorStateLivedata.addSource(honorVersionLiveData) { honorStateLivedata.value = getHonorState() }

        spaceStateLivedata.addSource(spaceSignLiveData) { spaceStateLivedata.value = getSpaceState() }
        spaceStateLivedata.addSource(honorLoginLiveData) { spaceStateLivedata.value = getSpaceState() }
        spaceStateLivedata.addSource(spaceInstallLiveData) { spaceStateLivedata.value = getSpaceState() }
        spaceStateLivedata.addSource(spacePreInstallLiveData) { spaceStateLivedata.value = getSpaceState() }
        spaceStateLivedata.addSource(spaceVersionLiveData) { spaceStateLivedata.value = getSpaceState() }
    }

    /**
     * Reads an integer meta-data entry from the phoneservice app. A missing app, missing meta-data
     * or missing key all give 0 and return false; a value of 1 or 2 returns true.
     */
    fun isHonorProviderSupported(): Boolean {
        val metaData = try {
            val pm = getContext().packageManager
            val ai = pm.getApplicationInfo("com.hihonor.phoneservice", PackageManager.GET_META_DATA)
            ai.metaData
        } catch (e: Exception) {
            Logger.e("BorderManager", "get metaData from honor fail, error=" + e)
            null
        }
        val version = metaData?.getInt("MHServiceProvider_Support", 0) ?: 0
        return version >= 1
    }

    /**
     * 检查边界条件
     */
    suspend fun loadBorderState() {
        if (isBorderLoaded) {
            return
        }
        // The flag is set before any suspending work, so a second call returns at once even while
        // the first is still loading. A failed or cancelled load resets it.
        isBorderLoaded = true
        try {
            // The checks run on the caller's dispatcher; only the LiveData writes below switch to
            // the main thread.
            val isSpaceInstalled = isSpacePreInstalled()
            val isMagicHomeInstalled = isMagicHomeInstalled()
            val smartSpaceManager = SmartSpaceManager.instance
            val isHonorSpaceSupported = smartSpaceManager.isServiceAvailable()
            val isHonorSpaceSign = smartSpaceManager.isSpaceSignFromLocal()
            val isLogin = StateHelper.instance.isLogin()
            val isHoProviderSupported = isHonorProviderSupported()
            val isHoSign = getHonorSignFromLocal()
            Logger.d(
                "BorderManager",
                "MY_PHONE loadBorderState spacePreInstall=%s, spaceInstall=%s, spaceNewVersion=%s, " +
                        "isSpaceSign=%s, isLogin=%s, isHonorNew=%s, isHonorSign=%s",
                isSpaceInstalled,
                isMagicHomeInstalled,
                isHonorSpaceSupported,
                isHonorSpaceSign,
                isLogin,
                isHoProviderSupported,
                isHoSign
            )
            // Each assignment makes an observed mediator recompute at once, so the space state is
            // recomputed up to five times in this block.
            withContext(Dispatchers.Main) {
                spacePreInstallLiveData.value = isSpaceInstalled
                spaceInstallLiveData.value = isMagicHomeInstalled
                spaceVersionLiveData.value = isHonorSpaceSupported
                spaceSignLiveData.value = isHonorSpaceSign
                honorLoginLiveData.value = isLogin
                honorSignLiveData.value = isHoSign
                honorVersionLiveData.value = isHoProviderSupported
            }
        } catch (e: Throwable) {
            // Clearing the flag lets a later call retry, and the exception still reaches the
            // caller.
            isBorderLoaded = false
            throw e
        }
    }

    /**
     * 返回荣耀国内版设备状态 枚举常量：
     * - NORMAL：正常
     * - LOW_VERSION：荣耀国内版版本过低，不满足使用条件
     * - NOT_SIGN：荣耀国内版未验签
     *
     * 版本态优先于验签态。
     */
    fun getHonorState(): String {
        // The version check wins. With the version flag false and the sign flag false, the result
        // is LOW_VERSION, not NOT_SIGN.
        return when {
            honorVersionLiveData.value == false -> "LOW_VERSION"
            honorSignLiveData.value == false -> "NOT_SIGN"
            else -> "NORMAL"
        }
    }

    /**
     * 返回荣耀Space设备状态，枚举常量：
     *
     * - NORMAL：正常
     * - LOW_VERSION：荣耀Space版本过低，不满足使用条件
     * - NOT_SIGN：荣耀Space未验签
     * - NOT_LOG:未登录
     * - NOT_INSTALL：未安装荣耀Space
     * - NOT_PRE_INSTALL：未预装荣耀Space
     *
     */
    fun getSpaceState(): String {
        // The order sets the priority: pre-install, install, version, sign, then login. Example:
        // installed, version supported, not signed and not logged in gives NOT_SIGN.
        if (!isSpacePreInstalled()) {
            return "NOT_PRE_INSTALL"
        } else if (spaceInstallLiveData.value == false) {
            return "NOT_INSTALL"
        } else if (spaceVersionLiveData.value == false) {
            return "LOW_VERSION"
        } else if (spaceSignLiveData.value == false) {
            return "NOT_SIGN"
        } else if (honorLoginLiveData.value == false) {
            return "NOT_LOG"
        }
        return "NORMAL"
    }

    /**
     * Returns false when the response is null. Otherwise it returns true unless the response
     * reports unauthorized.
     */
    suspend fun getHonorSignFromRemote(): Boolean {
        val response = getApiService().getDataFromMyHonorWithRetry(
            method = "reqMyHonorState"
        )

        val isLogin = if (response == null) {
            false
        } else {
            !response.isUnauthorized()
        }
        return isLogin
    }

    /**
     * 从我的荣耀元服务（基础数据）的本地缓存查询验签状态
     */
    private suspend fun getHonorSignFromLocal(): Boolean {
        // Uses the cached entry whose dataSource is MY_HONOR_SIDE. If there is no such entry or
        // its data is null, the method returns true.
        val dataList = getApiService().getServiceList()
        val pmsApiData = dataList.firstOrNull {
            it.dataSource == "MY_HONOR_SIDE"
        }?.data ?: return true
        try {
            val myHonorResponse: MyHonorResponse? =
                MoshiUtils.moshiBuild.adapter<MyHonorResponse>(
                    object : TypeToken<MyHonorResponse>() {}.type
                ).fromJson(pmsApiData)
            // A null parse result counts as signed, just like a parse exception below.
            if (myHonorResponse != null) {
                if (myHonorResponse.isUnauthorized()) {
                    // 未验签时重置 Space 刷新时间并清空缓存
                    MyPhoneRefreshHelper.resetSmartSpaceRefresh()
                    getApiService().clearCache()
                    return false
                }
            }
            return true
        } catch (e: Exception) {
            Logger.e(
                "BorderManager",
                "honorNotSignFromLocal error=" + e
            )
            return true
        }
    }

    fun isMagicHomeInstalled(): Boolean {
        return AppUtils.isAppInstalled(
            "com.hihonor.magichome"
        )
    }

    /**
     * StateHelper is updated at once, but the flag is posted, so the space mediator sees the new
     * login value only on a later main-loop pass. This method may be called from any thread.
     */
    fun setLoginState(isLogin: Boolean) {
        StateHelper.instance.setLogin(isLogin)
        honorLoginLiveData.postValue(isLogin)
    }

    /**
     * 是否允许请求荣耀国内版
     *
     * @return true 允许, false 不允许
     */
    suspend fun allowRequestHonor(forceRequest: Boolean): Boolean {
        // The version is re-read on every call. A false result returns before any sign check.
        val honorSupported = isHonorProviderSupported()
        withContext(Dispatchers.Main) {
            honorVersionLiveData.value = honorSupported
        }
        if (!honorSupported) {
            Logger.d(
                "BorderManager",
                "MY_PHONE allowRequestHonor, version not support"
            )
            return false
        }
        // Without forceRequest, a true sign flag skips the remote call. Since the flag starts
        // true, the first unforced call returns true without a remote check, unless
        // loadBorderState or setHonorSign has set the flag false.
        if (!forceRequest && honorSignLiveData.value == true) {
            return true
        }
        val sign = getHonorSignFromRemote()
        withContext(Dispatchers.Main) {
            honorSignLiveData.value = sign
        }
        if (!sign) {
            Logger.d("BorderManager", "MY_PHONE allowRequestHonor, honor not sign")
        }
        return sign
    }

    /**
     * 是否允许请求荣耀Space
     *
     * @return true 允许, false 不允许
     */
    suspend fun allowRequestSpace(forceRequest: Boolean): Boolean {
        // Only an explicit false blocks here. The flag starts true and only loadBorderState writes
        // it, so before loading this check passes.
        if (spacePreInstallLiveData.value == false) {
            Logger.d("BorderManager", "MY_PHONE allowRequestSpace, space not preInstall")
            return false
        }
        val isMagicHomeInstalled = isMagicHomeInstalled()
        val smartSpaceManager = SmartSpaceManager.instance
        val isHonorSpaceSupported = smartSpaceManager.isServiceAvailable()
        // Without forceRequest, a positive local sign is enough and the remote check runs only
        // when the local one is false. With forceRequest, the remote check always runs.
        val isSign = if (!forceRequest) {
            smartSpaceManager.isSpaceSignFromLocal() || smartSpaceManager.isSpaceSignFromRemote()
        } else {
            smartSpaceManager.isSpaceSignFromRemote()
        }
        val isLogin = StateHelper.instance.isLogin()

        withContext(Dispatchers.Main) {
            spaceInstallLiveData.value = isMagicHomeInstalled
            spaceVersionLiveData.value = isHonorSpaceSupported
            spaceSignLiveData.value = isSign
            honorLoginLiveData.value = isLogin
        }

        // All four checks must hold. Pre-install is not part of this because it was checked above.
        // The logged versionSupport combines the install and version results.
        val isAllow = isMagicHomeInstalled && isHonorSpaceSupported && isSign && isLogin
        Logger.d(
            "BorderManager",
            "MY_PHONE allowRequestSpace, forceRequest=%s, allow=%s, versionSupport=%s, sign=%s, login=%s",
            forceRequest, isAllow, isMagicHomeInstalled && isHonorSpaceSupported, isSign, isLogin
        )
        return isAllow
    }

    fun getHonorStateValue(): String? = honorStateLivedata.value

    /**
     * Each call wraps the mediator in a new LiveData. Repeated writes of the same string, such as
     * NORMAL then NORMAL, are not delivered again.
     */
    fun getDistinctHonorState(): LiveData<String> {
        return honorStateLivedata.distinctUntilChanged()
    }

    /**
     * Returns false while the state value is still null.
     */
    fun isHonorNormal(): Boolean {
        return getHonorStateValue() == "NORMAL"
    }

    fun getSpaceStateValue(): String? = spaceStateLivedata.value

    fun getDistinctSpaceState(): LiveData<String> {
        return spaceStateLivedata.distinctUntilChanged()
    }

    fun isSpaceNormal(): Boolean {
        return getSpaceStateValue() == "NORMAL"
    }

    /**
     * Reads the cached lazy value, not the pre-install LiveData flag.
     */
    fun isSpaceNotPreInstalled(): Boolean = !isSpacePreInstalled()

    /**
     * 设置 荣耀国内版验签状态
     */
    fun setHonorSign(isSign: Boolean) {
        // postValue applies the change later on the main thread, so a getHonorState call made
        // right after may still see the old value.
        honorSignLiveData.postValue(isSign)
    }

    /**
     * 设置 荣耀国内版版本支持状态
     */
    fun setHonorVersionSupport(isVersionSupport: Boolean) {
        // Like setHonorSign, the new value reaches the mediator asynchronously.
        honorVersionLiveData.postValue(isVersionSupport)
    }

    /**
     * 返回荣耀国内版共享设备文案展示态。
     *
     * @param scene 场景，1 对应 FIRST 文案，2 对应 SECOND 文案，其他值按 Space 状态映射
     * @param requestHonorState 荣耀国内版状态
     * @param requestSpaceState 荣耀Space状态
     */
    fun getHonorTip(
        scene: Int,
        requestHonorState: String?,
        requestSpaceState: String?
    ): String? {
        // Scenes 1 and 2 look only at the honor state; NORMAL or null gives null.
        return when (scene) {
            1 -> when (requestHonorState) {
                "NOT_SIGN" -> "HONOR_NOT_SIGN_FIRST"
                "LOW_VERSION" -> "HONOR_LOW_VERSION_FIRST"
                else -> null
            }

            2 -> when (requestHonorState) {
                "NOT_SIGN" -> "HONOR_NOT_SIGN_SECOND"
                "LOW_VERSION" -> "HONOR_LOW_VERSION_SECOND"
                else -> null
            }

            else -> mapPreInstallState(requestHonorState, requestSpaceState)
        }
    }

    /**
     * Only NOT_PRE_INSTALL falls back to the honor state, giving PHONE_USAGE_THIRD when the honor
     * state is NORMAL. The other space states ignore the honor state: NOT_SIGN gives FAMILY_EMPTY,
     * and NORMAL gives null.
     */
    private fun mapPreInstallState(requestHonorState: String?, stateFromOtherSide: String?): String? {
        return when (stateFromOtherSide) {
            "NOT_PRE_INSTALL" -> {
                if (requestHonorState == "NOT_SIGN") {
                    "HONOR_NOT_SIGN_THIRD"
                } else if (requestHonorState == "LOW_VERSION") {
                    "HONOR_LOW_VERSION_THIRD"
                } else {
                    "PHONE_USAGE_THIRD"
                }
            }

            "NOT_INSTALL" -> "SPACE_NOT_INSTALL"
            "NOT_LOG" -> "SPACE_NOT_LOGIN"
            "NOT_SIGN" -> "FAMILY_EMPTY"
            "LOW_VERSION" -> "SPACE_LOW_VERSION"
            else -> null
        }
    }
}
