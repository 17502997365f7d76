/*
 * Loads the preset battery configuration from the app assets and returns it as a JSON string: the
 * beta file when env is "beta", the prd file for any other value. The read runs on
 * Dispatchers.Default in UiCoroutineScope, and the caller stays suspended until the continuation
 * is resumed.
 */
package com.hihonor.batterycore.services.biz.config.data.preset

import com.hihonor.batterycore.services.utils.L
import com.hihonor.batterycore.services.utils.application
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.AssetTextReader
import unnamed.UiCoroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class BatteryConfigPresetService {

    suspend fun getAsyncPresetBatteryConfig(env: String): String? {
        return suspendCoroutine { continuation ->
            UiCoroutineScope.instance.launch(Dispatchers.Default) {
                try {
                    val file = if ("beta" == env) BETA_FILE_NAME else PRD_FILE_NAME
                    val originalJsonText = AssetTextReader.readAssetText(application, file)
                    // JSONObject parsing rejects text that is not a JSON object, which sends it to
                    // the catch block; toString returns compact JSON.
                    continuation.resume(JSONObject(originalJsonText).toString())
                } catch (e: Throwable) {
                    L.e(TAG, e)
                    // Any failure, such as a missing asset or malformed JSON, resumes with null
                    // instead of throwing to the caller.
                    continuation.resume(null)
                }
            }
        }
    }

    companion object {
        private const val TAG = "CardContentsPresetService"
        private const val BETA_FILE_NAME = "beta/batteryConfig.json"
        private const val PRD_FILE_NAME = "prd/batteryConfig.json"
    }
}
