package com.hihonor.servicecore.utils

import com.hihonor.hiboard.start.StartExample
import com.hihonor.hos.provider.model.FreControlResult
import com.hihonor.servicecore.utils.config.init
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class MoshiUtilsTest {
    @Before
    fun setUp() {
        init(RuntimeEnvironment.getApplication())
    }

    private val listType = Types.newParameterizedType(List::class.java, FreControlResult::class.java)

    @Test
    fun frequencyResultsRoundTripThroughTheGeneratedAdapter() {
        val json = """[{"identifies":"card","trigger":true,"uniqueId":"u1"}]"""
        val results = MoshiUtils.fromJson<List<FreControlResult>>(json, listType)!!
        assertEquals(FreControlResult("card", true, null, null, null, "u1", null), results[0])
        val back = results.toJson(listType)
        assertEquals(results, back.fromJson<List<FreControlResult>>())
    }

    @Test
    fun unreadableJsonGivesNullInsteadOfThrowing() {
        assertNull(MoshiUtils.fromJson<List<FreControlResult>>("""[{"identifies":"card"}]""", listType))
        assertNull(MoshiUtils.fromJson("{not json", FreControlResult::class.java))
        assertNull(MoshiUtils.fromJson("", FreControlResult::class.java))
    }

    @Test
    fun valuesWithoutATypeAreWrittenByTheirRuntimeClass() {
        assertEquals("""{"a":1,"b":[true]}""", linkedMapOf("a" to 1, "b" to listOf(true)).toJson())
        assertEquals("""{"a":1}""", toJson(linkedMapOf("a" to 1)))
    }
}
