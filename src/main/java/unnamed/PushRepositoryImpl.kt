/*
 * Fetches a push message or a template as JSON from a given URL with the shared OkHttp client and
 * parses it with Moshi. Both queries block the calling thread in execute despite being suspend
 * functions. They return null for an empty path, an unsuccessful response or an absent body.
 * Network and parse exceptions propagate to the caller.
 */
package unnamed

import com.hihonor.intelligent.feature.card.domain.model.push.ObsMessage
import com.hihonor.intelligent.feature.card.domain.model.push.TemplateContent
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.MoshiUtils
import com.hihonor.servicecore.utils.TypeToken
import okhttp3.Request

internal class PushRepositoryImpl : PushMessageRepository {

    override suspend fun queryObsMessage(obsPath: String?): ObsMessage? {
        if (obsPath.isNullOrEmpty()) {
            Logger.i(TAG, "PushRepositoryImpl remoteObsMessage url error")
            return null
        }
        val request = Request.Builder()
            .url(obsPath).build()
        // `use` closes the response and its body once parsing finishes or throws.
        return NetworkModule.okHttpClient.newCall(request).execute().use { response -> response.run {
            if (isSuccessful) {
                Logger.i(TAG, "PushRepositoryImpl remoteObsMessage Success")
                // The body is read whole into a string; fromJson gives null for a JSON null.
                this.body?.string()?.let {
                    MoshiUtils.moshiBuild.adapter<ObsMessage>(object : TypeToken<ObsMessage>() {}.type)
                        .fromJson(it)
                }
            } else {
                Logger.i(TAG, "PushRepositoryImpl remoteObsMessage Failure")
                null
            }
        } }
    }

    override suspend fun queryTemplateContent(templatePath: String?): TemplateContent? {
        // This follows the same null and error rules as queryObsMessage, but it does not log an
        // empty path.
        if (templatePath.isNullOrEmpty()) return null
        val request = Request.Builder()
            .url(templatePath).build()
        return NetworkModule.okHttpClient.newCall(request).execute().use { response -> response.run {
            if (isSuccessful) {
                // Logs the same messages as queryObsMessage, so these log lines do not tell the
                // two calls apart.
                Logger.i(TAG, "PushRepositoryImpl remoteObsMessage Success")
                this.body?.string()?.let {
                    MoshiUtils.moshiBuild.adapter<TemplateContent>(object : TypeToken<TemplateContent>() {}.type)
                        .fromJson(it)
                }
            } else {
                Logger.i(TAG, "PushRepositoryImpl remoteObsMessage Failure")
                null
            }
        } }
    }

    companion object {
        private const val TAG: String = "PushRepositoryImpl"
    }
}
