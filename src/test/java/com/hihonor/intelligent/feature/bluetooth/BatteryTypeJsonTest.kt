/*
 * Checks Moshi's adapter for BatteryTypeJson. A list entry is read with unknown keys skipped and a
 * null showName kept, and it round-trips to an equal object. An entry without deviceName is
 * refused with JsonDataException.
 */
package com.hihonor.intelligent.feature.bluetooth

import com.hihonor.intelligent.feature.bluetooth.data.network.model.BatteryTypeJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

/** The battery-type list entries, read through Moshi's generated adapter as the app reads them. */
class BatteryTypeJsonTest {
    private val adapter = Moshi.Builder().build().adapter(BatteryTypeJson::class.java)

    @Test
    fun readsEntrySkippingUnknownKeys() {
        val json = """{"extra":{"a":1},"deviceName":"Pods","showType":"2","showName":null}"""
        val type = adapter.fromJson(json)!!
        assertEquals("Pods", type.deviceName)
        assertEquals("2", type.showType)
        assertNull(type.showName)
        // The entry is written out and read back, and the result must equal the first read, so no
        // field is lost on the way out.
        assertEquals(type, adapter.fromJson(adapter.toJson(type)))
    }

    @Test(expected = JsonDataException::class)
    fun entryWithoutDeviceNameIsRefused() {
        adapter.fromJson("""{"showName":"Pods"}""")
    }
}
