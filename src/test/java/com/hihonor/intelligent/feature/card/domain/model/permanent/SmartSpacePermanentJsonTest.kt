/*
 * Reads SmartSpacePermanent through Moshi and checks its accessors. A widget card's type, size,
 * package, class and view id come from the JSON. An empty object falls back to a native medium
 * card.
 */
package com.hihonor.intelligent.feature.card.domain.model.permanent

import com.hihonor.hiboard.start.StartExample
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class SmartSpacePermanentJsonTest {
    private val adapter = Moshi.Builder().build().adapter(SmartSpacePermanent::class.java)

    @Test
    fun smartSpaceCardReadsItsWidget() {
        val card = adapter.fromJson(
            """{"cardType":"2","cardSize":"l","widgetPackageName":"com.a","widgetClassName":"com.a.W","viewId":"v1"}"""
        )!!
        assertEquals("2", card.type())
        // The JSON gives "l", and size() returns it upper-cased as "L".
        assertEquals("L", card.size())
        assertEquals("com.a.W", card.className())
        assertEquals("com.a", card.packageName())
        assertEquals("v1", card.getViewId())
    }

    @Test
    fun missingFieldsFallBackToNativeMediumCard() {
        // An empty object parses without error, so none of these fields is required.
        val card = adapter.fromJson("{}")!!
        assertEquals("1", card.type())
        assertEquals("M", card.size())
        assertEquals("", card.className())
    }
}
