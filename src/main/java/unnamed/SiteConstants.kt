/*
 * Picks a server mode once per process and derives site path names from it. The mode is computed
 * lazily on first use. A non-SSL-safe build reads a system property, stores any value found into
 * SharedPreferences, and otherwise falls back to the last stored value. Each site constant is also
 * lazy and chooses between two strings depending on whether the mode equals "normalMode". The
 * first access to any of them may therefore read a property and write preferences.
 */
package unnamed

import com.hihonor.servicecore.utils.FrameworkUtils
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.SPUtils
import com.hihonor.servicecore.utils.config.BuildConfigEx

internal object SiteConstants {
    /**
     * Starts empty, so an SSL-safe build skips the property and preferences entirely and ends up
     * in normalMode.
     */
    private val amsMode: String by lazy {
        var amsModeString = ""
        val bSafeCase = BuildConfigEx.isSSLSafe1()
        if (!bSafeCase) {
            val readAmsMode = FrameworkUtils.getSystemProperty("honorboard.amsMode", null) ?: ""
            // An empty property falls back to the stored value. A non-empty one is saved first, so
            // later runs without the property keep using it.
            amsModeString = if (readAmsMode.isEmpty()) {
                SPUtils.getString(AppContext.getGlobalContext(), "mock_ams_file", "honorboard.amsMode", "") ?: ""

            } else {
                SPUtils.save(AppContext.getGlobalContext(), "mock_ams_file", "honorboard.amsMode", readAmsMode)
                readAmsMode
            }
        }
        // Blank covers both an empty value and whitespace; either becomes "normalMode".
        if (amsModeString.isBlank()) {
            amsModeString = "normalMode"
        }
        Logger.d("Constants", "ams mode:%s", amsModeString)
        amsModeString
    }

    internal val AMS_AGREEMENT_ROOT: String by lazy {
        (if (amsMode == "normalMode") "AGREEMENTAMS" else "ROOT").also {
            Logger.d("Constants", "AMS_AGREEMENT_ROOT :%s", it)
        }
    }

    internal val USER_PRIVACY_SITE_NEW: String by lazy {
        (if (amsMode == "normalMode") "api/ams/cn" else "api/ams").also {
            Logger.d("Constants", "USER_PRIVACY_SITE_NEW :%s", it)
        }
    }

    internal val ASM_SITE: String by lazy {
        (if (amsMode == "normalMode") "asm" else "api/ams/asm").also {
            Logger.d("Constants", "USER_PRIVACY_SITE_NEW :%s", it)
        }
    }

    private val USER_AGREE_SITE: String by lazy {
        (if (amsMode == "normalMode") "honor-hiboard-agreement" else "honor-hiboard-test").also {
            Logger.d("Constants", "USER_AGREE_SITE :%s", it)
        }
    }

    private val USER_PRIVACY_SITE: String by lazy {
        (if (amsMode == "normalMode") "honor-hiboard-statement" else "honor-hiboard-test").also {
            Logger.d("Constants", "USER_PRIVACY_SITE :%s", it)
        }
    }

    private val RECOMMEND_AGREE_SITE: String by lazy {
        (if (amsMode == "normalMode") "honor-hiboard-recommend-agreement" else "honor-hiboard-test").also {
            Logger.d("Constants", "RECOMMEND_AGREE_SITE :%s", it)
        }
    }

    private val RECOMMEND_PRIVACY_SITE: String by lazy {
        (if (amsMode == "normalMode") "honor-hiboard-recommend-statement" else "honor-hiboard-test").also {
            Logger.d("Constants", "RECOMMEND_PRIVACY_SITE :%s", it)
        }
    }

}
