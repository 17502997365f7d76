/*
 * Exposes app-wide dependencies, each resolved lazily on first access from the application's DI
 * container.
 */
package unnamed

import okhttp3.OkHttpClient
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import retrofit2.Retrofit

/**
 * App级别的DI容器
 */
object AppDi : DIAware {

    /**
     * The application object must implement DIAware, or this cast throws on first access.
     */
    override val di: DI by lazy {
        (AppContext.application as DIAware).di
    }

    val hotListService by lazy {
        di.direct.instance<Retrofit>().create(HotListApi::class.java)
    }

    // 获取带 "monitor" 标签的OkHttpClient
    val okHttpClient by lazy {
        di.direct.instance<OkHttpClient>("monitor")
    }
}
