/*
 * Exposes an OkHttp client and two Retrofit API services as lazily built singletons, each resolved
 * on first access from the DI container that the application object supplies. Every provider reads
 * di, so the application must implement DIAware before any of these properties is first used.
 */
package unnamed

import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import retrofit2.Retrofit

/**
 * 网络请求通过DI单例提供.
 *
 */
object NetworkModule : DIAware {

    /**
     * okhttpclient.
     */
    val okHttpClient by lazy(OkHttpClientProvider)

    /**
     * 卡片服务.
     */
    val permanentRetrofitService: PermanentCardApi by lazy(PermanentRetrofitServiceProvider)

    /**
     * 推荐弹窗服务.
     */
    val recommendDialogRetrofitService: PopReportApi by lazy(RecommendDialogServiceProvider)

    override val di: DI by lazy(DiProvider)

    private object DiProvider : () -> DI {
        override fun invoke(): DI {
            // The cast throws ClassCastException if the application does not implement DIAware.
            return (AppContext.application as DIAware).di
        }
    }

    private object PermanentRetrofitServiceProvider : () -> PermanentCardApi {
        override fun invoke(): PermanentCardApi {
            // Both services come from the same untagged Retrofit binding, and only the interface
            // class differs.
            return di.direct.instance<Retrofit>(tag = null).create(PermanentCardApi::class.java)
        }
    }

    private object RecommendDialogServiceProvider : () -> PopReportApi {
        override fun invoke(): PopReportApi {
            return di.direct.instance<Retrofit>(tag = null).create(PopReportApi::class.java)
        }
    }

    private object OkHttpClientProvider : () -> OkHttpClient {
        override fun invoke(): OkHttpClient {
            // Only the binding tagged "monitor" is used here.
            return di.direct.instance<OkHttpClient>(tag = "monitor")
        }
    }
}
