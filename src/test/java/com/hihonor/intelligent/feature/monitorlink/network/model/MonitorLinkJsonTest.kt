/*
 * Reads and writes the monitor-link JSON model with a default Moshi instance, and checks that the
 * pop-card info is written under its declared JSON names.
 */
package com.hihonor.intelligent.feature.monitorlink.network.model

import com.hihonor.intelligent.feature.recommend.dialog.data.network.model.pop.ValidPopCardBaseInfoJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class MonitorLinkJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun monitorConfigsAreReadAndWrittenBack() {
        val adapter = moshi.adapter(MonitorLinkJson::class.java)
        // The unknown "other" key is skipped, and the absent sourceServiceId reads as null.
        val link = adapter.fromJson(
            """{"serviceId":"s1","other":1,"monitorConfigs":[{"action":"open","applicationId":"app"}]}"""
        )!!
        assertEquals("s1", link.serviceId)
        assertNull(link.sourceServiceId)
        assertEquals("open", link.monitorConfigs!!.single().action)
        // Writing the parsed object and reading it back checks that the nested monitor configs
        // survive the round trip.
        val again = adapter.fromJson(adapter.toJson(link))!!
        assertEquals("app", again.monitorConfigs!!.single().applicationId)
    }

    @Test(expected = JsonDataException::class)
    fun missingServiceIdIsRejected() {
        // serviceId is absent, so parsing throws the JsonDataException that the annotation
        // expects.
        moshi.adapter(MonitorLinkJson::class.java).fromJson("""{"sourceServiceId":"x"}""")
    }

    @Test
    fun popCardBaseInfoKeepsItsJsonNames() {
        val json = moshi.adapter(ValidPopCardBaseInfoJson::class.java)
            .toJson(ValidPopCardBaseInfoJson("c1", "2x2", "s1", "on"))
        // Passing json as the message shows the whole output when a name differs.
        assertTrue(json, json.contains("\"cardSize\":\"2x2\"") && json.contains("\"pState\":\"on\""))
    }
}
