/*
 * Builds the cloud endpoints for each EnvType from string resources. Each host is stored
 * Base64-encoded and decoded through Base64Decoder. The query and answer URLs append a path
 * resource to that host, and the host prefix appends a slash. Every method reads its resources on
 * each call, so it needs a valid Context and caches nothing.
 */
package unnamed

import android.content.Context
import com.hihonor.hm.cem_sdk.R
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

object CemUrlProvider {
    fun getQueryUrl(context: Context, envType: EnvType): HttpUrl {
        val queryPath = context.getString(R.string.cem_query_path)
        return when (envType) {
            EnvType.DEV -> (Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_dev_host_base64)) + queryPath)
                .toHttpUrl()
            EnvType.UAT -> (Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_uat_host_base64)) + queryPath)
                .toHttpUrl()
            EnvType.PRD -> (Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_prd_host_base64)) + queryPath)
                .toHttpUrl()
            // BUILD_TYPE reads the same prd host resource as PRD, so the two yield identical URLs.
            EnvType.BUILD_TYPE -> {
                (Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_prd_host_base64)) + queryPath)
                    .toHttpUrl()
            }
        }
    }

    /**
     * Same host selection as getQueryUrl, with the answer path resource in place of the query
     * path.
     */
    fun getAnswerUrl(context: Context, envType: EnvType): HttpUrl {
        val answerPath = context.getString(R.string.cem_answer_path)
        return when (envType) {
            EnvType.DEV -> (Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_dev_host_base64)) + answerPath)
                .toHttpUrl()
            EnvType.UAT -> (Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_uat_host_base64)) + answerPath)
                .toHttpUrl()
            EnvType.PRD -> (Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_prd_host_base64)) + answerPath)
                .toHttpUrl()
            EnvType.BUILD_TYPE -> {
                (Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_prd_host_base64)) + answerPath)
                    .toHttpUrl()
            }
        }
    }

    /**
     * Returns a plain String, not an HttpUrl, so nothing checks it here. It always ends with
     * exactly one added slash after the decoded host.
     */
    fun getHostPrefix(context: Context, envType: EnvType): String {
        return when (envType) {
            EnvType.DEV -> "${Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_dev_host_base64))}/"
            EnvType.UAT -> "${Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_uat_host_base64))}/"
            EnvType.PRD -> "${Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_prd_host_base64))}/"
            EnvType.BUILD_TYPE -> {
                "${Base64Decoder.decodeBase64(context.getString(R.string.cem_cloud_prd_host_base64))}/"
            }
        }
    }
}
