/*
 * Declares the suspend POST calls to the express backend for binding phones, sending and verifying
 * codes, unbinding, listing express cards by user or tracking number, subscribing to and
 * unsubscribing from tracking numbers, and fetching data sources, send rules and banners. Every
 * method carries the static header "JWT_TOKEN_NAME: HEAD", and the two tracking-number lookups
 * also send "JWT_USERID_NAME: HEAD". The paths are relative and resolve against the Retrofit base
 * URL, mixing v1, v2 and v4 prefixes. Three calls send no body, and the others serialize one
 * request object as the POST body.
 */
package com.hihonor.express.data.network.service

import com.hihonor.express.data.network.model.BannerDataJson
import com.hihonor.express.data.network.model.CardListJson
import com.hihonor.express.data.network.model.ExpressBannerRequest
import com.hihonor.express.data.network.model.ExpressQuickBindPhone
import com.hihonor.express.data.network.model.ExpressRequest
import com.hihonor.express.data.network.model.ExpressSearchRequest
import com.hihonor.express.data.network.model.ExpressSendJson
import com.hihonor.express.data.network.model.ExpressSendRequest
import com.hihonor.express.data.network.model.ExpressSourceListJson
import com.hihonor.express.data.network.model.ExpressTickRequest
import com.hihonor.express.data.network.model.PhoneJson
import com.hihonor.express.data.network.model.ResponseNewTemplate
import com.hihonor.express.data.network.model.ResponseTemplate
import com.hihonor.express.data.network.model.ResponseTemplateNoSuccess
import com.hihonor.express.data.network.model.SendVerificationCodeRequest
import com.hihonor.express.data.network.model.UnbindRequest
import com.hihonor.express.data.network.model.VerifyAndBandRequest

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

/**
 * Retrofit builds the implementation at runtime from these annotations. In a suspend call that
 * returns the body type, a non-2xx status or a failed parse comes back as a thrown exception
 * instead of a null result, so callers need try/catch, as ExpressSourceRepositoryImpl does.
 * Methods typed ResponseTemplate<*> or ResponseTemplateNoSuccess<*> give no usable type for their
 * data, so callers can read only the envelope fields. The banner call uses ResponseNewTemplate, a
 * different envelope from the rest.
 */
interface ExpressRetrofitService {

    /**
     * 查询手机绑定列表
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v4/express/queryByUserId")
    suspend fun queryPhoneListAsync(): ResponseTemplate<PhoneJson>

    /**
     * 查询卡片快递列表
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v4/express/queryExpressInfoByUserId")
    suspend fun queryExpressListAsync(@Body cardListRequest: ExpressRequest): ResponseTemplate<CardListJson>

    /**
     * 验证码发送接口
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v4/verificationCode/send")
    suspend fun queryVerificationCodeSend(@Body sendVerificationCodeRequest: SendVerificationCodeRequest): ResponseTemplateNoSuccess<*>

    /**
     * 验证和绑定手机
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v4/verificationCode/verifyAndBind")
    suspend fun verifyAndBindPhone(@Body verifyAndBandRequest: VerifyAndBandRequest): ResponseTemplate<*>

    /**
     * 电话解绑接口
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v4/express/unbind")
    suspend fun unbindByPhone(@Body unbindRequest: UnbindRequest): ResponseTemplate<*>

    /**
     * 查询快递数据源
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v1/express/dataSources")
    suspend fun queryExpressSourceAsync(): ResponseTemplate<ExpressSourceListJson>

    /**
     * 查询远程快递单号列表
     */
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("uic/v4/express/listByTrackingNo")
    suspend fun remoteExpressListByTrackingNo(@Body expressSearchRequest: ExpressSearchRequest): ResponseTemplate<CardListJson>

    /**
     * 未登录时按快递单号查询
     */
    @Headers("JWT_TOKEN_NAME:HEAD", "JWT_USERID_NAME:HEAD")
    @POST("uic/v4/express/getDetailByByTrackingNo")
    suspend fun remoteNoLoginExpressListByTrackingNo(@Body expressSearchRequest: ExpressSearchRequest): ResponseTemplate<CardListJson>

    /**
     * 单号订阅接口
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v4/express/subscribeTrackingNo")
    suspend fun remoteTickExpressByTrackingNo(@Body expressTickRequest: ExpressTickRequest): ResponseTemplate<*>

    /**
     * 取消订阅接口
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v4/express/unsubscribeTrackingNo")
    suspend fun remoteUnbindTickExpressByTrackingNo(@Body expressTickRequest: ExpressTickRequest): ResponseTemplate<*>

    /**
     * 荣耀手机快捷绑定
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("uic/v4/express/bind")
    suspend fun queryQuickBindHonorPhoneAsync(@Body expressSendRequest: ExpressQuickBindPhone): ResponseTemplateNoSuccess<*>

    /**
     * 查询远程快递发送信息
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v1/fastService/getSingleRuleCode")
    suspend fun queryRemoteExpressSendList(@Body expressSendRequest: ExpressSendRequest): ResponseTemplate<List<ExpressSendJson>>

    /**
     * 查询远程BANNER信息
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("sms/v2/banner/getBannerInfoByCode")
    suspend fun queryRemoteBannerInfoByCode(@Body expressBannerRequest: ExpressBannerRequest): ResponseNewTemplate<BannerDataJson>
}
