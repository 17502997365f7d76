/*
 * Serves the content-provider calls through which other apps add cards to, remove cards from, or
 * query whether a card is on the minus-one screen. dispatchCall reports the first request once per
 * instance, then checks the caller with verifyAppSignAndPackage before it dispatches on the
 * uppercased method name. Add and remove parse arg as JSON into SmartSpacePermanent and run it
 * through a chain of resolvers, and they act only when the chain returns "0". Suspend lookups are
 * awaited with runBlocking, so each call returns only after they finish.
 */
package com.hihonor.intelligent.feature.card.presentation.provider

import android.os.Bundle
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.SmartSpacePermanent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.manager.event.SmartSpaceEventManager
import com.hihonor.intelligent.feature.card.presentation.provider.factor.BasePermanentManagerProvider
import com.hihonor.servicecore.utils.AppUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.runBlocking
import unnamed.AnalyticsDelegate
import unnamed.CardHelperUtils
import unnamed.CardKeyResolver
import unnamed.CardSetResolver
import unnamed.EventTrace
import unnamed.PermanentCardResolver
import unnamed.PermanentCodeResolver
import unnamed.PermanentOperateManager
import unnamed.SignWhitelist
import java.util.Locale

/**
 * 三方卡片常驻ContentProvider
 */
class TripartitePermanentManagerProvider : BasePermanentManagerProvider() {

    /**
     * Set on the first call and never reset, so only one analytics report is sent per provider
     * instance, whatever the method or caller.
     */
    private var statsReported = false

    /**
     * 第三方使用call的方式操作负一屏卡片
     */
    override fun dispatchCall(authority: String, method: String, arg: String?, extras: Bundle?): Bundle? {
        val className = "TripartitePermanentManagerProvider"
        Logger.i(className, "$className call method = %s arg = %s packageName = %s", method, arg, callingPackage)
        val packageName = callingPackage
        //上报常驻卡片请求
        if (!statsReported) {
            statsReported = true
            //统计数据去掉authority
            AnalyticsDelegate.reportProviderCall(method, packageName, className)
        }
        // Declared var because the invalid-input branches replace it with the bundle returned by
        // buildResultBundle instead of filling it.
        var result = Bundle()
        // A caller that fails verification gets its reply before any method branch runs, so
        // nothing is added, removed or queried.
        if (!verifyAppSignAndPackage(AppUtils.getSign(callingPackage), callingPackage)) {
            Logger.i(className, "TripartitePermanentManagerProvider calling sign or package verify error")
            return buildResultBundle(method, result)
        }
        // Locale.ENGLISH keeps the match independent of the device locale, so
        // "method_direct_add_card" selects the add branch.
        val typeEnum = method.uppercase(Locale.ENGLISH)
        when (typeEnum) {
            "METHOD_DIRECT_ADD_CARD" -> {
                // A null arg or malformed JSON gives null here rather than an exception, which
                // leads to the invalid-result bundle below.
                var smartSpaceAddPermanent = arg?.let {
                    try {
                        MoshiUtils.fromJson(it, SmartSpacePermanent::class.java)
                    } catch (e: Throwable) {
                        Logger.e(className, "$className fromJson fail ${e.message}")
                        null
                    }
                }
                // The map values are lists, so they are flattened into one list before the
                // resolvers see them.
                val permanentMap = getPermanentCardAndSetCards()
                Logger.i(className, "$className acquire permanent num ${permanentMap.size}")
                if (smartSpaceAddPermanent != null) {
                    val cardResolver = PermanentCardResolver()
                    val cardSetResolver = CardSetResolver()
                    val cardKeyResolver = CardKeyResolver()
                    val permanentCodeResolver = PermanentCodeResolver()
                    // The links are set before resolve is called on cardResolver, which starts the
                    // chain; the remove branch builds the same chain without CardSetResolver.
                    cardResolver.setNext(cardSetResolver)
                    cardSetResolver.setNext(cardKeyResolver)
                    cardKeyResolver.setNext(permanentCodeResolver)
                    val resultCode = cardResolver
                        .resolve(smartSpaceAddPermanent, permanentMap.values.flatten().toList())
                    Logger.i(className, "$className direct add card detect $resultCode")
                    //判断如果是可以安全添加的卡片，触发添加动作
                    if (resultCode == "0") {
                        // The as? cast gives null when the looked-up value is not a Permanent,
                        // which sends control to the save branch.
                        val permanent = runBlocking {
                            SmartSpaceEventManager.instance.getPermanent(smartSpaceAddPermanent.className())
                        } as? Permanent
                        if (permanent != null) {
                            //为什么是小于0具体参考addToPermanents方法
                            addToPermanents(
                                -1,
                                permanent,
                                "smart_space_add",
                                "smart_space_add_card"
                            )
                        } else {
                            //表示没有找到对象的卡片信息，则需要保存卡片
                            smartSpaceAddPermanent.operateDesc = "smart_space_add"
                            // The parsed record is stored, and code "6" is returned early, so the
                            // resolver's "0" is never put in the bundle.
                            SmartSpaceEventManager.instance.saveSmartSpacePermanents(arrayListOf(smartSpaceAddPermanent))
                            result.putString(method, "6")
                            return result
                        }
                    } else if (resultCode == "3") {
                        // Only code "3" carries this extra count; the code itself is still stored
                        // on the next line.
                        result.putInt("PERMANENT_CARD_NUM", 50)
                    }
                    // Each code other than the save case comes back unchanged under the method
                    // name as key.
                    result.putString(method, resultCode)
                } else {
                    //为空直接返回无效错误
                    result = buildResultBundle(method, result)
                }
            }
            "METHOD_DIRECT_REMOVE_CARD" -> {
                // Parsing and its failure handling match the add branch.
                val smartSpaceRemovePermanent = arg?.let {
                    try {
                        MoshiUtils.fromJson(it, SmartSpacePermanent::class.java)
                    } catch (e: Throwable) {
                        Logger.e(className, "$className fromJson fail ${e.message}")
                        null
                    }
                }
                val permanentMap = getPermanentCardAndSetCards()
                Logger.i(className, "$className acquire permanent num ${permanentMap.size}")
                // Smart-space records are read before arg is checked, so an unparsable request
                // still does both lookups.
                val smartSpacePermanents = runBlocking {
                    SmartSpaceEventManager.instance.getSmartSpacePermanents()
                }
                Logger.i(className, "$className acquire smart space permanent num ${smartSpacePermanents.size}")
                if (smartSpaceRemovePermanent != null) {
                    val cardResolver = PermanentCardResolver()
                    val cardKeyResolver = CardKeyResolver()
                    val permanentCodeResolver = PermanentCodeResolver()
                    cardResolver.setNext(cardKeyResolver)
                    cardKeyResolver.setNext(permanentCodeResolver)
                    val resultCode = cardResolver
                        .resolve(
                            smartSpaceRemovePermanent,
                            permanentMap.values.flatten().toList(),
                            smartSpacePermanents
                        )
                    Logger.i(className, "$className direct remove card detect $resultCode")
                    //判断如果是可以安全移除的卡片，触发移除动作
                    if (resultCode == "0") {
                        // The filter matches each stored card whose className equals the request's
                        // widgetClassName, so duplicates of that class are all deleted together.
                        if (CardHelperUtils.containsSamePermanentCard(smartSpaceRemovePermanent, permanentMap.values.flatten().toList())) {
                            PermanentOperateManager.getInstance().deleteCards(
                                "smart_space_delete_card",
                                "smart_space_card_delete",
                                permanentMap.values.flatten().filter { it.className() == smartSpaceRemovePermanent.widgetClassName }
                            )
                        }
                        //移除智慧中心也存在的卡片信息
                        if (CardHelperUtils.containsSameClass(smartSpaceRemovePermanent, smartSpacePermanents)) {
                            // Runs whether or not the permanent-card deletion above ran, so a card
                            // present in both stores is removed from both.
                            SmartSpaceEventManager.instance.deleteSmartSpacePermanent(smartSpaceRemovePermanent.widgetClassName)
                        }
                    }
                    result.putString(method, resultCode)
                } else {
                    //为空直接返回无效错误
                    result = buildResultBundle(method, result)
                }
            }
            "METHOD_QUERY_CARD_ADD_STATUS" -> {
                // A null arg skips the lookup and yields null, which is reported like a card that
                // is not found.
                val permanent = runBlocking {
                    arg?.let {
                        PermanentEventManager.instance.getClassNamePermanent(it)
                    }
                }
                if (permanent != null) {
                    result.putBoolean(method, true)
                } else {
                    // The extra true argument marks the not-found reply, unlike the invalid-method
                    // reply in the else branch.
                    result = buildResultBundle(method, result, true)
                }
            }
            else -> {
                //其他无效操作，统一异常占位
                result = buildResultBundle(method, result)
            }
        }
        return result
    }

    /**
     * 校验包名签名
     */
    @Throws(InterruptedException::class)
    fun verifyAppSignAndPackage(sign: String?, callingPackage: String?): Boolean {
        // A missing signature or package name fails at once, before any stored record or whitelist
        // is consulted.
        if (sign.isNullOrEmpty() || callingPackage.isNullOrEmpty()) {
            Logger.i("TripartitePermanentManagerProvider", "TripartitePermanentManagerProvider verifyAppSign sign or callingPackage no exist")
            return false
        }
        //判断本地是否存在对应包名的包名+签名
        //存在且相等才认为校验通过
        val permanents = runBlocking {
            // Only records stored under the calling package's key are compared.
            SmartSpaceEventManager.instance.getPermanentsByKey(callingPackage)
        }
        var isExistSignPackage = false
        // The predicate also sets isExistSignPackage whenever a record's package matches (ignoring
        // case) and has a fingerprint, even if the signature differs; for a record with
        // fingerprint "AB" and caller sign "CD", the flag becomes true while the result stays
        // null.
        val packagePermanent = permanents?.firstOrNull {
            val packageName = it.packageName()
            val fingerPrint = it.fingerPrint()
            //卡片包名已存在
            if (!packageName.isNullOrEmpty() && !fingerPrint.isNullOrEmpty() && packageName.equals(callingPackage, ignoreCase = true)
            ) {
                //签名包名和生成签名数据一致
                val isSameSign = sign.equals(fingerPrint, ignoreCase = true)
                isExistSignPackage = true
                isSameSign
            } else {
                false
            }
        }
        Logger.i("TripartitePermanentManagerProvider",
            "TripartitePermanentManagerProvider verifyAppSignAndPackage permanent $packagePermanent, isExistSignPackage $isExistSignPackage")
        //真实存在对应的签名
        if (packagePermanent != null) {
            // A stored record with the same package and a matching fingerprint (ignoring case) is
            // enough to pass.
            return true
        } else if (!isExistSignPackage && SignWhitelist.whitelist.containsKey(callingPackage)) {
            //未校验通过，在白名单中也存在
            //白名单校验
            val whiteListSigns = SignWhitelist.whitelist[callingPackage]?.split("|")
            // Whitelist entries are split on "|" and compared with the uppercased sign, so an
            // entry "AA|BB" accepts the sign "bb", while lowercase entries never match.
            if (whiteListSigns != null) {
                return whiteListSigns.contains(sign.uppercase(Locale.ENGLISH))
            }
        }
        // Reached when a record for the package exists but its signature differs, since the
        // whitelist is then skipped, and when the package has no whitelist entry.
        return false
    }

    override fun onCreate(): Boolean {
        // The event is logged before the base class initialises.
        EventTrace.logEvent(Logger.Companion, 0, "TripartitePermanentManagerProvider:onCreate")
        return super.onCreate()
    }

    companion object
}
