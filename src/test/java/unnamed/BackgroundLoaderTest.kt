/*
 * Checks that BackgroundLoader.setBackgroundByTag applies the drawable only when the view's
 * R.id.action_container tag equals the given style; both a missing tag and a different tag leave
 * the background null.
 */
package unnamed

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import com.hihonor.hiboard.start.StartExample
import com.hihonor.shadowlibrary.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class BackgroundLoaderTest {
    @Test
    fun onlyAViewTaggedWithTheStyleTakesTheBackground() {
        val drawable = ColorDrawable(Color.RED)
        val view = View(RuntimeEnvironment.getApplication())

        BackgroundLoader.setBackgroundByTag(view, drawable, "round")
        assertNull(view.background)

        view.setTag(R.id.action_container, "square")
        BackgroundLoader.setBackgroundByTag(view, drawable, "round")
        assertNull(view.background)

        view.setTag(R.id.action_container, "round")
        BackgroundLoader.setBackgroundByTag(view, drawable, "round")
        // assertSame shows that the view holds the given drawable instance itself, not a copy.
        assertSame(drawable, view.background)
    }
}
