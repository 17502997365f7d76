package unnamed

import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit

/**
 * The start loads BluetoothCardModule from the module list: its DI graph serves the battery card's
 * one view model, and the board's card factories know the battery card under type "11". Its
 * network calls go through the one Retrofit that the App module (AppShellInitializer) binds.
 */
@RunWith(StartExample.Runner::class)
class BluetoothCardModuleTest {
    @Test
    fun theStartBindsTheBatteryCardAndRegistersItsFactory() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val viewModel = di.direct.instance<BatteryViewModel>()
        assertSame(viewModel, di.direct.instance<BatteryViewModel>())
        assertEquals(BatteryViewFactory::class.java, CardFactoryRegistry2.factories["11"])
        assertSame(di.direct.instance<Retrofit>(), di.direct.instance<Retrofit>())
    }
}
