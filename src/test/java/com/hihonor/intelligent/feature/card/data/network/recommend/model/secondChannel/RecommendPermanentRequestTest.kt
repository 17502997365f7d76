/*
 * Checks the Moshi adapter for RecommendPermanentRequest. The ids are written as a clientIdList
 * JSON array and read back to the same ids. A body that leaves out the list, or holds null for it,
 * is refused with an error naming the field.
 */
package com.hihonor.intelligent.feature.card.data.network.recommend.model.secondChannel

import com.hihonor.hiboard.start.StartExample
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class RecommendPermanentRequestTest {
    private val adapter = Moshi.Builder().build().adapter(RecommendPermanentRequest::class.java)

    @Test
    fun requestBodyCarriesTheClientIds() {
        val body = adapter.toJson(RecommendPermanentRequest(arrayOf("c1", "c2")))
        assertEquals("""{"clientIdList":["c1","c2"]}""", body)
        assertEquals(listOf("c1", "c2"), adapter.fromJson(body)!!.clientIdList.toList())
    }

    @Test
    fun missingOrNullClientIdsAreRejected() {
        for (json in listOf("{}", """{"clientIdList":null}""")) {
            try {
                adapter.fromJson(json)
                // This line is reached only if parsing succeeded. An AssertionError is not a
                // JsonDataException, so it escapes the catch and fails the test.
                throw AssertionError("accepted $json")
            } catch (expected: JsonDataException) {
                assertEquals(true, expected.message!!.contains("clientIdList"))
            }
        }
    }
}
