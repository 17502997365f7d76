/*
 * Drives the card shelf against a local board server. The board client is routed to it, the
 * agreement is set and each endpoint gets a canned JSON reply before anything asks. The first test
 * then installs a launcher package with metadata flags, opens the shelf activity and polls its
 * view texts until every card name appears. The second test skips the UI and calls the repository
 * directly for two categories. Every stub is registered before the activity is built, so its first
 * requests find their answers.
 */
package com.hihonor.intelligent.feature.cardshelf.presentation.ui

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Bundle
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.cardshelf.data.CardShelfRepositoryImpl
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import unnamed.LocalBoardServer

/** The card shelf lists what the server offers: a widget card (no native part) beside native cards. */
@RunWith(StartExample.Runner::class)
@Config(qualifiers = "h1000dp")
class CardShelfServerListTest {
    @Test
    fun aWidgetCardAndTwoNativeCardsAllShow() {
        val app = RuntimeEnvironment.getApplication()
        // Sends the board's requests to the local server, which replies to each path with the JSON
        // registered for it through answer.
        LocalBoardServer.routeTheBoardHere(app)
        // The protocol is marked agreed before the shelf opens, so the page isn't stopped at the
        // agreement.
        ClosePolicy.setProtocolAgreed(app, true)
        // The phone's launcher offers the battery card and card sets of size M on the board.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply {
            packageName = "com.hihonor.android.launcher"
            applicationInfo = ApplicationInfo().apply {
                packageName = "com.hihonor.android.launcher"
                // The flags go in the application's metaData bundle. Code that reads this
                // package's meta-data through the package manager sees the battery card flag as
                // true and the card set size as M.
                metaData = Bundle().apply {
                    putBoolean("supportElectricityCard", true)
                    putString("support_add_launcher_cardset_size", "M")
                }
            }
        })
        // One category, code life. Every card built by card() names it in extBizInfo, so all three
        // are filed under it.
        LocalBoardServer.answer(
            "/sms/v1/uniformShelf/categoryList",
            """{"code":"1","success":true,"data":{"categoryList":[{"categoryCode":"life","categoryName":"Life"}]}}"""
        )
        // The three cards are W1 with only widgetParam (cardType 2), and B1 and N9 with
        // nativeParam and service keys 1 and 9 (cardType 1). They are joined with commas inside
        // the serviceList array.
        LocalBoardServer.answer(
            "/sms/v1/uniformShelf/serviceList",
            """{"code":"1","success":true,"data":{"serviceList":[""" +
                card("W1", "S3", 2, "Parcels", """"widgetParam":{"showPackageName":"${app.packageName}",""" +
                    """"showClassName":"com.hihonor.express.presentation.widget.ExpressNormalAppWidgetProvider"}""") + "," +
                card("B1", "S1", 1, "Battery", """"nativeParam":{"serviceKey":"1"}""") + "," +
                card("N9", "S9", 1, "Card set", """"nativeParam":{"serviceKey":"9"}""") + "]}}"
        )
        val shelf = Robolectric.buildActivity(CardShelfActivity::class.java).setup().get()
        // Polls for up to 20 seconds. Each round idles the main looper so posted UI work runs and
        // sleeps so background fetches can progress. It stops once Card set, the last card, shows.
        val deadline = System.currentTimeMillis() + 20_000
        var shown = ""
        while (System.currentTimeMillis() < deadline && !shown.contains("Card set")) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            shown = StartExample.texts(shelf.window.decorView)
        }
        // Each name is checked on its own, with the collected text as the message, so a failure
        // shows what was on screen.
        for (name in listOf("Parcels", "Battery", "Card set")) assertTrue(shown, shown.contains(name))
    }

    /** The board's client keeps its first route, so this runs in the sandbox of the other routed tests. */
    @Test
    fun aSecondCategoryWithTheSameMoreListIsStoredToo() = runBlocking {
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        // Only the more-list path is answered, and its empty serviceList is what both calls below
        // store.
        LocalBoardServer.answer(
            "/sms/v1/uniformShelf/moreServiceList",
            """{"code":"1","success":true,"data":{"serviceList":[]}}"""
        )
        val repository = CardShelfRepositoryImpl()
        // news and sport are fetched one after the other with the same empty reply, and both must
        // report SUCCESS.
        assertEquals("SUCCESS", repository.remoteCardShelfMoreAsync("news", null).text)
        assertEquals("SUCCESS", repository.remoteCardShelfMoreAsync("sport", null).text)
        // Reading sport back yields the empty list, so the second category's copy was stored even
        // though its content equals the first.
        assertEquals(emptyList<Any>(), repository.localCardShelfMoreList("sport"))
    }

    /**
     * Builds one serviceList entry with id, service id and size M, cardParam holding cardType plus
     * the raw param members, the display name and categoryCode life. For example, param
     * "nativeParam":{"serviceKey":"1"} with type 1 yields cardParam
     * {"cardType":1,"nativeParam":{...}}.
     */
    private fun card(cardId: String, serviceId: String, type: Int, name: String, param: String) =
        """{"cardInfo":{"cardBaseInfo":{"cardId":"$cardId","serviceId":"$serviceId","cardSize":"M"},""" +
            """"cardParam":{"cardType":$type,$param},"presentInfo":{"serviceName":"$name"}},""" +
            """"launchInfo":{"extBizInfo":{"categoryCode":"life"}}}"""
}
