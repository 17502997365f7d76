package unnamed

import android.content.res.Configuration
import android.os.Looper
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.hihonor.batterycard.ComCallback
import com.hihonor.batterycard.batteryservice.model.DeviceBattery
import com.hihonor.batterycard.batteryservice.spp.BatteryPercent
import com.hihonor.batterycard.batteryservice.spp.Status
import com.hihonor.batterycard.data.database.BatteryTypeDao
import com.hihonor.batterycard.data.database.model.BatteryInfoEntity
import com.hihonor.batterycard.domain.model.BluetoothDeviceData
import com.hihonor.batterycard.presentation.adapter.BatteryInfoAdapter
import com.hihonor.batterycard.presentation.factory.BatteryMappingManager
import com.hihonor.batterycard.presentation.factory.BatteryViewCreator
import com.hihonor.batterycard.presentation.view.activity.BlueToothPermissionActivity
import com.hihonor.batterycard.presentation.viewmodel.BatteryViewModel
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.card.domain.model.permanent.Permanent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import kotlinx.coroutines.runBlocking
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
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

    /**
     * The mapping manager that the start binds reads the battery database (Room's BatteryTypeDatabase
     * through the DI's BatteryTypeDao): a device stored there is found by name, in any case.
     */
    @Test
    fun theMappingManagerReadsAStoredDeviceFromTheDatabase() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val dao = di.direct.instance<BatteryTypeDao>()
        runBlocking {
            dao.insertLocalBatteryInfo(listOf(BatteryInfoEntity("Test Buds X", "Buds", "2", null)))
            assertEquals("2", dao.getLocalBatteryInfoByName("Test Buds X")?.showType)
            assertNull(dao.getLocalBatteryInfoByName("Other"))
        }
        val manager = di.direct.instance<BatteryMappingManager>()
        var loaded: Boolean? = null
        manager.generateLocalData(ComCallback { _, result -> loaded = result })
        val deadline = System.currentTimeMillis() + 10_000
        while (loaded == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(loaded == true)
        assertEquals("2", manager.getBatteryInfoByName("test buds x")?.showType)
        assertEquals("Buds", manager.getBatteryInfoByName("TEST BUDS X")?.showName)
    }

    /** The large card's list, without the Bluetooth permission, still shows a lone device. */
    @Test
    fun theLargeCardListShowsALoneDeviceWithoutThePermission() {
        val app = RuntimeEnvironment.getApplication()
        val viewModel = (app as DIAware).di.direct.instance<BatteryViewModel>()
        val recyclerView = RecyclerView(app)
        val adapter = BatteryInfoAdapter(3, viewModel, app).also { recyclerView.adapter = it }
        val phone = BluetoothDeviceData("Phone", 1, 80, 2)
        adapter.refreshDataAndView(listOf(phone), false, recyclerView)
        assertEquals(listOf(phone), adapter.currentList)
    }

    /** The battery card's permission page, which its view model opens, is a declared activity. */
    @Test
    fun theViewModelOpensTheDeclaredPermissionPage() {
        val app = RuntimeEnvironment.getApplication()
        val viewModel = (app as DIAware).di.direct.instance<BatteryViewModel>()
        viewModel.jumpToPermissionActivity()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(BlueToothPermissionActivity::class.java.name, intent.component?.className)
        assertNotNull(app.packageManager.resolveActivity(intent, 0))
    }

    /** A released battery card leaves the factory's cache, so a dark-mode change does not rebuild and hand it back. */
    @Test
    fun aReleasedCardIsNotRebuiltOnADarkModeChange() {
        val factory = BatteryViewFactory()
        val card = Permanent(cardId = "B2", serviceId = "S2", type = "1", serviceKey = "1")
        val codes = mutableListOf<String?>()
        val callBack: (CardInfo4, String?, View?) -> Unit = { _, code, _ -> codes += code }
        factory.preLoad("PERMANENT", card, callBack)
        var deadline = System.currentTimeMillis() + 10_000
        while (codes.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf<String?>("200"), codes)
        factory.releaseData("PERMANENT", card, false)
        Thread.sleep(500)
        factory.onDarkModeChanged(Configuration())
        deadline = System.currentTimeMillis() + 2_000
        while (codes.size == 1 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(listOf<String?>("200"), codes)
    }

    /** Pausing the board cancels the reconnect that a headset's SPP link going down left pending. */
    @Test
    fun pausingTheBoardCancelsAPendingReconnect() {
        val di = (RuntimeEnvironment.getApplication() as DIAware).di
        val owner = di.direct.instance<LifecycleOwner>(tag = "HiBoard")
        val creator = BatteryViewCreator(di.direct.instance(), owner, di.direct.instance(), MutableLiveData(true))
        val reconnect = BatteryViewCreator.BatteryRunnable(DeviceBattery("Buds", "00:11:22:33:44:55", BatteryPercent(), Status.DESTROY))
        creator.runnable = reconnect
        creator.handler.postDelayed(reconnect, 10000)
        creator.defaultLifecycleObserver.onPause(owner)
        assertFalse(creator.handler.hasCallbacks(reconnect))
    }
}
