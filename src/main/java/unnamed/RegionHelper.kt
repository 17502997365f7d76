/*
 * Caches the issue country code from GrsApp and reads asset files as text.
 */
package unnamed

import android.content.Context
import com.hihonor.framework.network.grs.GrsApp
import com.hihonor.servicecore.utils.LogUtils
import java.io.IOException
import java.io.InputStreamReader

object RegionHelper {
    private var countryCode = "UNKNOWN"

    fun getCountryCode(context: Context): String {

        // The "UNKNOWN" sentinel triggers a new lookup on every call until another value comes
        // back; that value is then reused.
        if (countryCode == "UNKNOWN") {
            countryCode = GrsApp.getInstance().getIssueCountryCode(context)
        }
        return countryCode
    }

    fun readAssetText(context: Context, fileName: String): String {
        // Returns an empty string when the asset cannot be opened or read; the error is only
        // logged.
        var fileText = ""
        val assetManager = context.assets
        try {
            InputStreamReader(assetManager.open(fileName)).use { reader ->
                fileText = reader.readText()
            }
        } catch (e: IOException) {
            LogUtils.e(e)
        }
        return fileText
    }
}
