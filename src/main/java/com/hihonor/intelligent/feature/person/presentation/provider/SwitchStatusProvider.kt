/*
 * Answers switch-status requests from other apps through ContentProvider.call; the table-style
 * entry points do nothing. onCreate registers a settings observer whose callback keeps the
 * childMode flag current. call then checks the caller's package and signature against a whitelist,
 * the country restriction, and child or teen state before reading the requested switch. The
 * recommend and improve results are mirrored into settings as 1 or 0, and the agreement state is
 * stored only when no value exists yet.
 */
package com.hihonor.intelligent.feature.person.presentation.provider

import android.content.ContentProvider
import android.content.ContentResolver
import android.content.ContentValues
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Bundle

import com.hihonor.servicecore.utils.Logger

import java.security.MessageDigest

import unnamed.AccountFacade
import unnamed.AnalyticsDelegate
import unnamed.AppContext
import unnamed.ClosePolicy
import unnamed.SettingsSecureObserver2
import unnamed.SignWhitelist
import unnamed.SwitchFacade
import unnamed.SwitchSettingsHelper
import unnamed.logEvent

class SwitchStatusProvider : ContentProvider() {

    /**
     * Set only by SettingObserver when the watched setting changes; while true, call returns
     * result 6, just as it does for the account's child and teen states.
     */
    private var childMode = false

    companion object {
        private const val TAG = "SwitchStatusProvider"
        private const val SETTING_CHILD_MODE = "childmode_status"
    }

    /**
     * Assigned once in onCreate and kept for the provider's lifetime.
     */
    private var settingObserver: SettingsSecureObserver2<Int>? = null

    /**
     * 是否已上报过调用
     */
    private var statusReported = false

    /**
     * Each byte becomes two uppercase hex digits: -1 becomes 255 after adding 256 and gives "FF",
     * and 10 gets a leading zero and gives "0A". An empty array yields an empty string.
     */
    private fun bytesToHex(bytes: ByteArray): String {
        val md5str = StringBuffer()
        var digital: Int

        for (i in bytes.indices) {
            digital = bytes[i].toInt()
            if (digital < 0) {
                digital += 256
            }
            if (digital < 16) {
                md5str.append("0")
            }
            md5str.append(Integer.toHexString(digital))
        }

        return md5str.toString().uppercase()
    }

    /**
     * Hashes only the first signing certificate of the package with SHA-256 and passes the 32
     * digest bytes to bytesToHex, giving 64 hex characters. Returns null when the package name or
     * the package manager is null. call compares the result with the whitelist entry.
     */
    private fun getSignatureHash(callingPackage: String?): String? {
        val pm = AppContext.getGlobalContext().packageManager
        var sigHash: String? = null
        if (pm != null && callingPackage != null) {
            val info = pm.getPackageInfo(callingPackage, PackageManager.GET_SIGNATURES)
            val signature = info.signatures[0]
            val cert = signature.toByteArray()
            val md = MessageDigest.getInstance("SHA256")
            val publicKey = md.digest(cert)
            sigHash = bytesToHex(publicKey)
        }
        return sigHash
    }

    /**
     * The observer is registered here so childMode is tracked before any call arrives; returning
     * true reports successful creation.
     */
    override fun onCreate(): Boolean {
        Logger.logEvent(0, "SwitchStatusProvider:onCreate")

        Logger.i(TAG, "SwitchStatusProvider :  onCreate")

        val observer = SettingObserver(
            this,
            AppContext.getGlobalContext().contentResolver
        )
        this.settingObserver = observer
        observer.register(SETTING_CHILD_MODE, 1, 0)

        return true
    }

    /**
     * No table access is offered: query, getType and insert return null, and delete and update
     * report zero rows, so callers must use call.
     */
    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(
        uri: Uri,
        values: ContentValues?,
        selection: String?,
        selectionArgs: Array<out String>?
    ): Int {
        return 0
    }

    /**
     * @param authority 应用的唯一标识，避免与其他应用重复
     * @param method 调用应用中此 ContentProvider 的某个方法
     * @param arg 可选参数，用于传递额外的字符串数据
     * @param extras 可选参数，用于传递更复杂的数据
     * @return 返回一个包含切换开关状态的 Bundle 对象
     */
    override fun call(authority: String, method: String, arg: String?, extras: Bundle?): Bundle {
        // The checks run in a fixed order, and the first failure returns a bundle holding only
        // result. The method name is matched only after every check passes.
        Logger.i(TAG, "SwitchStatusProvider : method = $method")
        //获取调用方包名
        val callingPackage = this.callingPackage
        //首次调用时上报一次
        if (!statusReported) {
            // The flag is set before reporting, so only the first call on this provider instance
            // reports, even if that call then fails a check.
            statusReported = true
            AnalyticsDelegate.reportProviderCall(
                method,
                callingPackage,
                "SwitchStatusProvider"
            )
        }

        // A single bundle is filled and returned on every path.
        val switchBundle = Bundle()

        //检验调用方是否在信息签名服务白名单
        if (!SignWhitelist.whitelist.containsKey(callingPackage)) {
            Logger.i(TAG, "SwitchStatusProvider calling package name error")
            // 设置错误字段，包名不合法
            switchBundle.putInt("result", 8)
            return switchBundle
        }

        //检验调用方包名签名是否合法
        if (!SignWhitelist.whitelist[callingPackage]
                .equals(getSignatureHash(callingPackage))
        ) {
            // Reached when the stored hash differs from getSignatureHash, which includes the case
            // where that method returns null for a whitelisted name.
            Logger.i(TAG, "SwitchStatusProvider calling package sign error")
            // 设置错误字段，证书验签失败
            switchBundle.putInt("result", 8)
            return switchBundle
        }

        //检验是不是国家限制地版本
        if (AccountFacade.instance.isCountryRestricted()) {
            Logger.i(TAG, "SwitchStatusProvider is CountryRestricted error")
            // 设置错误字段，不满足特性条件
            switchBundle.putInt("result", 7)
            return switchBundle
        }

        //检验是否是儿童或青少年模式
        if (AccountFacade.instance.isChild(true) || AccountFacade.instance.isTeenager(true) || childMode) {
            Logger.i(TAG, "SwitchStatusProvider is isChild or Teenage error")
            switchBundle.putInt("result", 6)
            return switchBundle
        }

        Logger.i(TAG, "SwitchStatusProvider : querySignStatus = ${ClosePolicy.querySignStatus()}")
        // Only these three method names are handled. Any other name passes every check and returns
        // the empty bundle.
        when (method) {
            "getRecommendSwitch" -> {
                /** checkStatus=false，表示用户未签署增益服务协议 **/
                if (!ClosePolicy.querySignStatus()) {
                    switchBundle.putBoolean("switch_state", false)
                    switchBundle.putInt("result", 3)
                    // When the agreement is unsigned, the agreement state is stored instead of the
                    // switch value.
                    savePolicyStatus()
                    return switchBundle
                }

                /** 读取缓存的智能推荐开关值 **/
                val status = SwitchFacade.getCachedSwitchValue("hiboard_recommendationSwitch") != "off"

                // Any cached value other than exactly "off", including null, counts as on. For
                // example, "on" gives true and "off" gives false.
                switchBundle.putBoolean("switch_state", status)
                switchBundle.putInt("result", 100)
                // The state is mirrored into settings as 1 or 0 under hiboard.recommend.status.
                saveSwitchStatus("hiboard.recommend.status", status)
                Logger.i(TAG, "SwitchStatusProvider : getRecommendSwitch = $status")
            }
            "getImproveSwitch" -> {
                /** checkStatus=false，表示用户未签署增益服务协议 **/
                if (!ClosePolicy.querySignStatus()) {
                    switchBundle.putBoolean("switch_state", false)
                    switchBundle.putInt("result", 3)
                    savePolicyStatus()
                    return switchBundle
                }

                /** 读取缓存的改善开关值 **/
                val status = SwitchFacade.getCachedSwitchValue("nosBetterSwitch") != "off"

                // This uses the same rule as the recommend branch, but reads nosBetterSwitch and
                // writes hiboard.improve.status.
                switchBundle.putBoolean("switch_state", status)
                switchBundle.putInt("result", 100)
                saveSwitchStatus("hiboard.improve.status", status)
                Logger.i(TAG, "SwitchStatusProvider : getImproveSwitch = $status")
            }
            "getAgreementSwitch" -> {
                /** checkStatus=false，表示用户未签署增益服务协议 **/
                if (ClosePolicy.querySignStatus()) {
                    // result is 100 whether or not the agreement is signed; only switch_state
                    // follows querySignStatus.
                    switchBundle.putBoolean("switch_state", true)
                    switchBundle.putInt("result", 100)
                } else {
                    switchBundle.putBoolean("switch_state", false)
                    switchBundle.putInt("result", 100)
                }
                // The policy value is written only if it is absent, so a later change in the
                // signing state is not recorded by this call.
                savePolicyStatus()
            }
        }
        return switchBundle
    }

    /**
     *  将开关状态写入设置，开为 1，关为 0
     */
    private fun saveSwitchStatus(column: String, status: Boolean) {
        // The two branches cover both Boolean values, so each call writes exactly once: 1 for true
        // and 0 for false.
        if (status) {
            SwitchSettingsHelper.setSwitchValue(
                AppContext.getApplication(),
                column,
                1
            )
        } else if (!status) {
            SwitchSettingsHelper.setSwitchValue(
                AppContext.getApplication(),
                column,
                0
            )
        }
    }

    //将协议状态写入设置
    private fun savePolicyStatus() {
        // A null read means the key was never written. Once a value exists, this method leaves it
        // untouched, so the first recorded agreement state persists.
        val policyStatus = SwitchSettingsHelper.getSwitchValue(
            AppContext.getGlobalContext(), "hiboard.policy.status"
        )
        //尚未写入过时，写入当前协议签署状态
        if (policyStatus == null) {
            saveSwitchStatus("hiboard.policy.status", ClosePolicy.querySignStatus())
        }
    }

    /**
     * Holds the provider so a change to childmode_status, registered in onCreate, can update its
     * childMode field.
     */
    private class SettingObserver(
        private val provider: SwitchStatusProvider,
        resolver: ContentResolver
    ) : SettingsSecureObserver2<Int>(resolver) {

        override fun onValueChanged(value: Boolean) {
            Logger.i(TAG, "onSettingChanged : $value")
            // The latest callback value replaces childMode directly, so the next call sees it.
            provider.childMode = value
        }
    }
}
