/*
 * Registers the MonitorLink module, which depends on the App module, and hands out a DI module
 * binding a tagged OkHttpClient and a singleton monitor link manager. The client is built once, on
 * first request, with a custom DNS resolver, a secure SSL factory and trust manager taken from the
 * injected Context, a logging interceptor, and a proxy selector that falls back to no proxy. When
 * a mock server URL is configured, an extra mock logging interceptor is added before the report
 * interceptor. Both paths use the same strict hostname verifier and 15 second connect, write and
 * read timeouts.
 */
package unnamed

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

import android.content.Context
import com.hihonor.intelligent.contract.monitorlink.IMonitorLinkManager
import com.hihonor.intelligent.feature.monitorlink.MonitorLinkManager
import com.hihonor.secure.android.common.ssl.SecureApacheSSLSocketFactory
import com.hihonor.secure.android.common.ssl.SecureSSLSocketFactory
import com.hihonor.secure.android.common.ssl.SecureX509TrustManager
import com.hihonor.servicecore.utils.Logger
import com.hihonor.servicecore.utils.config.BuildConfigEx
import java.io.IOException
import java.net.Proxy
import java.net.ProxySelector
import java.net.SocketAddress
import java.net.URI
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

public class MonitorLinkModule : ModuleLifecycle {
    override fun dependencies(): List<String> {
        return listOf("App")
    }

    override fun moduleName(): String = "MonitorLink"

    override fun createHandler(): DI.Module = moduleDefinition

    private val moduleDefinition: DI.Module = DI.Module("MonitorLinkMonitorLinkModule") {
        this.bind<OkHttpClient>(tag = "monitor") with singleton {
            val cosaLogInterceptor = HttpLogInterceptor2().apply {
                // Anonymized logging limits output to request and response lines; otherwise full
                // bodies are logged.
                setLevel(if (BuildConfigEx.isAnonLog()) {
                    HttpLoggingInterceptor.Level.BASIC
                } else {
                    HttpLoggingInterceptor.Level.BODY
                })
            }
            val interceptors = listOf(
                cosaLogInterceptor,
                ReportInterceptor()
            )
            // The logging interceptor is added first, so it runs before the mock and report
            // interceptors in both branches.
            val okhttpBuilder = OkHttpClient.Builder().dns(OkHttpDnsResolver())
                .sslSocketFactory(
                    SecureSSLSocketFactory.getInstance(instance<Context>()),
                    SecureX509TrustManager(instance<Context>())
                )
                .addInterceptor(cosaLogInterceptor)
                .proxySelector(DefaultProxySelector())
            // A null or blank mock URL selects the normal path.
            return@singleton if (MockConfig.getMockServerUrl().isNullOrBlank()) {
                okhttpBuilder.addInterceptor(ReportInterceptor())
                    .hostnameVerifier(SecureApacheSSLSocketFactory.STRICT_HOSTNAME_VERIFIER)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build()
            } else {
                okhttpBuilder
                    .addInterceptor(MockLogInterceptor())
                    .addInterceptor(ReportInterceptor())
                    .hostnameVerifier(SecureApacheSSLSocketFactory.STRICT_HOSTNAME_VERIFIER)
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .build()
            }
        }
        bind<IMonitorLinkManager>() with singleton {
            MonitorLinkManager()
        }
    }

    /**
     * Delegates to the system default selector and turns any selection failure into a direct
     * connection.
     */
    private class DefaultProxySelector : ProxySelector() {
        override fun select(uri: URI?): List<Proxy> {
            return try {
                getDefault().select(uri)
            } catch (e: Exception) {
                Logger.e(
                    "MonitorLinkInitializer",
                    "proxySelect failed, exception = ${e.message}"
                )
                listOf(Proxy.NO_PROXY)
            }
        }

        /**
         * Failure reports go straight to the default selector, without the exception handling used
         * in select.
         */
        override fun connectFailed(uri: URI?, address: SocketAddress?, e: IOException?) {
            getDefault().connectFailed(uri, address, e)
        }
    }
}
