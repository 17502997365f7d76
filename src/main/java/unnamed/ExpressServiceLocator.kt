package unnamed

import com.hihonor.intelligent.contract.express.IExpressManager
import com.hihonor.intelligent.feature.express.ExpressManagerImpl
import org.kodein.di.DIAware

/**
 * Provides the express manager; the DI container is taken from the application.
 */
object ExpressServiceLocator : DIAware {

    /**
     * Fails with a cast exception on first use unless the application implements DIAware.
     */
    private val diLazy = lazy {
        (AppContext.getApplication() as DIAware).di
    }

    /**
     * Built on first access, then shared.
     */
    private val expressManagerLazy = lazy {
        ExpressManagerImpl(TrackerManagerImpl())
    }
    val expressManager: IExpressManager by expressManagerLazy

    override val di by diLazy
}
