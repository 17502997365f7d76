package com.hihonor.feed.ui

import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

/**
 * The weather and calendar apps' feed links, opened as Android opens the routers (in the feed's
 * process): for a new user each router starts the feed's agreement for its app.
 */
@RunWith(StartExample.Runner::class)
class FeedRouterActivityTest {
    private val agreement = "started com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.FeedAgreementDialogActivity"

    @Test
    fun theWeatherAndCalendarLinksOpenTheFeedsAgreement() {
        val weather = StartExample.run(
            "com.hihonor.feed.ui.weather.FeedWeatherRouterActivity android.intent.action.VIEW " +
                "feed://com.hihonor.hiboard/weatherV1?channel=weatherApp"
        )
        assertTrue(weather, weather.contains(agreement))
        val calendar = StartExample.run(
            "com.hihonor.feed.ui.OtherFeedRouterActivity android.intent.action.VIEW " +
                "feed://com.hihonor.hiboard/calendarV1?channel=calendarApp"
        )
        assertTrue(calendar, calendar.contains(agreement))
    }
}
