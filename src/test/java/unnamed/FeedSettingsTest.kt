/*
 * Drives FeedSettings through its stored feed switch and through setMode, and checks the derived
 * style queries after each step. The preferences file is written directly first, so the later
 * calls read and change that same stored state.
 */
package unnamed

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FeedSettingsTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun chosenModeDecidesTheFeedStyleAndOpensTheFeed() {
        // With the switch stored as off and no mode stored yet, the mode reads as card and the
        // feed counts as suspended.
        context.getSharedPreferences("feed_settings", Context.MODE_PRIVATE).edit()
            .putBoolean("feed_switch", false).commit()
        assertEquals(FeedSettings.MODE_CARD, FeedSettings.getMode(context))
        assertTrue(FeedSettings.isFeedSuspended(context))

        // After float mode is set with true, the feed reads as enabled, the float news and
        // spring-back styles are on, and card scrolling is off.
        FeedSettings.setMode(FeedSettings.MODE_FLOAT, true, context)
        assertTrue(FeedSettings.isFeedEnabled(context))
        assertTrue(FeedSettings.isFloatNewsMode(context))
        assertTrue(FeedSettings.isSpringBackStyle(context))
        assertFalse(FeedSettings.isCardScrollEnabled(context))

        // Classic mode set with false turns on nested mode and classic scrolling, and getFlowForm
        // reports classic.
        FeedSettings.setMode(FeedSettings.MODE_CLASSIC, false, context)
        assertTrue(FeedSettings.isNestedMode(context))
        assertTrue(FeedSettings.isClassicScrollEnabled(context))
        assertEquals(FeedSettings.MODE_CLASSIC, FeedSettings.getFlowForm(context))
    }
}
