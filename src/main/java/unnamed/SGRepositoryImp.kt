/*
 * Implements card feedback and booth-card fetching on top of the manager returned by
 * YoyoCardManagerHolder. Each method builds a one-element request list from the card info or id
 * list. It passes that list to the manager with a callback, then suspends until the callback
 * resumes the coroutine. deleteCard reports success only for code 100. exposeCardToSdk only logs
 * the code. getBoothCards returns the response's resource list.
 */
package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import com.hihonor.assistant.cardmgrsdk.model.PromoteResponse
import com.hihonor.assistant.cardmgrsdk.model.promote.BoothConfig
import com.hihonor.assistant.cardmgrsdk.model.promote.BoothResourceInfo
import com.hihonor.assistant.cardmgrsdk.model.promote.FeedbackOpParams
import com.hihonor.assistant.cardmgrsdk.model.promote.SceneFeedbackParams
import kotlin.coroutines.suspendCoroutine

class SGRepositoryImp : CardFeedbackRepository {

    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun deleteCard(h: SceneCardInfo2): Boolean {
        val req: MutableList<SceneFeedbackParams> = ArrayList()
        // The card id, client id and scene number come from the card info's cardLayout, cardSource
        // and bgUrl, in that order.
        val param = SceneFeedbackParams.Builder()
            .setCardId(h.cardLayout)
            .setClientId(h.cardSource)
            .setSceneNo(h.bgUrl)
            .setFeedbackType("card_operator")

        val reason = h.feedbackReason
        //直接提交，sdk通过callback返回结果
        val commonParams: MutableMap<String, Any> = LinkedHashMap()
        commonParams["removeReason"] = reason

        // feedbackOn is sent as the string "1", and any other state as "0".
        if (h.feedbackOn) {
            commonParams["neverShowAgain"] = "1"
        } else {
            commonParams["neverShowAgain"] = "0"
        }
        param.setCommonParams(commonParams)
        val action = FeedbackOpParams.Builder().setOpType("card_op_remove").build()
        param.setFeedbackParam(action)
        req.add(param.build())

        val code = suspendCoroutine<Int> { cont ->
            YoyoCardManagerHolder.getManager().sendPromoteCardFeedBack(req, DeleteCardCallback<Int>(cont))
        }
        // Only code 100 counts as success; a null or non-Int callback value arrives as 0 and gives
        // false.
        return code == 100
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun exposeCardToSdk(s: String, l: Long?, h: SceneCardInfo2) {
        val req: MutableList<SceneFeedbackParams> = ArrayList()
        val param = SceneFeedbackParams.Builder()
        param.setCardId(h.cardLayout)
        param.setClientId(h.cardSource)
        param.setSceneNo(h.bgUrl)
        // An event type of "1" is sent as a click, and any other value, e.g. "0", as an exposure.
        val opType = if (s == "1") "card_op_click" else "card_op_exposure"
        // A null duration is sent as 0.
        val action = FeedbackOpParams.Builder()
            .setOpType(opType)
            .setExposureDuration(l ?: 0)
            .build()
        param.setFeedbackType("card_operator")
        param.setFeedbackParam(action)
        req.add(param.build())
        HiBoardSceneLogger.debugData("expose to sdk eventType:${opType}, exposeTime:${l}")
        val code = suspendCoroutine<Int> { cont ->
            YoyoCardManagerHolder.getManager().sendPromoteCardFeedBack(req, ExposeCardCallback<Int>(cont))
        }
        HiBoardSceneLogger.debugData("expose to sdk event:${code}")
    }

    @RequiresApi(Build.VERSION_CODES.N)
    override suspend fun getBoothCards(list: List<String>): List<BoothResourceInfo>? {
        val req: MutableList<BoothConfig> = ArrayList()
        // Asks for one booth of size "M" for client PRIMARY_YOU_MAY_LIKE, passing the given ids as
        // its permanent card id list.
        val favouriteConfig = BoothConfig.Builder()
            .setBoothSize("M")
            .setClientId("PRIMARY_YOU_MAY_LIKE")
            .setPermanentCardIdList(list).build()
        req.add(favouriteConfig)

        //发起请求，由callback返回结果
        val res = suspendCoroutine<PromoteResponse?> { cont ->
            YoyoCardManagerHolder.getManager().getPromoteCards(req, GetBoothCardsCallback<PromoteResponse>(cont))
        }
        // Null when the callback delivered no PromoteResponse.
        return res?.boothResourceInfoList
    }

}
