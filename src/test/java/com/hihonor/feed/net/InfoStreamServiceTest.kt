/*
 * Builds the list service on a Retrofit client whose only interceptor records the outgoing request
 * and answers with fixed JSON. The test then checks the recorded request's method, path, header
 * and serialized body, and that the answer's launches are parsed through the shared Moshi
 * instance.
 */
package com.hihonor.feed.net

import com.hihonor.feed.net.model.InfoStreamListRequest
import com.hihonor.servicecore.utils.MoshiUtils
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import unnamed.InfoStreamService

/** The feed's list request goes out as the service declares it and its answer is read back. */
@RunWith(RobolectricTestRunner::class)
class InfoStreamServiceTest {
    /**
     * Written by the interceptor on each call and read after the call returns; it stays null until
     * a request has gone out.
     */
    private var sent: Request? = null

    private fun service(answer: String): InfoStreamService {
        val client = OkHttpClient.Builder().addInterceptor(Interceptor { chain ->
            sent = chain.request()
            // This interceptor returns a response without calling chain.proceed, so the request
            // ends here and the base URL's host is never contacted.
            Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(answer.toResponseBody("application/json".toMediaType())).build()
        }).build()
        // The converter uses the app's shared Moshi instance, so the request body and the answer
        // go through the same adapters the app uses.
        return Retrofit.Builder().baseUrl("https://feed.test/").client(client)
            .addConverterFactory(MoshiConverterFactory.create(MoshiUtils.moshiBuild)).build()
            .create(InfoStreamService::class.java)
    }

    @Test
    fun listRequestPostsItsBodyToTheClientsPathAndReadsTheLaunches() = runBlocking {
        val answer = """{"code":"1","data":{"infos":[],"infoLaunches":[{"launchId":"l1","contentChannel":"c"}]}}"""
        // needVideoDetail is not passed here, so the value 1 checked below is set without this
        // call naming it.
        val request = InfoStreamListRequest(categoryId = "news", allowStick = 1, offPersonalRec = 0, callPosition = "201")
        val response = service(answer).fetchInfoStreamList("honorBoard", request)!!

        val out = sent!!
        assertEquals("POST", out.method)
        assertEquals("/info-stream/v1/list/honorBoard", out.url.encodedPath)
        // This value comes from the service's declaration, because the test's request sets no
        // headers.
        assertEquals("HEAD", out.header("JWT_TOKEN_NAME"))
        // The request body is written into an okio buffer and parsed back as JSON so that its
        // fields can be read.
        val body = JSONObject(Buffer().also { out.body!!.writeTo(it) }.readUtf8())
        assertEquals("news", body.getString("categoryId"))
        assertEquals("201", body.getString("callPosition"))
        assertEquals(1, body.getInt("needVideoDetail"))
        assertEquals("1", response.code)
        assertEquals("l1", response.data!!.infoLaunches!!.single().launchId)
    }
}
