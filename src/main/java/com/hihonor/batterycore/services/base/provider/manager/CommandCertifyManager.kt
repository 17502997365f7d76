/*
 * Checks the package calling a content provider against a signature whitelist held by a
 * process-wide singleton, producing a CertifyResult whose code is 0 on success. Checks run in
 * order: missing calling package gives 99, no signature found gives 98, and a signature not
 * matching the whitelist entry gives 1. The first failure returns at once.
 */
package com.hihonor.batterycore.services.base.provider.manager

import android.content.ContentProvider

import com.hihonor.batterycore.services.base.provider.model.CertifyResult
import com.hihonor.batterycore.services.base.provider.utils.WhiteOrderUtils
import com.hihonor.batterycore.services.utils.L

/**
 * 请求创建端证书校验管理
 */
class CommandCertifyManager private constructor() {
    /**
     * The whitelist table is built once, on the first certification, and reused for every later
     * call.
     */
    private val whiteCache by lazy {
        WhiteOrderUtils.getWhiteOrderTable(APP_WHITE_LIST)
    }

    companion object {
        private const val TAG = "CommandCertifyManager"
        private const val APP_WHITE_LIST = "whiteList.json"
        private val manager by lazy { CommandCertifyManager() }

        fun getInstance(): CommandCertifyManager {
            return manager
        }
    }

    /**
     * 请求创建端证书校验
     */
    fun doCertifyCommand(provider: ContentProvider): CertifyResult {
        // ContentProvider.callingPackage names the app of the current incoming call.
        val packageName = provider.callingPackage
        if (packageName.isNullOrBlank()) {
            L.e("$TAG->doCertifyCommand->package name is null")
            return CertifyResult(99, "package name is null")
        }
        val sign = WhiteOrderUtils.getSignByPkg(provider.context, packageName)
        if (sign.isNullOrBlank()) {
            L.e("$TAG->doCertifyCommand->sign is null")
            return CertifyResult(98, "sign is null")
        }
        // A package with no whitelist entry passes null here, so the outcome then rests on how
        // checkSignByWhiteOrder treats null.
        val result = WhiteOrderUtils.checkSignByWhiteOrder(whiteCache[packageName], sign)
        if (!result) {
            L.e("$TAG->checkAndReturn->sign is not pass")
            return CertifyResult(1, "sign is not pass")
        }
        return CertifyResult(0)
    }


}
