package com.hihonor.intelligent.feature.card.presentation

import android.Manifest
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.os.Binder
import android.os.Parcel
import android.view.View
import android.view.WindowManager
import com.hihonor.express.presentation.widget.ExpressNormalAppWidgetProvider
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.workspace.presentation.WorkSpaceManager
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import com.hihonor.intelligent.remoteservice.LauncherOverlayService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothAdapter
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import unnamed.LocalBoardServer

/**
 * The launcher opens the board (it slides in), the board asks its server for its cards, and each
 * card is loaded by the factory of its type and shown: the battery card lists the phone with its
 * battery level, the parcel widget card binds a widget of its provider. Once the first-use guide is
 * passed, the board's main page shows, and the board opened again lists a bonded device too.
 */
@RunWith(StartExample.Runner::class)
// A sandbox of its own (a fresh process): the board is the process's one, and a board that an
// earlier test opened keeps that test's window and pages. A tall screen: the board's list lays out
// only what shows, and the quick-app row stands above the cards.
@Config(
    instrumentedPackages = ["com.hihonor.intelligent.feature.card.presentation"], qualifiers = "h1000dp",
    shadows = [BoardCardsTest.ConnectedBluetooth::class]
)
class BoardCardsTest {
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: LauncherOverlayService? = null

    @Test
    fun theCardsOfAServerAnswerShowOnTheBoard() {
        val app = RuntimeEnvironment.getApplication()
        LocalBoardServer.routeTheBoardHere(app)
        ClosePolicy.setProtocolAgreed(app, true)
        // The phone's state: Bluetooth allowed and on, battery at 87 %, earbuds bonded and connected
        // at 60 %, and the board (a system app) may bind widgets.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val bluetooth = BluetoothAdapter.getDefaultAdapter()
        val buds = bluetooth.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(buds).apply {
            setName("Buds")
            setConnected(true)
            setBatteryLevel(60)
            setBondState(BluetoothDevice.BOND_BONDED)
            setBluetoothClass(Parcel.obtain().run {
                writeInt(BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES)
                setDataPosition(0)
                BluetoothClass.CREATOR.createFromParcel(this)
            })
        }
        shadowOf(bluetooth).apply {
            setState(BluetoothAdapter.STATE_ON)
            setBondedDevices(setOf(buds))
        }
        shadowOf(app.getSystemService(Context.BATTERY_SERVICE) as BatteryManager)
            .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 87)
        val parcels = ComponentName(app, ExpressNormalAppWidgetProvider::class.java)
        val widgets = AppWidgetManager.getInstance(app)
        shadowOf(widgets).apply {
            setAllowedToBindAppWidgets(true)
            addInstalledProvider(AppWidgetProviderInfo().apply {
                provider = parcels
                providerInfo = app.packageManager.getReceiverInfo(parcels, 0)
            })
        }
        // The widget card comes first: the cards after the first still load.
        LocalBoardServer.answer(
            "/uic/v1/permanentService/listCards",
            """{"code":"1","success":true,"data":[""" +
                """{"cardId":"W1","serviceId":"S2","type":"2","size":"M","serviceName":"Parcels",""" +
                """"showPackageName":"${app.packageName}","showClassName":"${parcels.className}"},""" +
                """{"cardId":"B1","serviceId":"S1","type":"1","serviceKey":"1","size":"M","serviceName":"Battery"}]}"""
        )

        val service = Robolectric.buildService(LauncherOverlayService::class.java).create().get()
        this.service = service
        val overlay = service.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        // The board is the process's one: the window that an earlier test left goes first.
        overlay.windowDetached()
        ShadowLooper.idleMainLooper()
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        overlay.openOverlay(1, null)
        ShadowLooper.idleMainLooper()
        val board = WorkSpaceManager.getInstance().getWorkSpaceContainer() as View
        waitFor { StartExample.texts(board).contains("87%") && widgets.getAppWidgetIds(parcels).isNotEmpty() }

        assertTrue(StartExample.texts(board), StartExample.texts(board).contains("87%"))
        // The widget card's factory bound a widget of the parcel provider for the board's host
        // (its content comes from the system's widget service, which isn't here).
        assertEquals(1, widgets.getAppWidgetIds(parcels).size)

        // A new user passes the first-use guide; the board, opened again, lists the earbuds' 60 %.
        StartExample.taps("Next,Next,Next,Next,Dialog confirm button")
        overlay.closeOverlay(0)
        ShadowLooper.idleMainLooper()
        overlay.openOverlay(1, null)
        waitFor { StartExample.texts(board).contains("60%") }
        assertTrue(StartExample.texts(board), StartExample.texts(board).contains("60%"))
        overlay.closeOverlay(0)
        ShadowLooper.idleMainLooper()
    }

    /** The phone's Bluetooth has a device connected (Robolectric's adapter answers disconnected). */
    @Implements(BluetoothAdapter::class)
    class ConnectedBluetooth : ShadowBluetoothAdapter() {
        @Implementation
        protected fun getConnectionState() = BluetoothAdapter.STATE_CONNECTED
    }

    private fun waitFor(shown: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline && !shown()) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
    }
}
