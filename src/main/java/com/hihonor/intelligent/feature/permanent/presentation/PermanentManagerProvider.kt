/*
 * Answers calls to the content provider for the card feature. An add request parses the card from
 * JSON in arg, then runs the current cards and the new card through a chain of check points. Code
 * "0" adds the card and tracks the add in the background, and the chain's code goes back in the
 * bundle under the method name. A status query looks the card up by id and returns its JSON.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import android.os.Bundle
import com.hihonor.intelligent.contract.permanent.IPermanent
import com.hihonor.intelligent.feature.permanent.domain.model.Permanent
import com.hihonor.intelligent.feature.permanent.presentation.provider.BasePermanentManagerProvider
import com.hihonor.servicecore.utils.LogUtils
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.kodein.di.instance
import recall.BusinessSizePoint
import recall.CheckPoint
import recall.DispositionMandatoryPoint
import com.hihonor.intelligent.contract.tracker.ITrackerManager
import recall.PermanentNumberPoint
import recall.PermanentRefreshPoint

open class PermanentManagerProvider : BasePermanentManagerProvider() {

    private val trackerManager: ITrackerManager by instance()

    companion object

    override fun dispatchCall(
        authority: String,
        method: String,
        arg: String?,
        extras: Bundle?
    ): Bundle {
        LogUtils.i("PermanentManagerProvider call method = $method arg = $arg")
        val bundle = Bundle()
        // The method name is matched case-insensitively by uppercasing it with a fixed locale.
        when (method.uppercase(Locale.ENGLISH)) {
            "METHOD_ADD_CARD" -> {
                // Missing or malformed JSON gives a null card and the result bundle from
                // buildResultBundle.
                val permanent = kotlin.runCatching {
                    arg?.let { MoshiUtils.fromJson(it, Permanent::class.java) }
                }.onFailure {
                    LogUtils.e("PermanentManagerProvider fromJson fail ${it.message}")
                }.getOrNull()
                val list = collectPermanents()
                LogUtils.i("PermanentManagerProvider acquire permanent num ${list.size}")
                if (permanent != null) {
                    val refreshPoint: CheckPoint = PermanentRefreshPoint()
                    val mandatoryPoint: CheckPoint = DispositionMandatoryPoint()
                    val sizePoint: CheckPoint = BusinessSizePoint()
                    val numberPoint = PermanentNumberPoint()
                    // The checks are linked in a fixed order (refresh, mandatory, size, number),
                    // and the result of the whole chain is read from its head.
                    refreshPoint.setNext(mandatoryPoint)
                    mandatoryPoint.setNext(sizePoint)
                    sizePoint.setNext(numberPoint)

                    var resultCode = refreshPoint.result(
                        permanent = permanent,
                        permanents = list
                    )
                    LogUtils.i("PermanentManagerProvider add card resultCode $resultCode")
                    if (resultCode == "0") {
                        // The copy is taken before addPermanent runs, so the background tracking
                        // sees the list without the new card, even if addPermanent changes list.
                        val snapshot = list.toMutableList()
                        GlobalScope.launch(Dispatchers.IO) {
                            trackPermanentAdd(
                                permanent,
                                snapshot
                            )
                        }
                        // The card is inserted at the end of the collected list.
                        addPermanent(list, list.size, permanent)
                    }
                    // Codes "5" and "4" are both reported to the caller as "2".
                    if (resultCode == "5" || resultCode == "4") {
                        resultCode = "2"
                    }
                    // For code "3", the bundle also carries PERMANENT_CARD_NUM set to 50.
                    if (resultCode == "3") {
                        bundle.putInt("PERMANENT_CARD_NUM", 50)
                    }
                    bundle.putString(method, resultCode)
                } else {
                    return buildResultBundle(method, bundle)
                }
            }

            "METHOD_QUERY_CARD_ADD_STATUS" -> {
                // Blocks the calling thread until the suspend lookup finishes; a null arg or a
                // null permanentManager gives a null card.
                val card: IPermanent? = runBlocking {
                    arg?.let { permanentManager?.getCardIdPermanent(arg) }
                }
                return if (card != null) {
                    bundle.putString("cardInfo", card.toJson())
                    bundle.putBoolean(method, true)
                    bundle
                } else {
                    LogUtils.i("PermanentManagerProvider query card no exist")
                    buildResultBundle(method, bundle, true)
                }
            }

            else -> {
                return buildResultBundle(method, bundle)
            }
        }
        return bundle
    }

    private fun trackPermanentAdd(permanent: IPermanent, list: List<IPermanent>) {
        // Only cards of type "1" with nativeServiceType "6" are tracked; all others return at
        // once.
        if (permanent.type() != "1" || permanent.nativeServiceType() != "6") return
        val sizeList = collectSizeKeys(list)
        // The new card counts as "2" whenever its size is not S, while collectSizeKeys skips sizes
        // other than S or M. For example, existing S and M cards plus a new S card give "1,1,2".
        sizeList.add(if (!permanent.size().equals("S", true)) "2" else "1")
        linkedMapOf(
            "card_id" to permanent.cardId(),
            "card_name" to (permanent.cardName() ?: ""),
            "card_type" to permanent.type(),
            "card_size" to permanent.size(),
            "service_id" to (permanent.serviceId() ?: ""),
            "service_name" to (permanent.serviceName() ?: ""),
            "service_key" to (permanent.nativeServiceType() ?: ""),
            "sizeList" to sizeList.sorted().joinToString(","),
        ).apply {
            trackerManager.trackEvent(0, "880502103", this)
        }
    }

    /**
     * Maps each card of type "1" with nativeServiceType "6" to a size key, ignoring case: S
     * becomes "1", M becomes "2", and other sizes add nothing.
     */
    private fun collectSizeKeys(permanents: List<IPermanent>): ArrayList<String> {
        val list = ArrayList<String>()
        for (permanent in permanents) {
            if (permanent.type() == "1" && permanent.nativeServiceType() == "6") {
                if (permanent.size().equals("S", true)) {
                    list.add("1")
                } else if (permanent.size().equals("M", true)) {
                    list.add("2")
                }
            }
        }
        return list
    }
}
