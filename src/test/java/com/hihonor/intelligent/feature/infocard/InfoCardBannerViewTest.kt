package com.hihonor.intelligent.feature.infocard

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.hihonor.feed.data.bean.FeedBannerItem
import com.hihonor.hiboard.R
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.infocard.presentation.view.InfoCardBannerView
import com.hihonor.intelligent.feature.InfoCardViewHelper
import com.hihonor.servicecore.utils.config.getServiceCoreGlobalContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.BoardBannerUtils

/**
 * The board's info card: its banner (InfoCardBannerView, in the view that the card's helper inflates)
 * shows the cards that the banner adapter is handed, each with its title and source.
 */
@RunWith(StartExample.Runner::class)
class InfoCardBannerViewTest {
    @Test
    fun theInfoCardsBannerShowsTheCardsItIsGiven() {
        val app = RuntimeEnvironment.getApplication()
        // The board builds the info card's view off the main thread (AsyncLayoutInflater) and hands its
        // banner the shared banner adapter.
        val helper = InfoCardViewHelper.getHelper()
        helper.createInfoCardRootView()
        val deadline = System.currentTimeMillis() + 10_000
        while (InfoCardViewHelper.getInfoCardView() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val card = InfoCardViewHelper.getInfoCardView()!!
        (card.parent as? ViewGroup)?.removeView(card)
        activity.setContentView(card)
        val banner = activity.findViewById<InfoCardBannerView>(R.id.banner_view)!!

        ShadowLooper.idleMainLooper()
        InfoCardViewHelper.getBannerAdapter().updateData(listOf(
            FeedBannerItem(uniqueId = "a", title = "Snow tonight in the north", source = "Weather desk", position = 0),
            FeedBannerItem(uniqueId = "b", title = "Markets close higher", source = "Finance", position = 1)))
        ShadowLooper.idleMainLooper()
        banner.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        banner.layout(0, 0, 1080, banner.measuredHeight)
        val shown = texts(banner)
        assertTrue(shown.containsAll(listOf("Snow tonight in the north", "Weather desk", "Markets close higher", "Finance")))
    }

    @Test
    fun aBannersAppLinkWithoutAPackageNameOpensInWhicheverAppTakesIt() {
        // A card that the feed opens in a full screen board: its app link names no package.
        BoardBannerUtils.openBannerLinks(getServiceCoreGlobalContext(), FeedBannerItem(
            uniqueId = "c", title = "Cup final tonight", nativeParamDeeplink = "sportsapp://match/7", position = 0))
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("sportsapp://match/7", opened?.dataString)
        assertNull(opened?.`package`)
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
