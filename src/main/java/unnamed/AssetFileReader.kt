/*
 * Reads an asset file's whole text through the context's AssetManager, logging and swallowing any
 * failure.
 */
package unnamed

import android.content.Context
import android.content.res.AssetManager
import com.hihonor.servicecore.utils.Logger
import java.io.IOException
import java.io.InputStreamReader
import kotlin.io.use

/**
 * 读取assets下的数据文件
 * @param context Context
 * @param name String asset下文件路径名
 * @return String
 */
fun readAssetFile(context: Context, name: String): String {
    // Stays empty unless readText finishes, so a missing or unreadable file returns an empty
    // string.
    var result = ""
    val manager: AssetManager = context.assets
    try {
        // use closes the stream even when reading fails.
        InputStreamReader(manager.open(name)).use { reader ->
            result = reader.readText()
        }
    } catch (e: IOException) {
        Logger.e("readAssetsFile IOException")
    } catch (e: Throwable) {
        Logger.e("readAssetsFile Throwable")
    }
    return result
}
