/*
 * Reads a full ConfigJson with a plain Moshi adapter and checks one field of each nested section.
 * It then writes the result back and reads it again, expecting an equal object. A second case
 * checks what absent keys become.
 */
package com.hihonor.intelligent.feature.floor.data.network.model

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ConfigJsonTest {
    private val adapter = Moshi.Builder().build().adapter(ConfigJson::class.java)

    @Test
    fun fullConfigIsReadAndWrittenBack() {
        val config = adapter.fromJson(
            """{"infoFlow":{"slideUpSwitch":"1","height":"300"},"fastServices":[{"position":"2","owner":"hiboard"}],
              |"searchHotWord":{"configSwitch":"0"},"agCardAppBlacklist":["a.b"],"floorDataVoList":[{"floorId":"f1"}],
              |"unknown":true}""".trimMargin()
        )!!
        assertEquals("300", config.infoFlow!!.height)
        assertEquals("hiboard", config.fastServices!!.single().owner)
        assertEquals("0", config.searchHotWord!!.configSwitch)
        assertEquals(listOf("a.b"), config.agCardAppBlacklist)
        assertEquals("f1", config.floorDataVoList!!.single().floorId)
        // Equality after toJson and fromJson needs ConfigJson to compare by field values. The
        // top-level "unknown" key is passed over on read without an error.
        assertEquals(config, adapter.fromJson(adapter.toJson(config)))
    }

    @Test
    fun absentKeysTakeTheDeclaredDefaults() {
        // An empty searchHotWord object must equal SearchHotWordJson() built with no arguments, so
        // each of its fields takes its declared default. The sections left out of the JSON stay
        // null.
        val config = adapter.fromJson("""{"searchHotWord":{}}""")!!
        assertEquals(SearchHotWordJson(), config.searchHotWord)
        assertNull(config.infoFlow)
        assertNull(config.floorDataVoList)
    }
}
