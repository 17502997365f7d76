package unnamed

import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.feature.quickengine.presentation.QuickEngineCardManager
import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.instance
import org.kodein.di.singleton

/**
 * The quick-engine module's bindings (QuickEngineModule imports them): one card manager over the
 * board's lifecycle owner (tagged "HiBoard"), which QuickEngineViewFactory asks for.
 */
@RequiresApi(Build.VERSION_CODES.N)
val quickEngineDiModule = DI.Module("quickEngineDiModule") {
    bind<QuickEngineCardManager>() with singleton { QuickEngineCardManager(instance<LifecycleOwner>("HiBoard")) }
}
