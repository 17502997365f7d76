package com.hihonor.feed.ui

import android.net.Uri
import android.os.Bundle
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * Once the setup wizard has given the agreement (its provider's call), the weather app's feed link,
 * opened in the feed's process, opens the weather page instead of the feed's agreement dialog.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class FeedLinkAfterAgreementTest {
    @Test
    fun theWeatherLinkSkipsTheFeedsAgreementOnceAgreed() {
        val answer = Bundle().apply { putBoolean("key_hiboard_oobe_switch", true) }
        RuntimeEnvironment.getApplication().contentResolver
            .call(Uri.parse("content://com.hihonor.hiboard.provider.oobe"), "update_hiboard_switch", null, answer)

        val weather = StartExample.run(
            "com.hihonor.feed.ui.weather.FeedWeatherRouterActivity android.intent.action.VIEW " +
                "feed://com.hihonor.hiboard/weatherV1?channel=weatherApp"
        )
        assertTrue(weather, weather.contains("started com.hihonor.feed.ui.weather.nested.NestedWeatherDetailActivity"))
    }
}
