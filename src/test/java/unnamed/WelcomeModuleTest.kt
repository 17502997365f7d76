/*
 * Runs under StartExample.Runner, then resolves IWelcomePage from the application's Kodein
 * container. The test checks that the page inflates a WelcomeView into a FrameLayout, that hide
 * returns a GONE view, and that show returns a VISIBLE one.
 */
package unnamed

import android.view.View
import android.widget.FrameLayout
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.welcome.IWelcomePage
import com.hihonor.intelligent.feature.welcome.presentation.ui.view.WelcomeView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment

/** The start creates WelcomeModule from the module list: its welcome page inflates, shows and hides. */
@RunWith(StartExample.Runner::class)
class WelcomeModuleTest {
    @Test
    fun theStartBindsTheWelcomePageWhichInflatesShowsAndHides() {
        val app = RuntimeEnvironment.getApplication()
        // The application must be DIAware for this cast. direct.instance resolves at once, so a
        // missing binding throws here rather than on first use.
        val page = (app as DIAware).di.direct.instance<IWelcomePage>()
        val view = page.inflateWelcomeView(FrameLayout(app), false, false)
        assertTrue(view is WelcomeView)
        assertEquals(View.GONE, page.hide()!!.visibility)
        // show runs after hide, so VISIBLE shows that show(false) undoes the hide.
        assertEquals(View.VISIBLE, page.show(false)!!.visibility)
    }
}
