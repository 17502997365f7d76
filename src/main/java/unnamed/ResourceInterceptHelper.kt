package unnamed

import android.webkit.WebResourceResponse
import java.io.ByteArrayInputStream
import java.io.File
import java.net.URI

/**
 * 资源拦截助手类
 * 用于拦截WebView请求时提供本地缓存资源
 */
object ResourceInterceptHelper {
    // 用于匹配URL的资源类型列表
    @JvmField
    var webTextTypes = ArrayUtils.merge<MimeType>(
        MimeType.values(),
        MimeType.HTML,
        MimeType.CSS,
        MimeType.WOFF,
        MimeType.WOFF2,
        MimeType.TTF,
        MimeType.OTF
    )

    // 视频资源类型列表
    @JvmField
    var videoTypes = ArrayUtils.merge<MimeType>(
        MimeType.values(),
        MimeType.MP4
    )

    /**
     * 构建本地资源响应对象
     * @param localResFile 本地资源文件
     * @param resourceType 资源MIME类型
     * @return WebResourceResponse 资源响应对象，若文件不存在或读取失败则返回null
     */
    @JvmStatic
    fun buildLocalResponse(localResFile: File, resourceType: MimeType): WebResourceResponse? {
        // A missing file gives null, the same result as a read failure.
        if (!localResFile.exists()) {       //判断本地资源文件是否存在
            return null
        }
        return try {
            // use closes the file stream. The return inside it leaves the function with the
            // response.
            localResFile.inputStream().use {     //读取本地文件获取流，并在不使用时关闭
                // The content is fully buffered in memory, so the file handle is closed before
                // WebView reads the stream.
                return WebResourceResponse(
                    resourceType.mimeType,
                    "UTF-8",
                    ByteArrayInputStream(StreamUtils2.readBytes(it))        //将文件输入流转换为字节数组流
                )
            }
        } catch (e: Exception) {
            // Any read error is printed and gives no response.
            e.printStackTrace()
            return null
        }
    }

    /**
     * 拦截本地资源请求：优先使用预下载的本地文件，其次处理file://协议
     * @param url 请求的资源URL
     * @return WebResourceResponse 资源响应对象，若无法处理则返回null
     */
    @JvmStatic
    fun interceptLocalResource(url: String): WebResourceResponse? {
        // The type check comes first. A URL with no matching extension returns null even if a
        // pre-downloaded file exists for it.
        val resourceType = matchResourceType(url) ?: return null
        val localFile = PreDownloadManager.getInstance().getLocalResourceFile(url)

        if (localFile != null) {
            ResourceLogger.info("ResourceInterceptHelper", "local resource path:${localFile.absolutePath}\n${localFile.length()}")
            return buildLocalResponse(localFile, resourceType)
        }
        if (url.startsWith("file://")) {
            return buildLocalResponse(File(extractUrlPath(url) ?: return null), resourceType)
        }
        // Any other URL gets no local response.
        return null
    }

    /**
     * 根据URL匹配对应的资源类型
     * @param url 资源URL
     * @return MimeType 匹配到的资源类型，若未匹配到则返回null
     */
    @JvmStatic
    fun matchResourceType(url: String): MimeType? {
        // Only the URI path is checked, so query text such as "?v=.css" never matches.
        val path = extractUrlPath(url) ?: return null

        // 遍历资源类型列表，匹配文件扩展名
        return webTextTypes.firstOrNull { mimeType ->
            val suffix = ".${mimeType.getExtension()}"
            // contains also covers endsWith, so the first type in webTextTypes order wins. For
            // example, "/a.html.map" matches whichever of .html or .map comes first in the list.
            path.endsWith(suffix, ignoreCase = true) ||
            path.contains(suffix, ignoreCase = true)
        }
    }

    /**
     * 从URL中提取路径部分
     * @param url 完整URL
     * @return String? 提取的路径，若解析失败则返回null
     */
    fun extractUrlPath(url: String): String? {
        return try {
            // Unescaped characters such as spaces make URI throw, which leads to the catch below.
            val hbUri = URI(url)
            hbUri.path
        } catch (e: Exception) {
            // Logs the failing URL and returns null, which callers treat as "not handled".
            ResourceLogger.error("ResourceInterceptHelper", "parse url failed:$url")
            null
        }
    }
}
