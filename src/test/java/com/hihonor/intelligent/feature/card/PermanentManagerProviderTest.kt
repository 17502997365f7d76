package com.hihonor.intelligent.feature.card

import com.hihonor.hiboard.start.StartExample
import android.content.pm.Signature
import com.hihonor.servicecore.utils.AppUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.ClosePolicy
import unnamed.LocalBoardServer
import unnamed.SignWhitelist

/**
 * Other apps (and the card shelf, through HiBoardCardManager) add cards to the board through the card operation provider
 * (com.hihonor.hiboard.provider.cardoperation): refused before the privacy agreement, added once it
 * is signed, after which it is among the board's cards and a second add is refused.
 */
@RunWith(StartExample.Runner::class)
class PermanentManagerProviderTest {
    @Test
    fun aCardAddedThroughTheProviderJoinsTheBoardsCards() {
        // The card manager syncs with the board's server: the shared client keeps the first route it reads.
        LocalBoardServer.routeTheBoardHere(RuntimeEnvironment.getApplication())
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val card = """{"cardId":"C100","serviceId":"S100","type":"1","serviceKey":"6","size":"M","serviceName":"Parcel tracker"}"""
        fun add() = resolver.call(AUTHORITY, "METHOD_ADD_CARD", card, null)?.getString("METHOD_ADD_CARD")

        ClosePolicy.saveAgreed(RuntimeEnvironment.getApplication(), false)
        assertEquals("1", add())

        ClosePolicy.setAgreed(true)
        assertEquals("0", add())
        // The provider hands the card to the board's card manager on the main thread.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }

        assertTrue(resolver.call(AUTHORITY, "METHOD_QUERY_CARD_ADD_STATUS", "C100", null)!!.getBoolean("METHOD_QUERY_CARD_ADD_STATUS"))
        assertTrue(resolver.call(AUTHORITY, "METHOD_QUERY_CARD_SET", null, null)!!.getString("cardIds")!!.contains("\"C100\""))
        assertEquals("2", add())
    }

    /**
     * A third-party app asks the tripartite provider whether its widget is on the board: only a
     * caller whose package and signature the whitelist names gets an answer.
     */
    @Test
    fun aWhitelistedAppLearnsWhetherItsWidgetIsOnTheBoard() {
        val app = RuntimeEnvironment.getApplication()
        val resolver = app.contentResolver
        LocalBoardServer.routeTheBoardHere(app)
        val widget = """{"cardId":"W200","type":"2","size":"M","showPackageName":"${app.packageName}","showClassName":"com.example.ClockWidget"}"""
        assertEquals("0", resolver.call(AUTHORITY, "METHOD_ADD_CARD", widget, null)?.getString("METHOD_ADD_CARD"))
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(50) }
        fun ask(className: String) = resolver.call(TRIPARTITE, "METHOD_QUERY_CARD_ADD_STATUS", className, null)!!

        // This app as the caller, signed, but not in the whitelist: refused ("2").
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures = arrayOf(Signature("0a0b0c"))
        assertEquals("2", ask("com.example.ClockWidget").getString("METHOD_QUERY_CARD_ADD_STATUS"))

        SignWhitelist.whitelist[app.packageName] = AppUtils.getSign(app.packageName)!!.uppercase()
        try {
            assertTrue(ask("com.example.ClockWidget").getBoolean("METHOD_QUERY_CARD_ADD_STATUS"))
            assertFalse(ask("com.example.OtherWidget").getBoolean("METHOD_QUERY_CARD_ADD_STATUS", true))
        } finally {
            SignWhitelist.whitelist.remove(app.packageName)
        }
    }

    private companion object {
        const val AUTHORITY = "com.hihonor.hiboard.provider.cardoperation"
        const val TRIPARTITE = "com.hihonor.hiboard.provider.tripartiteCardOperation"
    }
}
