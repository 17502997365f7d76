/*
 * Exposes battery-card dependencies as lazily resolved Kodein properties, all drawn from the
 * application's DI container. The application object must implement DIAware, or the cast fails on
 * first access.
 */
package unnamed

import androidx.lifecycle.LifecycleOwner
import com.hihonor.batterycard.presentation.factory.BatteryMappingManager
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel
import com.hihonor.intelligent.contract.workspace.IWorkSpaceManager
import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

object BatteryDiModule: DIAware {
    /**
     * Resolved once, on the first read of di or any injected property.
     */
    private val diProvider by lazy {
        val application = AppContext.application
        (application as DIAware).di
    }
    override val di: DI get() = diProvider

    val workSpaceManager: IWorkSpaceManager by instance()
    val lifecycleOwner: LifecycleOwner by instance(tag = "HiBoard")
    val viewModel: BatteryViewModel by instance()
    val mappingManager: BatteryMappingManager by instance()
}
