/*
 * Starts the launcher overlay service, loaded by class name, and attaches a window to its binder
 * stub. It swipes the board in, then sets the privacy step to agreement-and-privacy. It then shows
 * the change notice and reads the title view from the mine workspace, expecting a title that names
 * both agreement and privacy.
 */
package unnamed

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.remoteservice.ILauncherOverlayService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper

/** The mine page's change notice, shown on the board, names what changed in its title. */
@RunWith(StartExample.Runner::class)
class ChangeNoticeDialogManagerTest {
    /** The overlay's stub holds its service weakly; kept here so that a collection can't end it mid-test. */
    private var service: Service? = null

    @Test
    fun theCombinedNoticeNamesAgreementAndPrivacy() {
        @Suppress("UNCHECKED_CAST")
        val overlayService = Class.forName("com.hihonor.intelligent.remoteservice.LauncherOverlayService") as Class<Service>
        // The built service is stored in the field, so the weak reference held by the stub stays
        // reachable.
        service = Robolectric.buildService(overlayService).create().get()
        val overlay = service!!.onBind(Intent()) as ILauncherOverlayService.ServiceStub
        // The window params carry a new Binder as their token. Idling the main looper runs
        // whatever the attach posted before the swipe begins.
        overlay.windowAttached(WindowManager.LayoutParams().apply { token = Binder() }, null, 0)
        ShadowLooper.idleMainLooper()
        StartExample.swipeIn(overlay, StringBuilder())
        MineUtils.setDefaultPageName("mine_page")
        HiBoardState.privacyStep = AgreementType.AGRREMENT_AND_PRIVACY
        // The default page name and the privacy step must be set before showDialog, which is
        // called with three nulls.
        ChangeNoticeDialogManager.getInstance().showDialog(null, null, null)
        val workSpace = MineDependencies.workSpaceManager.workSpace() as ViewGroup
        val title = workSpace.findViewById<TextView>(com.hihonor.hiboard.R.id.title_view)
        assertEquals("Updated Agreement and privacy", title?.text.toString())
    }
}
