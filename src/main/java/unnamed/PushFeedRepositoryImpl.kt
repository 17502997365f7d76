/*
 * Fetches a template over HTTP with the given OkHttpClient and parses the body into
 * TemplateContent via MoshiUtils. It returns null for a null or empty URL, a non-success status, a
 * missing body or a JsonSyntaxException. One shared instance is created lazily.
 */
package unnamed

import com.google.gson.JsonSyntaxException
import com.hihonor.intelligent.feature.data.push.TemplateContent
import com.hihonor.servicecore.utils.MoshiUtils
import okhttp3.OkHttpClient
import okhttp3.Request

class PushFeedRepositoryImpl {
    suspend fun fetchRemoteTemplate(client: OkHttpClient, url: String?): TemplateContent? {
        if (url.isNullOrEmpty()) {
            com.hihonor.servicecore.utils.Logger.i("PushFeedRepositoryImpl", "remoteObsMessage url error")
            return null
        }

        val request = Request.Builder()
            .url(url)
            .build()

        // execute() runs the call synchronously on the calling coroutine's thread. An IOException
        // from it is not caught here and propagates to the caller.
        val response = client.newCall(request).execute()

        // use() closes the response on every path, including when parsing throws.
        return response.use { if (response.isSuccessful) {
            val responseJsonString = response.body?.string()

            responseJsonString?.let {
                com.hihonor.servicecore.utils.Logger.i("PushFeedRepositoryImpl", "remoteObsMessage Succeed")
                com.hihonor.servicecore.utils.Logger.d("PushFeedRepositoryImpl", "obsMessage $it")
                // Only JsonSyntaxException is turned into null here; any other exception from
                // parsing leaves the method.
                try {
                    MoshiUtils.fromJson(
                        it,
                        TemplateContent::class.java
                    )
                } catch (e: JsonSyntaxException) {
                    null
                }
            }

        } else {
            com.hihonor.servicecore.utils.Logger.i("PushFeedRepositoryImpl", "remoteObsMessage Failure")
            null
        } }
    }

    companion object {
        /**
         * The default lazy mode is synchronized, so concurrent first accesses still create a
         * single instance.
         */
        val instance: PushFeedRepositoryImpl by lazy { PushFeedRepositoryImpl() }
    }
}
