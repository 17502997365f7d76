/*
 * Declares a Retrofit API for the info-stream backend, where each suspend function is one POST
 * that the coroutine awaits. Most endpoints put the caller's clientName into the path and send a
 * typed request body. Responses come back as a nullable ResponseTemplate, typed for the list,
 * report-type, video, metadata, detail, daily-selection and receipt calls and Any otherwise. Every
 * method except postToUrl carries the static header JWT_TOKEN_NAME:HEAD. postMessageReceipt uses a
 * path starting with a slash, which Retrofit resolves against the host root instead of appending
 * to the base URL's path, and it takes no clientName.
 */
package unnamed

import com.hihonor.feed.net.model.AdDailySelectionJson
import com.hihonor.feed.net.model.DailySelectionJson
import com.hihonor.feed.net.model.DailySelectionRequest
import com.hihonor.feed.net.model.DislikeRequest
import com.hihonor.feed.net.model.EmptyRequestBody
import com.hihonor.feed.net.model.InfoDataRequest
import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.LikeRequestBody
import com.hihonor.feed.net.model.LogClickRequest
import com.hihonor.feed.net.model.LogEnterFullScreenRequest
import com.hihonor.feed.net.model.LogShareRequest
import com.hihonor.feed.net.model.LogShowRequest
import com.hihonor.feed.net.model.LogStayRequest
import com.hihonor.feed.net.model.LogVideoOverDrawRequest
import com.hihonor.feed.net.model.LogVideoOverRequest
import com.hihonor.feed.net.model.LogVideoPlayDrawRequest
import com.hihonor.feed.net.model.LogVideoPlayRequest
import com.hihonor.feed.net.model.MessageReceiptJson
import com.hihonor.feed.net.model.MessageReceiptRequest
import com.hihonor.feed.net.model.MetaDataJson
import com.hihonor.feed.net.model.MetaDataRequest
import com.hihonor.feed.net.model.NewsDetailRequest
import com.hihonor.feed.net.model.ReportRequest
import com.hihonor.feed.net.model.ReportTypesJson
import com.hihonor.feed.net.model.ReportTypesRequest
import com.hihonor.feed.net.model.ResponseTemplate
import com.hihonor.feed.net.model.VideoJson
import com.hihonor.feed.net.model.VideoRequest
import retrofit2.http.Body
import retrofit2.http.HeaderMap
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Url

interface InfoStreamService {

    /**
     * 注册
     */
    @POST("info-stream/v1/submit/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun submitInfoData(@Path("clientName") clientName:String,
                               @Body infoReq:InfoDataRequest):ResponseTemplate<Any>?
    /**
     * 注销
     */
    @POST("info-stream/v1/unregister/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun unregister(@Path("clientName") clientName:String,
                           @Body unregister: EmptyRequestBody):ResponseTemplate<Any>?

    /**
     * 获取资讯列表
     */
    @POST("info-stream/v1/list/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun fetchInfoStreamList(@Path("clientName") clientName:String,
                                    @Body infoStreamListRequest: InfoStreamListRequest):ResponseTemplate<DailySelectionJson>?
    /**
     * 视频内容点赞
     */
    @POST("info-stream/v1/infoAction/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun  postLike(@Path("clientName") clientName:String,
                         @Body likeRequest: LikeRequestBody):ResponseTemplate<Any>?

    /**
     * 不感兴趣
     */
    @POST("info-stream/v1/dislike/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun  postDislike(@Path("clientName") clientName:String,
                             @Body dislikeRequest: DislikeRequest):ResponseTemplate<Any>?


    /**
     * 举报类型查询
     */
    @POST("info-stream/v1/reportTypes/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun fetchReportTypes(@Path("clientName") clientName:String,
                                 @Body reportTypesRequest: ReportTypesRequest): ResponseTemplate<ReportTypesJson>?


    /**
     * 获取视频内容
     */
    @POST("info-stream/v1/video/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun fetchVideo(@Path("clientName") clientName:String,
                           @Body videoRequest: VideoRequest):ResponseTemplate<VideoJson>?


    /**
     * 上报事件
     */
    @POST("info-stream/v1/user/log/click/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun logClick(@Path("clientName") clientName: String,
                           @Body videoRequest: LogClickRequest,
                            @HeaderMap itemStartTime: Map<String, String>?):ResponseTemplate<Any>?


    /**
     * 上报事件
     */
    @POST("info-stream/v1/user/log/share/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun logShare(@Path("clientName") clientName: String,
                           @Body logShareReq: LogShareRequest):ResponseTemplate<Any>?

    /**
     * 上报事件
     */
    @POST("info-stream/v1/user/log/stay/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun  logStay(@Path("clientName") clientName: String,
                         @Body logStayReq: LogStayRequest):ResponseTemplate<Any>?

    /**
     * 上报事件
     */
    @POST("info-stream/v1/user/log/show/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun logShow(@Path("clientName") clientName: String,
                          @Body logShowReq: LogShowRequest,
                          @HeaderMap itemStartTime: Map<String, String>): ResponseTemplate<Any>?
    /**
     * 元数据
     */
    @POST("info-stream/v1/metadata/{clientName}")
    @Headers("JWT_TOKEN_NAME:HEAD")
    suspend fun fetchMetaData(@Path("clientName") clientName:String,
                               @Body metaDataRequest: MetaDataRequest):ResponseTemplate<MetaDataJson>?

    /**
     * 上报消息回执
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/hmop/biz/moss_push_callback/v1/honorboard")
    suspend fun postMessageReceipt(@Body messageReceiptReq: MessageReceiptRequest):ResponseTemplate<MessageReceiptJson>?

    /**
     * 获取资讯详情
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("info-stream/v1/detail/{clientName}")
    suspend fun fetchNewsDetail(@Path("clientName") clientName:String,
                                       @Body newsDetailRequest: NewsDetailRequest):ResponseTemplate<InfosJson>?

    /**
     * 通用投诉举报
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("info-stream/v1/report/{clientName}")
    suspend fun reportContent(@Path("clientName") clientName:String,
                              @Body reportRequest: ReportRequest):ResponseTemplate<Any>?

    /**
     * 获取每日优选接口
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("info-stream/v1/dailySelection/{clientName}")
    suspend fun fetchDailySelection(@Path("clientName")clientName: String,
                              @Body dailySelectionRequest: DailySelectionRequest,
                              @HeaderMap itemStartTime:Map<String,String>?):ResponseTemplate<AdDailySelectionJson>?


    /**
     * 向指定地址发送请求
     */
    @POST
    suspend fun postToUrl(@Url cmUrl: String,@HeaderMap headerMap: Map<String,String>):Unit?

    /**
     * 上报视频播放事件
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("info-stream/v1/user/log/{action}/{clientName}")
    suspend fun logVideoPlay(@Path("action") logType:String,@Path("clientName") clientName: String,
                            @Body clarityReportVO: LogVideoPlayRequest):ResponseTemplate<Any>?

    /**
     * 上报视频播放事件
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("info-stream/v1/user/log/{action}/{clientName}")
    suspend fun logVideoPlayDraw(@Path("action") logType:String,@Path("clientName") clientName: String,
                             @Body clarityReportVO: LogVideoPlayDrawRequest):ResponseTemplate<Any>?

    /**
     * 上报进入全屏事件
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("info-stream/v1/user/category/log/{categoryAction}/{clientName}")
    suspend fun logEnterFullScreen(@Path("categoryAction") logType:String,@Path("clientName") clientName: String,
                                       @Body reportReq: LogEnterFullScreenRequest):ResponseTemplate<Any>?

    /**
     * 上报播放结束事件
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("info-stream/v1/user/log/{action}/{clientName}")
    suspend fun  logVideoOver(@Path("action") logType:String,@Path("clientName") clientName: String,
                           @Body reportReq: LogVideoOverRequest,
                           @HeaderMap reportHead:Map<String,String>):ResponseTemplate<Any>?

    /**
     * 上报播放结束事件
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("info-stream/v1/user/log/{action}/{clientName}")
    suspend fun  logVideoOverDraw(@Path("action") logType:String,@Path("clientName") clientName: String,
                              @Body reportReq: LogVideoOverDrawRequest,
                              @HeaderMap reportHead:Map<String,String>):ResponseTemplate<Any>?
}
