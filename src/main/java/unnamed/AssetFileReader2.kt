/*
 * Reads files from the app's assets and keeps two byte arrays cached in this object. getConfig
 * decodes a fixed hex string into bytes on its first call, and getHonorDevs reads the PNG at
 * ASSET_PATH on its first successful call; both then return the cached array. initHonorDevs warms
 * the PNG cache on a background thread so later callers of getHonorDevs can skip the asset read.
 * readAssetFile is separate from the caches and reads any named asset as text each time it is
 * called.
 */
package unnamed

import android.content.Context
import com.hihonor.secure.android.common.encrypt.utils.HexUtil
import java.io.ByteArrayOutputStream
import java.io.Closeable
import java.io.IOException
import java.io.InputStream

//读取honordevs图片
object AssetFileReader2 {
    //常量
    private const val ASSET_PATH = "content/tag/honordevs.png"
    private const val TAG = "AssetFileReader"

    //缓存
    private var configBuffer: ByteArray? = null
    /**
     * Stays null after a failed read, so the next getHonorDevs call tries the asset again.
     */
    private var honorDevsBuffer: ByteArray? = null

    /**
     * The text of an asset (such as a haptic effect file), or "" when it can't be read.
     */
    fun readAssetFile(context: Context, fileName: String): String = try {
        // use closes the reader even when readText throws; an IOException is logged and turned
        // into an empty result.
        context.assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (ioe: IOException) {
        AppLogger2.e(TAG, "readAssetFile, exception" + ioe.message)
        ""
    }

    @Throws(IOException::class)
    fun getConfig(): ByteArray? {
        // The hex string is decoded only when the cache is empty, so repeated calls return the
        // same array instance.
        if (null == configBuffer) {
            configBuffer = HexUtil.hexStr2ByteArray(
                "bdc0fb150a87b6721c26a6f847020eff10cd6190c95b88f809885dbbfaf24bbc" +
                        "303050e0cb524fdace76866a635faf7915680a97fa58d67255e04bcdb5eb6920352819383dfd7d99"
            )
        }
        return configBuffer
    }

    fun getHonorDevs(context: Context): ByteArray? {
        honorDevsBuffer?.let{
            return it
        }
        AppLogger2.i(TAG,"getHonorDevs, buffer is null")
        // 动态加载资源：从Asset文件夹中读取资源
        honorDevsBuffer = readResourceAsBytes(context)
        if (null == honorDevsBuffer) {
            AppLogger2.i(TAG,"getHonorDevs,readResourceAsBytes buffer is null")
        }
        return honorDevsBuffer
    }

    /**
     * 开启新线程读取HonorDevs.png图片并缓存
     *
     * @param context: Context
     */
    fun initHonorDevs(context: Context) {
        try {
            // The try covers only creating and starting the thread; the asset read and any failure
            // inside it happen on that new thread.
            Thread { getHonorDevs(context) }.start()
        } catch (e: Exception) {
            AppLogger2.e(TAG, "initHonorDevs, e = $e")
        }
    }

    /**
     * 利用AssetManager读取指定位置的资源文件
     *
     * @param context:    Context
     * @return ByteArray?
     */
    private fun readResourceAsBytes(context: Context): ByteArray? {
        var inputStream: InputStream? = null
        val baos = ByteArrayOutputStream()
        var ret: ByteArray? = null
        try {
            inputStream = context.assets.open(ASSET_PATH)
            val buffer = ByteArray(BUFFER_SIZE)
            var bytesRead: Int
            // Copies in chunks of BUFFER_SIZE until read returns -1 at end of stream; a 20 KiB
            // file, for example, takes reads of 8, 8 and 4 KiB.
            while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                baos.write(buffer, 0, bytesRead)
            }
            baos.flush()
            ret = baos.toByteArray()
        } catch (e: Exception) {
            // Any failure leaves ret null, which getHonorDevs passes on to its caller.
            AppLogger2.e(TAG, "getConfigContent, exception" + e.message)
        } finally {
            closeQuietly(baos)
            closeQuietly(inputStream)
        }
        return ret
    }

    /**
     * 关闭closeable
     *
     * @param closeable: Closeable?
     */
    private fun closeQuietly(closeable: Closeable?) {
        // A null closeable skips close and only logs.
        closeable?.run {
            try {
                close()
            } catch (ioe: IOException) {
                AppLogger2.e(TAG, "closeSecure, exception" + ioe.message)
            }
        } ?: AppLogger2.e(TAG, "closeSecure, closeable is null")
    }

    private const val BUFFER_SIZE = 8 * 1024
}
