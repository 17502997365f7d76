package unnamed

import okhttp3.OkHttpClient
import retrofit2.Retrofit

/**
 * 网络层对外暴露的依赖提供者接口。
 *
 * 对外仅保留 [okHttpClient] 与 [retrofit]。
 */
interface NetworkComponent {
    /**
     * Both values are non-null; every implementation must supply them.
     */
    val okHttpClient: OkHttpClient
    val retrofit: Retrofit
}
