package unnamed

import org.kodein.di.DI
import org.kodein.di.DIAware

/**
 * The information-flow managers' base (instant access, search, upstairs services): they take the
 * services they wrap from the application's DI.
 */
abstract class BaseManager : DIAware {
    override val di: DI by lazy { (AppContext.getApplication() as DIAware).di }
}
