/*
 * Declares the memory feature's Retrofit endpoints and streams a personal summary over OkHttp
 * server-sent events. getPersonSummary builds the POST request inside a channelFlow and hands its
 * producer to startChat, which opens the event source on the shared client and suspends in
 * awaitClose. Listener callbacks forward each successful parsed event to the channel and send
 * every end, error or close through handleInterrupt, which closes the channel normally or with a
 * ChatError. Closing the channel in turn cancels the event source.
 */
package unnamed

import android.os.SystemClock
import com.hihonor.intelligent.feature.memory.data.network.model.ApplyUploadUrlParam
import com.hihonor.intelligent.feature.memory.data.network.model.HistoryListMemoryDetailJson
import com.hihonor.intelligent.feature.memory.data.network.model.HistoryMemoryDetail
import com.hihonor.intelligent.feature.memory.data.network.model.MemoryResponse
import com.hihonor.intelligent.feature.memory.data.network.model.MineRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.MineResponse
import com.hihonor.intelligent.feature.memory.data.network.model.MyAiSummaryDetailParam
import com.hihonor.intelligent.feature.memory.data.network.model.NotifyUploadRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PageDeleteHistoryRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PageListHistoryRequestParam
import com.hihonor.intelligent.feature.memory.data.network.model.PersonSummaryBody
import com.hihonor.intelligent.feature.memory.data.network.model.PreProcessResultParam
import com.hihonor.intelligent.feature.memory.domain.model.ApplyUploadUrlModel
import com.hihonor.intelligent.feature.memory.domain.model.CurrentTimeModel
import com.hihonor.intelligent.feature.memory.domain.model.MaterialListData
import com.hihonor.intelligent.feature.memory.domain.model.NotifyUploadModel
import com.hihonor.intelligent.feature.memory.domain.model.PreProcessResultModel
import com.hihonor.intelligent.feature.memory.domain.model.UserKeyModel
import com.hihonor.intelligent.feature.memory.model.MemoryMessage
import com.hihonor.servicecore.network.annotation.Module
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.toJson
import com.squareup.moshi.Types
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.onFailure
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.internal.connection.RealCall
import okhttp3.internal.sse.RealEventSource
import okhttp3.sse.EventSource
import okhttp3.sse.EventSourceListener
import okhttp3.sse.EventSources
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST
import java.lang.reflect.ParameterizedType
import java.util.UUID
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * Each method is a JSON POST with a nullable result; paths starting with a slash resolve from the
 * host root of Retrofit's base URL, while getMaterialList's path, lacking one, is appended to the
 * base URL's own path.
 */
interface MemoryApi {

    /**
     * Adds the header JWT_TOKEN_NAME: HEAD; getPersonSummary bypasses Retrofit and sets the same
     * header by hand.
     */
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/mine/v1/intelligentSummary/pageListHistorySummary")
    suspend fun getPageListHistorySummary(@Body body: PageListHistoryRequestParam): MemoryResponse<HistoryListMemoryDetailJson>?

    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("hmop/biz/honorboard_aggregation/v1")
    suspend fun getMaterialList(@Body body: MineRequestParam): MineResponse<MaterialListData>?

    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/mine/v1/intelligentSummary/getMyAiSummaryDetail")
    suspend fun getMyAiSummaryDetail(@Body body: MyAiSummaryDetailParam): MemoryResponse<HistoryMemoryDetail>?

    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/mine/v1/intelligentSummary/deleteHistory")
    suspend fun deleteHistory(@Body body: PageDeleteHistoryRequestParam): MemoryResponse<*>?

    //获取当前时间 （服务器时间）
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/mine/v1/tools/getCurrentTime")
    suspend fun getCurrentTime(): MemoryResponse<CurrentTimeModel>?

    //申请上传地址
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/mine/v1/intelligentSummary/applyUploadUrl")
    suspend fun applyUploadUrl(@Body body: ApplyUploadUrlParam): MemoryResponse<ApplyUploadUrlModel>?

    //回传上传结果
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/mine/v1/intelligentSummary/notifyUploadResult")
    suspend fun notifyUploadResult(@Body body: NotifyUploadRequestParam): MemoryResponse<NotifyUploadModel>?

    //预处理结果
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/mine/v1/intelligentSummary/getPreProcessResult")
    suspend fun getPreProcessResult(@Body body: PreProcessResultParam): MemoryResponse<PreProcessResultModel>?

    //初始化userKey
    @Headers("JWT_TOKEN_NAME:HEAD")
    @POST("/honorboard/mine/v1/intelligentSummary/initUserKey")
    suspend fun initUserKey(): MemoryResponse<UserKeyModel>?

    companion object {
        private const val TAG = "MemoryApi"

        private val jsonMediaType = "application/json;charset=utf-8".toMediaTypeOrNull()

        //通过 SSE 流式获取个人摘要
        fun getPersonSummary(req: PersonSummaryBody): Flow<MemoryResponse<MemoryMessage>> {
            // channelFlow is cold, so each collection builds a new request with a new nonce and
            // opens its own connection.
            return channelFlow {
                // An invalid base address makes toHttpUrl throw IllegalArgumentException, which
                // reaches the collector as the flow's error.
                val baseUrl = GrsUrlBuilder(AppContext.getGlobalContext())
                    .getBaseAddress("base_url")
                    .toHttpUrl()
                val httpUrl = baseUrl
                    .resolve("/honorboard/mine/v1/intelligentSummary/getPersonalSummary")
                    ?: throw IllegalArgumentException("Malformed URL. Base: $baseUrl, Relative: /honorboard/mine/v1/intelligentSummary/getPersonalSummary")
                val requestBody = req.toJson().toRequestBody(jsonMediaType)
                val nonce = UUID.randomUUID().toString()
                val request = Request.Builder()
                    .header("JWT_TOKEN_NAME", "HEAD")
                    .header("x-request-nonce", nonce)
                    .url(httpUrl)
                    .tag(Module("ai_memory", true))
                    .post(requestBody)
                    .build()
                // this is the ProducerScope, passed as a SendChannel; startChat suspends until the
                // channel closes, which keeps the flow active while events arrive.
                startChat(request, this)
            }
        }

        // Bridges the SSE callbacks into channel and, when channel is a ProducerScope, returns
        // only after it is closed or the collector cancels.
        private suspend fun startChat(request: Request, channel: SendChannel<MemoryResponse<MemoryMessage>>) {
            Logger.i(TAG, "startChat")
            val startTime = SystemClock.elapsedRealtime()
            val index = AtomicInteger(0)
            val factory = EventSources.createFactory(RetrofitClientManager.client)
            val eventSource = factory.newEventSource(request, object : EventSourceListener() {
                override fun onOpen(eventSource: EventSource, response: Response) {
                    Logger.i(TAG, "open ${SystemClock.elapsedRealtime() - startTime}")
                }

                override fun onEvent(eventSource: EventSource, id: String?, type: String?, data: String) {
                    val i = index.getAndIncrement()
                    Logger.d(TAG, "onEvent-$i $data")
                    Logger.i(TAG, "event-$i:${SystemClock.elapsedRealtime() - startTime}")
                    val parameterizedType: ParameterizedType =
                        Types.newParameterizedType(MemoryResponse::class.java, MemoryMessage::class.java)
                    val response = MoshiUtils.fromJson<MemoryResponse<MemoryMessage>>(data, parameterizedType)
                    val typeData = response?.data
                    // An event is accepted only if it parses, carries data and has code "1"; for
                    // example code "0" closes the flow with ChatError("0", cnMessage), and a null
                    // parse result gives ChatError("", "").
                    if (response != null && typeData != null && response.code == "1") {
                        // trySendBlocking blocks this OkHttp callback thread until the channel has
                        // room; it fails if the channel is already closed, and then the channel is
                        // closed here.
                        channel.trySendBlocking(response).onFailure {
                            Logger.e(TAG, "onEvent-sendError", it)
                            handleInterrupt(eventSource, "onEvent-sendError", channel)
                        }
                        // isEnd true completes the flow normally after the final message was sent;
                        // any later close attempt finds the channel already closed and has no
                        // effect.
                        if (typeData.isEnd == true) {
                            handleInterrupt(eventSource, "end", channel)
                        }
                    } else {
                        handleInterrupt(eventSource, "onEvent-sendFail", channel, ChatError(response?.code.orEmpty(), response?.cnMessage.orEmpty()))
                    }
                }

                override fun onFailure(eventSource: EventSource, t: Throwable?, response: Response?) {
                    var chatResponseCode: String? = "-1"
                    var chatErrMsg: String? = null
                    runCatching {
                        // The response may be null when the connection failed before one arrived;
                        // string() consumes the body, so it is read only once here.
                        val body = response?.body?.string()
                        Logger.e(TAG, "onFailure：$body err:$t")
                        val chatException = if (body != null) {
                            val json: ParameterizedType = Types.newParameterizedType(MemoryResponse::class.java, Object::class.java)
                            MoshiUtils.fromJson<MemoryResponse<Object?>?>(body, json)
                        } else {
                            null
                        }
                        // With no body, or a body that parses to null, the code becomes null and
                        // falls back to "-1" below.
                        chatResponseCode = chatException?.code
                        chatErrMsg = chatException?.cnMessage
                    }.onFailure {
                        Logger.e(TAG, it)
                        // A read or parse exception leaves the code at "-1" and sets the message
                        // to "-1".
                        chatErrMsg = "-1"
                    }
                    // With no response, as on a network error, this yields ChatError("-1",
                    // t.toString()); with a parsed error body it carries that body's code and
                    // cnMessage.
                    handleInterrupt(eventSource, "onFailure", channel, ChatError(chatResponseCode ?: "-1", chatErrMsg ?: t.toString()))
                }

                override fun onClosed(eventSource: EventSource) {
                    Logger.d(TAG, "onClosed")
                    handleInterrupt(eventSource, "onClosed", channel)
                }
            })
            setAiTimeout(eventSource)
            (channel as? ProducerScope<*>)?.awaitClose {
                // Runs once the channel is closed or the collector is cancelled; cancelling the
                // event source then releases the HTTP connection.
                Logger.d(TAG, "awaitClose")
                // No channel is passed, so this only logs; the explicit type argument is needed
                // because T cannot be inferred without one.
                handleInterrupt<Any>(eventSource, "awaitClose")
                eventSource.cancel()
            }
        }

        // Single exit path for every stop reason: logs it and closes channel, normally when error
        // is null, otherwise so the collector sees error thrown.
        private fun <T> handleInterrupt(
            eventSource: EventSource,
            reason: String,
            channel: SendChannel<T>? = null,
            error: RuntimeException? = null
        ) {
            Logger.d(TAG, "interrupt reason:$reason")
            // close returns false instead of throwing on an already closed channel, so repeated
            // stops are harmless; runCatching guards anything else.
            val result = runCatching { channel?.close(error) }
            result.exceptionOrNull()?.let { Logger.w(TAG, "interrupt error", it) }
        }

        //反射取出 RealEventSource 内部的 call，将超时时间设为 60 秒
        fun setAiTimeout(eventSource: EventSource) {
            // Any failure, such as a missing field or a different type behind it, is logged and
            // leaves the client's default timeout in place.
            runCatching {
                val realEventSource = eventSource as? RealEventSource ?: return
                val field = RealEventSource::class.java.getDeclaredField("c")
                field.isAccessible = true
                (field.get(realEventSource) as RealCall).apply {
                    // A call timeout spans the whole call, including reading the streamed body,
                    // not a single read.
                    timeout().timeout(60L, TimeUnit.SECONDS)
                }
            }.onFailure {
                Logger.w(TAG, "setAiTimeout error", it)
            }
        }
    }
}
