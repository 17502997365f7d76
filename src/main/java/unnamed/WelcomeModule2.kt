/*
 * Singleton that resolves welcome-page dependencies from the Kodein container held by the
 * application context. di is lazy, so the cast and lookup happen on first use, and welcomeManager
 * is null when no binding exists.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.welcome.IWelcomeManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.kodein.di.instanceOrNull
import retrofit2.Retrofit

object WelcomeModule2: DIAware {
    override val di: DI by lazy {
        (AppContext.globalContext as DIAware).di
    }
    val lifecycleOwner: LifecycleOwner by instance("HiBoard")
    val welcomeManager: IWelcomeManager? by instanceOrNull()
    /**
     * The Retrofit service is created once, on first access, with a reporting section around its
     * creation.
     */
    internal val welcomeRetrofitService: WelcomePageApi by lazy {
        SectionReporter.reportSection("WelcomeRetrofitService init")
        val retrofit: Retrofit = di.direct.instance()
        retrofit.create(WelcomePageApi::class.java).also {
            SectionReporter.clearSections()
        }
    }
}
