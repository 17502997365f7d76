/*
 * Checks the Moshi helpers on FreControlResult lists. A list is parsed by an explicit
 * parameterized type, written back and parsed again to an equal list. Unreadable input gives null,
 * and values with no type given are written by their runtime class.
 */
package com.hihonor.servicecore.utils

import com.hihonor.hos.provider.model.FreControlResult
import com.squareup.moshi.Types
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoshiUtilsTest {

    /**
     * Generic type arguments are erased at runtime, so the list type is built explicitly to let
     * Moshi pick the element adapter.
     */
    private val listType = Types.newParameterizedType(List::class.java, FreControlResult::class.java)

    @Test
    fun frequencyResultsRoundTripThroughTheGeneratedAdapter() {
        val json = """[{"identifies":"card","trigger":true,"uniqueId":"u1"}]"""
        val results = MoshiUtils.fromJson<List<FreControlResult>>(json, listType)!!
        // Fields absent from the JSON come back as null. In the constructor, trigger is the second
        // parameter and uniqueId the sixth.
        assertEquals(FreControlResult("card", true, null, null, null, "u1", null), results[0])
        val back = results.toJson(listType)
        assertEquals(results, back.fromJson<List<FreControlResult>>())
    }

    @Test
    fun unreadableJsonGivesNullInsteadOfThrowing() {
        // A record with only identifies must give null rather than throw, and so must malformed or
        // empty text.
        assertNull(MoshiUtils.fromJson<List<FreControlResult>>("""[{"identifies":"card"}]""", listType))
        assertNull(MoshiUtils.fromJson("{not json", FreControlResult::class.java))
        assertNull(MoshiUtils.fromJson("", FreControlResult::class.java))
    }

    @Test
    fun valuesWithoutATypeAreWrittenByTheirRuntimeClass() {
        // linkedMapOf keeps insertion order, so the expected order of keys a then b is stable.
        assertEquals("""{"a":1,"b":[true]}""", linkedMapOf("a" to 1, "b" to listOf(true)).toJson())
        assertEquals("""{"a":1}""", toJson(linkedMapOf("a" to 1)))
    }
}
