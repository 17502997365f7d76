package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Puts the memory data (the encrypted JSON) to the upload address that applyUploadUrl handed out.
 * Written from MemoryRemoteRepository.uploadJson, its one caller: success is a 2xx answer.
 */
object UploadApiClient {
    private val client by lazy { OkHttpClient() }

    suspend fun uploadJson(graphUri: String, accessToken: String, mapJson: String): Boolean =
        withContext(Dispatchers.IO) {
            val builder = Request.Builder()
                .url(graphUri)
                .put(mapJson.toRequestBody("application/json;charset=utf-8".toMediaTypeOrNull()))
            if (accessToken.isNotEmpty()) {
                builder.header("Authorization", accessToken)
            }
            client.newCall(builder.build()).execute().use { it.isSuccessful }
        }
}
