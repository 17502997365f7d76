/*
 * Binds the lens scan singleton to a messenger that is registered under the lens app's service
 * component, and starts the engine for QR_CODE with a callback that records each result. It then
 * runs detection on a 4x4 bitmap with null image params and expects exactly one null result. The
 * engine is one shared instance, so tearDown closes it and each test starts unbound.
 */
package com.hihonor.lensscan

import android.content.ComponentName
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import com.hihonor.lensscan.bean.ScanResult
import java.util.ArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The scan client binds to the lens app and reports each frame's outcome to the result handler. */
@RunWith(RobolectricTestRunner::class)
class LensScanImplTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        LensScanImpl.getInstance().closeScanEngine()
    }

    @Test
    fun aBitmapWithoutImageParamsIsReportedAsNoResult() {
        // The lens app's service, reached over its messenger.
        val lensService = Messenger(Handler(Looper.getMainLooper()))
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName("com.hihonor.lens", "com.hihonor.lens.service.LensService"), lensService.binder
        )
        // Elements are nullable so that a null result can be recorded and compared.
        val results = ArrayList<ArrayList<ScanResult>?>()
        val scan = LensScanImpl.getInstance()
        scan.initScanEngine(app, app.packageName, arrayListOf("QR_CODE"), { }) { results.add(it) }
        // Robolectric posts the service connection to the main looper, so idling it completes the
        // bind before detection starts.
        shadowOf(Looper.getMainLooper()).idle()

        scan.doDetect(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), null)
        // Polls up to 50 times at 20 ms, about one second, and idles the main looper each time
        // because the result may be posted back later. It stops at the first result.
        for (i in 0 until 50) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
            if (results.isNotEmpty()) break
        }
        assertEquals(listOf<ArrayList<ScanResult>?>(null), results)
    }
}
