package com.hihonor.intelligent.feature.permanent.presentation

import android.os.Bundle
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent
import com.hihonor.intelligent.feature.permanent.domain.model.SmartSpacePermanent
import com.hihonor.intelligent.feature.permanent.presentation.provider.BasePermanentManagerProvider
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.runBlocking
import recall.OperationPredicate
import recall.PermanentDetectChain
import recall.StorePermanentVerifySpaceNumDetecter
import recall.ThreadExecutor
import recall.VerifySmartSpacePermanentParamsDetecter
import recall.VerifyStorePermanentParamsDetecter
import java.util.Locale

/**
 * 第三方常驻内容contentProvider
 */
class TripartitePermanentManagerProvider : BasePermanentManagerProvider() {

    /**
     * Returns true only when the caller's signature matches a fingerprint stored for its package,
     * checked case-insensitively. For example, a stored entry for "com.x" with fingerprint "AB"
     * and sign "ab" returns true. If the only stored fingerprint for "com.x" were "CD", the
     * package is known but unmatched, so the result is false and loadSignMessages is never
     * consulted. Null or empty input is rejected before any lookup.
     */
    fun verifyAppSignAndPackage(sign: String?, callingPackage: String?): Boolean {
        if (sign.isNullOrEmpty() || callingPackage.isNullOrEmpty()) {
            LogUtils.i("TripartitePermanentManagerProvider verifyAppSign sign or callingPackage no exist")
            return false
        }
        var isExistSignPackage = false
        // runBlocking suspends the calling thread until the lookup finishes. A null manager or an
        // empty list both leave expectPermanment null.
        val expectPermanment = runBlocking {
            getPermanentManager2()?.getShowPackageNamePermanent(callingPackage)
        }?.firstOrNull {
            val packageName = it.packageName()
            val fingerprint = it.fingerPrint()
            if (packageName.isNullOrEmpty().not() && fingerprint.isNullOrEmpty().not()
                && packageName.equals(callingPackage, true)
            ) {
                // The flag is set for every entry with this package and a non-empty fingerprint
                // that is examined, even if the signature then fails. Because of this, a
                // mismatched stored signature blocks the fallback list below.
                isExistSignPackage = true
                sign.equals(fingerprint, true)
            } else {
                false
            }
        }
        LogUtils.i("TripartitePermanentManagerProvider verifyAppSignAndPackage permanent $expectPermanment, isExistSignPackage $isExistSignPackage")
        if (expectPermanment == null) {
            if (isExistSignPackage) {
                return false
            } else {
                // Turning an empty list into null makes the chain below evaluate to false, so an
                // empty fallback list never authorizes a caller.
                val signMessages = loadSignMessages().ifEmpty {
                    null
                }
                return signMessages?.firstOrNull {
                    callingPackage.equals(it.packageName, true) && sign.equals(
                        it.signMessage,
                        true
                    )
                } != null
            }
        } else {
            return true
        }
    }

    /**
     * Every call first passes the signature gate. It is then routed by the upper-cased method
     * name. Any call that fails the gate or names no known method gets the bundle from
     * buildResultBundle(method, result).
     */
    override fun dispatchCall(
        authority: String, method: String, arg: String?, extras: Bundle?
    ): Bundle {
        LogUtils.i(
            "TripartitePermanentManagerProvider call method = %s arg = %s packageName = %s",
            method, arg, callingPackage
        )
        var result = Bundle()

        // 1. 签名校验
        val sign = AppUtils.getSign(callingPackage)
        if (verifyAppSignAndPackage(sign, callingPackage).not()) {
            LogUtils.i("TripartitePermanentManagerProvider calling sign or package verify error")
            return buildResultBundle(method, result)
        }
        // A fixed English locale keeps upper-casing stable, so device locales with special casing
        // rules cannot change the method name before it is compared.
        when (method.uppercase(Locale.ENGLISH)) {
            METHOD_QUERY_CARD_ADD_STATUS -> {
                // A null arg skips the lookup, so it follows the same path as an unknown class
                // name: buildResultBundle is called with the extra true flag.
                val permanent = runBlocking {
                    arg?.let { className ->
                        getPermanentManager2()?.getClassNamePermanent(className)
                    }
                }
                if (permanent != null) {
                    result.putBoolean(method, true)
                } else {
                    result = buildResultBundle(method, result, true)
                }

                return result
            }

            METHOD_DIRECT_ADD_CARD -> {
                // Malformed JSON is caught and treated like a missing arg. The caller then
                // receives the buildResultBundle result rather than an exception.
                val inputPermanent = try {
                    arg?.let {
                        MoshiUtils.fromJson(
                            arg,
                            SmartSpacePermanent::class.java
                        )
                    }
                } catch (e: Throwable) {
                    LogUtils.e("TripartitePermanentManagerProvider fromJson fail ${e.message}")
                    null
                }
                val permanents = collectPermanents()
                LogUtils.i("TripartitePermanentManagerProvider acquire permanent num ${permanents.size}")
                if (inputPermanent != null) {
                    // The detectors run in a fixed order: space count, then store parameters, then
                    // smart-space parameters. The first detector's status is checked before the
                    // later parameter checks.
                    val addOperation = PermanentDetectChain()
                    val spaceNumDetecter = StorePermanentVerifySpaceNumDetecter()
                    val storeParamsDetecter = VerifyStorePermanentParamsDetecter()
                    val smartSpaceParamsDetecter = VerifySmartSpacePermanentParamsDetecter()
                    addOperation.setNext(spaceNumDetecter)
                    spaceNumDetecter.setNext(storeParamsDetecter)
                    storeParamsDetecter.setNext(smartSpaceParamsDetecter)
                    val detectStatus = addOperation.detect(
                        inputPermanent, permanents
                    )
                    LogUtils.i("TripartitePermanentManagerProvider direct add card detect $detectStatus")
                    var optimization = detectStatus
                    // Only status "0" leads to a write. When no smart-space entry exists for this
                    // class name, a new one is saved and the reported status becomes "6".
                    // Otherwise the existing entry is passed to addPermanent at index -1 and "0"
                    // is returned unchanged.
                    if (detectStatus == "0") {
                        val realNamePermanent = runBlocking {
                            getPermanentManager2()?.getShowClassNameSmartPermanent(inputPermanent.className())
                        }
                        if (realNamePermanent == null) {
                            // 新增
                            inputPermanent.setOperateDesc("add")
                            val saveList = arrayListOf(inputPermanent)
                            getPermanentManager2()?.saveSmartSpacePermanents(saveList)
                            optimization = "6"
                        } else {
                            addPermanent(permanents, -1, realNamePermanent as Permanent)
                        }
                    }
                    // Status "3" also returns PERMANENT_CARD_NUM with the value 50 next to the
                    // status string.
                    if (detectStatus == "3") {
                        result.putInt("PERMANENT_CARD_NUM", 50)
                    }
                    // optimization carries the detector status, except in the new-entry case,
                    // where it carries "6".
                    result.putString(method, optimization)
                } else {
                    result = buildResultBundle(method, result)
                }
                return result
            }

            METHOD_DIRECT_REMOVE_CARD -> {
                val inputPermanent = try {
                    arg?.let {
                        MoshiUtils.fromJson(
                            arg,
                            SmartSpacePermanent::class.java
                        )
                    }
                } catch (e: Throwable) {
                    LogUtils.e("TripartitePermanentManagerProvider fromJson fail ${e.message}")
                    null
                }
                val permanents = collectPermanents()
                LogUtils.i("TripartitePermanentManagerProvider acquire permanent num ${permanents.size}")
                // A null manager yields an empty list, so the smart-space match below cannot
                // succeed and only the regular list can be changed.
                val smartPermanents =
                    (runBlocking { getPermanentManager2()?.getSmartSpacePermanents() } ?: arrayListOf())
                LogUtils.i("TripartitePermanentManagerProvider acquire smart space permanent num ${smartPermanents.size}")
                if (inputPermanent != null) {
                    // Removal skips the space-count detector and passes both lists to detect, so
                    // only the parameter checks decide the status.
                    val removeOperation = PermanentDetectChain()
                    val storeParamsDetecter = VerifyStorePermanentParamsDetecter()
                    removeOperation.setNext(storeParamsDetecter)
                    storeParamsDetecter.setNext(VerifySmartSpacePermanentParamsDetecter())
                    val detectStatus =
                        removeOperation.detect(
                            inputPermanent, permanents, smartPermanents
                        )
                    LogUtils.i("TripartitePermanentManagerProvider direct remove card detect $detectStatus")
                    if (detectStatus == "0") {
                        if (OperationPredicate.isPermanentMatched(inputPermanent, permanents)) {
                            // the last matching entry decides the index
                            var index = -1
                            for (curPermanent in permanents) {
                                if (curPermanent.className() == inputPermanent.widgetClassName) {
                                    index = permanents.indexOf(curPermanent)
                                }
                            }
                            if (-1 != index) {
                                // removeAt mutates the shared list before the refresh. The refresh
                                // therefore gets the remaining entries and the removed one
                                // separately. It runs on ThreadExecutor, so the call returns
                                // before it finishes.
                                val removePermanent = permanents.removeAt(index)
                                // 刷新卡片使数据生效
                                ThreadExecutor.execute {
                                    getPermanentManager2()?.refreshPermanents(
                                        permanents,
                                        arrayListOf<IPermanent>(removePermanent),
                                        "delete",
                                        false
                                    )
                                }
                            }
                        }
                        // This check is independent of the one above. One request can remove the
                        // card from the regular list and delete its smart-space record together.
                        if (OperationPredicate.isSmartSpacePermanentMatched(inputPermanent, smartPermanents)) {
                            // 删除操作
                            val className = inputPermanent.widgetClassName
                            // A null widget class name skips the deletion silently, even though
                            // the match check passed.
                            if (className != null) {
                                getPermanentManager2()?.deleteSmartSpacePermanent(className)
                            }
                        }
                    }
                    // The detector status is returned as is, whether or not either list actually
                    // contained the card.
                    result.putString(method, detectStatus)
                } else {
                    result = buildResultBundle(method, result)
                }
                return result
            }
        }

        // Reached only by method names that match none of the three constants.
        return buildResultBundle(method, result)
    }

    companion object {
        /**
         * These constants are compared against the upper-cased method, so callers may send the
         * names in any letter case.
         */
        private const val METHOD_QUERY_CARD_ADD_STATUS = "METHOD_QUERY_CARD_ADD_STATUS"
        private const val METHOD_DIRECT_ADD_CARD = "METHOD_DIRECT_ADD_CARD"
        private const val METHOD_DIRECT_REMOVE_CARD = "METHOD_DIRECT_REMOVE_CARD"
    }
}
