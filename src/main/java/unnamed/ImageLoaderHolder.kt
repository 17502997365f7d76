/*
 * Keeps one HttpClient for the whole process, built lazily with double-checked locking. The host
 * prefix comes from the envType of the first call; later calls return that client whatever they
 * pass.
 */
package unnamed

import android.content.Context

/**
 * 存放ImageLoader的地方
 */
object ImageLoaderHolder {

    @Volatile
    private var instance: HttpClient? = null

    /**
     * Get an image loading tool class to obtain requests
     */
    @JvmStatic
    fun getInstance(context: Context, envType: EnvType): HttpClient {
        /**
         * 全局只创建一个实例，ImageLoader不能每次都创建
         */
        var client = instance
        if (client == null) {
            synchronized(this) {
                client = instance
                if (client == null) {
                    // 不同环境拿到不同的图片域名
                    val host = CemUrlProvider.getHostPrefix(context, envType)
                    // 使用app的context
                    client = HttpClient.Builder(context.applicationContext).hostPrefix(host).build()
                    instance = client
                }
            }
        }
        // client is non-null here, set either by the first read or inside the lock.
        return client!!
    }
}
