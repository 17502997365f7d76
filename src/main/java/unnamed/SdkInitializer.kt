package unnamed

import android.content.Context

/**
 * The questionnaire SDK's start (CemFrameLayout.initSdk, after the H5 container): reads the SDK's
 * settings from assets/cem_configs.json, so that the fetch limit holds from the first fetch.
 */
object SdkInitializer {
    fun init(context: Context) {
        CemConfigLoader.loadConfig(context)
    }
}
