/*
 * Serves cross-process calls that add a permanent card, report whether a card ID is permanent, and
 * list permanent card IDs, answering each with a Bundle. dispatchCall upper-cases the method name
 * and branches on it. For an add, it parses the JSON argument into a Permanent and runs it through
 * a four-link resolver chain against the current cards. On code "0" it stores the card and fires
 * an analytics event on a background coroutine. The two queries block the calling thread with
 * runBlocking, and unknown methods fall through to buildResultBundle.
 */
package com.hihonor.intelligent.feature.card.presentation.provider

import android.os.Bundle
import com.hihonor.intelligent.contract.card.permanent.IPermanent
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import com.hihonor.intelligent.feature.card.presentation.manager.event.PermanentEventManager
import com.hihonor.intelligent.feature.card.presentation.provider.factor.BasePermanentManagerProvider
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.JsonAdapter
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.CardKeyResolver
import unnamed.CardSetResolver
import unnamed.PermanentCardBaseResolver
import unnamed.PermanentCardResolver
import unnamed.PermanentCodeResolver
import unnamed.AnalyticsDelegate
import unnamed.EventTracker
import unnamed.PermanentManagerHolder

class PermanentManagerProvider : BasePermanentManagerProvider() {
    /**
     * Flipped on the first dispatchCall so the provider-call analytics report is sent once per
     * provider instance, not on every call.
     */
    private var loggedCall = false

    companion object {}

    override fun onCreate(): Boolean {
        Logger.d("PermanentManagerProvider:onCreate")
        return super.onCreate()
    }

    override fun dispatchCall(
        authority: String,
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle? {
        Logger.i(
            "PermanentManagerProvider",
            "PermanentManagerProvider call method = $method arg = $arg"
        )
        val callingPackage = callingPackage
        if (!loggedCall) {
            loggedCall = true
            AnalyticsDelegate.reportProviderCall(method, callingPackage, "PermanentManagerProvider")
        }
        var bundle = Bundle()
        // Locale.ENGLISH keeps the upper-casing independent of the device locale, so
        // "method_add_card" matches its branch everywhere. The bundle key written later still uses
        // the method exactly as received.
        val upperCase = method.uppercase(Locale.ENGLISH)
        when (upperCase) {
            "METHOD_ADD_CARD" -> {
                var iPermanent: Permanent? = null
                if (arg != null) {
                    // A parse failure is only logged; iPermanent stays null and the call ends in
                    // the buildResultBundle branch below.
                    try {
                        iPermanent = MoshiUtils.fromJson(arg, Permanent::class.java)
                    } catch (th: Throwable) {
                        Logger.e(
                            "PermanentManagerProvider",
                            "PermanentManagerProvider fromJson fail " + th.message
                        )
                    }
                }
                val permanentCardAndSetCards = getPermanentCardAndSetCards()
                Logger.i(
                    "PermanentManagerProvider",
                    "PermanentManagerProvider acquire permanent num " + permanentCardAndSetCards.size
                )
                if (iPermanent != null) {
                    // Each handler passes the card on to the next one; the chain yields a result code
                    val resolver: PermanentCardBaseResolver = PermanentCardResolver()
                    val checkHandler: PermanentCardBaseResolver = CardSetResolver()
                    val verifyHandler: PermanentCardBaseResolver = CardKeyResolver()
                    val finishHandler = PermanentCodeResolver()
                    resolver.setNext(checkHandler)
                    checkHandler.setNext(verifyHandler)
                    verifyHandler.setNext(finishHandler)
                    // Every group of the map is flattened into one list. The resolver chain and
                    // the tracking coroutine both see this same pre-add snapshot.
                    val list = permanentCardAndSetCards.values.flatten().toList()
                    var str = resolver.resolve(iPermanent, list)
                    Logger.i(
                        "PermanentManagerProvider", "PermanentManagerProvider add card resultCode $str"
                    )
                    // Only "0" stores the card. Tracking runs on Dispatchers.Default so the call
                    // returns without waiting for it. The count passed to addToPermanents is the
                    // number of map entries, not the flattened card count.
                    if (str == "0") {
                        val addedCard = iPermanent
                        CoroutineScope(Dispatchers.Default).launch {
                            trackAddCardEvent(addedCard, list)
                        }
                        addToPermanents(
                            permanentCardAndSetCards.size,
                            addedCard,
                            "center_server_add",
                            "server_center_add_card"
                        )
                    }
                    // Codes "5" and "4" reach the caller as "2"; for example, a resolver result of
                    // "4" puts method → "2" into the bundle.
                    if (str == "5" || str == "4") {
                        str = "2"
                    }
                    // For "3" the bundle carries the code plus the fixed value 50 under
                    // PERMANENT_CARD_NUM.
                    if (str == "3") {
                        bundle.putInt("PERMANENT_CARD_NUM", 50)
                    }
                    bundle.putString(method, str)
                } else {
                    bundle = buildResultBundle(method, bundle)
                }
                return bundle
            }

            "METHOD_QUERY_CARD_ADD_STATUS" -> {
                // runBlocking holds the calling thread until the lookup ends. A null arg skips the
                // lookup and yields the not-found response.
                val permanent = runBlocking {
                    if (arg == null) null else PermanentEventManager.instance.getCardIdPermanent(arg)
                }
                if (permanent != null) {
                    bundle.putString("cardInfo", permanent.toJson())
                    bundle.putBoolean(method, true)
                } else {
                    Logger.i(
                        "PermanentManagerProvider", "PermanentManagerProvider query card no exist"
                    )
                    // Unlike the add-card fallback, the not-found path passes true as the third
                    // argument to buildResultBundle.
                    bundle = buildResultBundle(method, bundle, true)
                }
                return bundle
            }

            "METHOD_QUERY_CARD_SET" -> {
                val cardIds = runBlocking {
                    PermanentManagerHolder.getPermanentManager().getPermanentCardIds()
                }
                // If serialization throws or returns null, "cardIds" is still written, as an empty
                // string.
                var json = ""
                try {
                    val adapter: JsonAdapter<List<String>> =
                        MoshiUtils.moshiBuild.adapter(object : TypeToken<List<String>>() {}.type)
                    val result = adapter.toJson(cardIds)
                    if (result != null) {
                        json = result
                    }
                } catch (e: Exception) {
                    Logger.e("MoshiUtils", "toJson error!$e")
                }
                bundle.putString("cardIds", json)
                return bundle
            }
        }
        return buildResultBundle(method, bundle)
    }

    /**
     * Only cards with type "1" and nativeServiceType "6" produce an event; any other card is added
     * silently.
     */
    private fun trackAddCardEvent(permanent: IPermanent, list: List<IPermanent>) {
        if (permanent.type() == "1" && permanent.nativeServiceType() == "6") {
            val map = LinkedHashMap<String, String>()
            map["card_id"] = permanent.cardId()
            map["card_name"] = permanent.cardName() ?: ""
            map["card_type"] = permanent.type()
            map["card_size"] = permanent.size()
            map["service_id"] = permanent.serviceId() ?: ""
            map["service_name"] = permanent.serviceName() ?: ""
            map["service_key"] = permanent.nativeServiceType() ?: ""
            val sizes = collectSizes(list)
            // The new card's code is appended after the existing ones, and any size other than "S"
            // (ignoring case) counts as "2". Example: existing S and M plus a new M gives [1,2,2]
            // and a sizeList of "1,2,2".
            sizes.add(if (!permanent.size().equals("S", true)) "2" else "1")
            map["sizeList"] = sizes.sorted().joinToString(",")
            EventTracker.trackEvent(0, "880502103", map)
        }
    }

    private fun collectSizes(list: List<IPermanent>): ArrayList<String> {
        val arrayList = ArrayList<String>()
        for (card in list) {
            if (card.type() == "1" && card.nativeServiceType() == "6") {
                if (card.size().equals("S", true)) {
                    arrayList.add("1")
                } else if (card.size().equals("M", true)) {
                    arrayList.add("2")
                }
            }
        }
        return arrayList
    }
}
