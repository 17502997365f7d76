package com.hihonor.intelligent.feature.cardshelf.data.network.model

import com.hihonor.hiboard.start.StartExample
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class CardShelfResponseJsonTest {
    private val moshi = Moshi.Builder().build()

    @Test
    fun categoryListResponseReadsCategories() {
        // Both the extra key on the first entry and the null code on the second must read without
        // error.
        val json = """{"categoryList":[{"categoryCode":"c1","categoryName":"Travel","extra":1},
            {"categoryCode":null}]}"""
        val response = moshi.adapter(CategoryResponseJson::class.java).fromJson(json)!!
        val categories = response.categoryList!!
        assertEquals(listOf("c1", null), categories.map { it.categoryCode })
        assertEquals("Travel", categories[0].categoryName)
        assertNull(categories[1].categoryName)
        // The repository hands the shelf the domain model: same categories, same order.
        val model = response.toDomainModel()
        assertEquals(listOf("c1", null), model.categoryList!!.map { it.categoryCode })
        assertEquals("Travel", model.categoryList!![0].categoryName)
    }

    @Test
    fun serviceListResponseReadsServices() {
        // One entry sets baseInfo to null and the other leaves it out, and both still parse as
        // entries.
        val json = """{"serviceList":[{"baseInfo":null},{}]}"""
        val services = moshi.adapter(ServiceResponseJson::class.java).fromJson(json)!!.serviceList!!
        assertEquals(2, services.size)
        assertNull(services[0].baseInfo)
    }

    @Test(expected = JsonDataException::class)
    fun categoryListOfWrongTypeIsRejected() {
        moshi.adapter(CategoryResponseJson::class.java).fromJson("""{"categoryList":"x"}""")
    }
}
