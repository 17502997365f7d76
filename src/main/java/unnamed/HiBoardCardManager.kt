/*
 * Adds cards to the board and queries which cards are on it, always by calling the cardoperation
 * content provider with a method name and an optional string argument, and reading the Bundle it
 * returns. addToHiBoard is the public entry point. On the main scope it first asks whether the
 * card id is already added. If it is not, it serializes the RangeCard as HiBoardCardInfo, parses
 * that back, maps it to a Permanent and sends it as JSON on the IO dispatcher. The METHOD_ADD_CARD
 * code in the result then picks the toast and the callback value. queryAllCardStatus separately
 * returns the stored card ids.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import android.os.Bundle
import com.hihonor.hiboard.feature_card_shelf.R
import com.hihonor.intelligent.feature.cardshelf.domain.model.HiBoardCardInfo
import com.hihonor.intelligent.feature.cardshelf.domain.model.RangeCard
import com.hihonor.intelligent.feature.cardshelf.domain.model.servicemodel.Permanent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.ToastUtils
import com.hihonor.servicecore.utils.TypeToken
import com.hihonor.servicecore.utils.toJson
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Holds no state of its own, so calls share nothing but the provider and AppContext.globalContext.
 */
object HiBoardCardManager {
    /**
     * Maps the add result code to a toast: "3" shows add_failed_excess with the PERMANENT_CARD_NUM
     * number filled in, and "1" shows honorboard_permission_not_agree. Any other code, a missing
     * key or a null Bundle falls through to server_exception.
     */
    private fun showAddCardResult(result: Bundle?) {
        if (result?.getString("METHOD_ADD_CARD") == "3") {
            // Bundle.getInt gives 0 when the key is absent, so the toast would then show 0.
            val bundleNumber = result.getInt("PERMANENT_CARD_NUM")
            ToastUtils.showMessage(
                AppContext.globalContext,
                AppContext.globalContext.resources.getString(
                    R.string.add_failed_excess,
                    bundleNumber.toString()
                )
            )
        } else if (result?.getString("METHOD_ADD_CARD") == "1") {
            Logger.d(result.getString("METHOD_ADD_CARD"))
            ToastUtils.showMessage(
                AppContext.globalContext,
                AppContext.globalContext.resources.getString(R.string.honorboard_permission_not_agree)
            )
        } else {
            ToastUtils.showMessage(
                AppContext.globalContext,
                AppContext.globalContext.resources.getString(R.string.server_exception)
            )
        }
    }

    private class HiBoardCardInfoType : TypeToken<HiBoardCardInfo>()
    private class CardIdListType : TypeToken<List<String>>()

    /**
     * Parses the JSON back into HiBoardCardInfo and copies its fields into a Permanent. If parsing
     * yields null, every optional field is null and the card id becomes the empty string.
     */
    private suspend fun insertCardFromJson(detailCardInfo: String): Bundle? {
        val moshi = MoshiUtils.moshiBuild.adapter<HiBoardCardInfo>(HiBoardCardInfoType().type)
        val hiBoardCardInfo = moshi.fromJson(detailCardInfo)

        /**
         * type goes through toString on a nullable receiver, so a null type is sent as the text
         * "null", not as null.
         */
        val permanent = Permanent(
            hiBoardCardInfo?.cardId ?: "",
            hiBoardCardInfo?.serviceId,
            hiBoardCardInfo?.type.toString(),
            hiBoardCardInfo?.serviceKey,
            hiBoardCardInfo?.size,
            hiBoardCardInfo?.serviceName,
            hiBoardCardInfo?.brief,
            hiBoardCardInfo?.needLogin,
            hiBoardCardInfo?.serviceName,
            hiBoardCardInfo?.brief,
            hiBoardCardInfo?.showUrl,
            hiBoardCardInfo?.showImgUrl,
            hiBoardCardInfo?.showPackageName,
            hiBoardCardInfo?.showClassName,
            hiBoardCardInfo?.versionCode,
            hiBoardCardInfo?.pstate,
            null,
            hiBoardCardInfo?.rpkDownloadUrl,
            hiBoardCardInfo?.minPlatformVersion,
            hiBoardCardInfo?.isAllowUpdate,
            hiBoardCardInfo?.fingerPrint,
            hiBoardCardInfo?.minVersion,
            hiBoardCardInfo?.minAndroidApiLevel,
            hiBoardCardInfo?.appName,
            hiBoardCardInfo?.classifyInfo
        )

        /**
         * This is a blocking provider call. The only shown caller runs it inside
         * withContext(Dispatchers.IO).
         */
        return insertPermanentCard(permanent)
    }

    /**
     * Sends the Permanent as JSON under METHOD_ADD_CARD and returns the raw Bundle, which may be
     * null, without reading it beyond the log line.
     */
    private fun insertPermanentCard(permanent: Permanent): Bundle? {
        val prevJson = permanent.toJson()
        Logger.i("insertCardInfo cardName=${permanent.cardName} serviceName=${permanent.serviceName}size=${permanent.size}")
        val result = ProviderUtils2.callProvider(
            AppContext.globalContext,
            "content://com.hihonor.hiboard.provider.cardoperation",
            "METHOD_ADD_CARD",
            prevJson,
            null
        )
        Logger.i("insertCardInfo ${result?.getString("METHOD_ADD_CARD")}")
        return result
    }

    /**
     * Returns the added card ids from METHOD_QUERY_CARD_SET. A null Bundle, a missing cardIds key
     * and JSON null each give an empty list.
     */
    suspend fun queryAllCardStatus(): List<String> {
        val result = withContext(Dispatchers.IO) {
            ProviderUtils2.callProvider(
                AppContext.globalContext,
                "content://com.hihonor.hiboard.provider.cardoperation",
                "METHOD_QUERY_CARD_SET",
                null,
                null
            )
        }

        if (result != null) {
            val resultGet = result.getString("cardIds")
            if (resultGet != null) {
                Logger.i("ServiceInfoManager queryAllCardStatus $resultGet")
                val moshi =
                    MoshiUtils.moshiBuild.adapter<List<String>>(CardIdListType().type)
                // Moshi throws on malformed JSON, and nothing here catches it, so that error
                // reaches the caller.
                val allCards: List<String>? = moshi.fromJson(resultGet)
                return allCards ?: emptyList()
            } else {
                Logger.i("ServiceInfoManager queryAllCardStatus result = null")
                return emptyList()
            }
        } else {
            Logger.i("ServiceInfoManager queryAllCardStatus result = null")
            return emptyList()
        }
    }

    /**
     * Asks the provider on the IO dispatcher whether cardId is already added.
     */
    private suspend fun queryCardStatus(cardId: String): Boolean {
        val result = withContext(Dispatchers.IO) {
            ProviderUtils2.callProvider(
                AppContext.globalContext,
                "content://com.hihonor.hiboard.provider.cardoperation",
                "METHOD_QUERY_CARD_ADD_STATUS",
                cardId,
                null
            )
        }
        // getBoolean returns false for a missing key, and a null Bundle makes resultStatus null,
        // so both count as not added.
        val resultStatus = result?.getBoolean("METHOD_QUERY_CARD_ADD_STATUS")
        Logger.i("queryCardStatus $resultStatus")
        return resultStatus == true
    }

    /**
     * Each call starts a new MainScope, so toasts and the callback run on the main thread while
     * provider calls move to IO. callback may be null.
     */
    fun addToHiBoard(rangeCard: RangeCard, callback: ((isAlreadyAdded: Boolean) -> Unit)?) {
        MainScope().launch {
            // A RangeCard without a card is looked up with the empty string as its id.
            if (queryCardStatus(rangeCard.card?.cardId ?: "")) {
                ToastUtils.showMessage(
                    AppContext.globalContext,
                    AppContext.globalContext.resources.getString(R.string.card_already_add_to_hiboard)
                )
                // The callback receives false on this path, the same value a failed add produces.
                callback?.invoke(false)
                return@launch
            }

            // Serialization and insertion both stay on IO, because insertCardFromJson makes the
            // blocking provider call.
            val result = withContext(Dispatchers.IO) {
                val json = rangeCard.toHiBoardCardInfo().toJson(HiBoardCardInfo::class.java)
                insertCardFromJson(json)
            }

            // Only the code "0" counts as success. Every other code, including a null result, goes
            // to showAddCardResult.
            val isAlreadyAdded = result?.getString("METHOD_ADD_CARD") == "0"
            if (isAlreadyAdded) {
                ToastUtils.showMessage(
                    AppContext.globalContext,
                    AppContext.globalContext.resources.getString(R.string.already_add_to_hiboard)
                )
            } else {
                showAddCardResult(result)
            }
            // Reached on every path that tried the insert, after its toast, with true only for
            // code "0".
            callback?.invoke(isAlreadyAdded)
        }
    }
}
