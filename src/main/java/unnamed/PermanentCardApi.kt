/*
 * Declares Retrofit suspend endpoints for resident cards and card sets: listing, templates,
 * uploads, feedback, and subscribing or dismissing cards. Each call POSTs its request object as
 * the body and returns a parsed response template. Every call adds static headers whose values are
 * the text "HEAD". Most carry both JWT_TOKEN_NAME and JWT_USERID_NAME, but getCardList carries
 * only the token header.
 */
package unnamed

import com.hihonor.intelligent.base.data.ResponseTemplate
import com.hihonor.intelligent.feature.card.data.network.permanent.model.CardSubscribeRequestBean
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentMappingTableRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentNfbRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetCardsRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetJson
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSetRequest
import com.hihonor.intelligent.feature.card.data.network.permanent.model.PermanentSubscribeTemplate
import com.hihonor.intelligent.feature.card.data.network.permanent.model.UploadMyPermanentRequest
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit builds the implementation. Each suspend call must run in a coroutine and throws on
 * network or HTTP failures, as Retrofit does.
 */
interface PermanentCardApi {
    /**
     * 上传用户常驻卡片/服务集
     * @param request 上传常驻卡片/服务集请求
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * This is the only v2 path. The star-typed template means callers get no typed payload back.
     */
    @POST("uic/v2/permanentService/uploadMyCards")
    suspend fun uploadMyCards(
        @Body request: UploadMyPermanentRequest
    ): ResponseTemplate<*>

    /**
     * 常驻卡片列表查询
     * @param request 查询卡片列表请求
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * Takes a PermanentRequest and returns the user's card list as PermanentJson items.
     */
    @POST("uic/v1/permanentService/listCards")
    suspend fun listCards(
        @Body request: PermanentRequest
    ): ResponseTemplate<List<PermanentJson>>

    /**
     * 常驻卡片模板查询
     * @param request 查询卡片模板请求
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD"
    )
    /**
     * This call sits under the "sms" prefix rather than "uic", and it omits the user-id header. It
     * returns the same PermanentJson list type as listCards.
     */
    @POST("sms/v1/permanentService/getCardList")
    suspend fun getCardList(
        @Body request: PermanentMappingTableRequest
    ): ResponseTemplate<List<PermanentJson>>

    /**
     * 常驻服务集查询
     * @param request 查询服务集请求
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * Returns card sets rather than single cards.
     */
    @POST("uic/v1/permanentService/listCardSet")
    suspend fun listCardSet(
        @Body request: PermanentSetRequest
    ): ResponseTemplate<List<PermanentSetJson>>

    /**
     * 常驻服务集/卡片-云端上报接口
     * @param request 上报请求
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * As with the upload call, the response payload is untyped.
     */
    @POST("uic/v1/permanentService/nfb")
    suspend fun sendNfb(
        @Body request: PermanentNfbRequest
    ): ResponseTemplate<*>

    /**
     * 查询常驻服务集下的卡片
     * @param request 查询常驻服务集下的卡片
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * Returns a single PermanentSetCardJson object, not a list.
     */
    @POST("uic/v1/permanentService/listCardSetCards")
    suspend fun listCardSetCards(
        @Body request: PermanentSetCardsRequest
    ): ResponseTemplate<PermanentSetCardJson>

    /**
     * 订阅卡片
     * @param request 订阅卡片
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * Returns PermanentSubscribeTemplate rather than ResponseTemplate. It shares its request bean
     * type with dismissCardSubscribe.
     */
    @POST("uic/v1/serviceCenter/cardSubscribe")
    suspend fun subscribeCard(
        @Body request: CardSubscribeRequestBean
    ): PermanentSubscribeTemplate

    /**
     * 取消订阅卡片
     * @param request 取消订阅卡片
     */
    @Headers(
        "JWT_TOKEN_NAME:HEAD",
        "JWT_USERID_NAME:HEAD"
    )
    /**
     * Takes the same request bean as subscribeCard but posts to the dismiss path.
     */
    @POST("uic/v1/serviceCenter/cardSubscribeDismiss")
    suspend fun dismissCardSubscribe(
        @Body request: CardSubscribeRequestBean
    ): PermanentSubscribeTemplate
}
