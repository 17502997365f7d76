/*
 * Reads a whole asset file into a string, logging any IOException and returning an empty string
 * instead of throwing.
 */
package unnamed

import android.content.Context
import com.hihonor.framework.common.IoUtils
import java.io.IOException
import java.io.InputStreamReader

object AssetTextReader {
    fun readAssetText(context: Context, fileName: String): String {
        var text = ""
        var inputStreamReader: InputStreamReader? = null
        try {
            // Without a charset argument, InputStreamReader decodes with the platform default
            // charset.
            inputStreamReader = InputStreamReader(context.assets.open(fileName))
            inputStreamReader.use {
                text = it.readText()
            }
        } catch (e: IOException) {
            MagicLogger.instance.error("FileUtils", e)
        } finally {
            if (inputStreamReader != null) {
                IoUtils.closeSecure(inputStreamReader)
            }
        }
        // Stays empty when opening or reading the asset failed.
        return text
    }
}
