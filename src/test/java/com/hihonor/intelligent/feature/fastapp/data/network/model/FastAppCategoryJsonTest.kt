/*
 * Parses quick-app category JSON with a Moshi adapter built without extra factories. It checks
 * which JSON names land in which properties, what stays null or empty, and that a category lacking
 * its code is rejected with an exception.
 */
package com.hihonor.intelligent.feature.fastapp.data.network.model

import com.hihonor.hiboard.start.StartExample
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Runs under StartExample.PlainApplication in place of the manifest's application class.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class FastAppCategoryJsonTest {
    /**
     * One adapter serves both tests, and each parse is independent of the other.
     */
    private val adapter = Moshi.Builder().build().adapter(FastAppCategoryJson::class.java)

    @Test
    fun categoryReadsItsServicesAndTheirActions() {
        // The unknown extra field is ignored. categoryCode fills categoryId and skipUrls fills
        // actionlist.
        val json = """{"categoryCode":"c1","categoryName":"Travel","extra":1,
            "services":[{"serviceId":"s1","serviceName":"Taxi","skipUrls":[{"actionType":"3",
            "deepLink":"hap://app/taxi","pkgName":"com.taxi"}]}]}"""
        val category = adapter.fromJson(json)!!
        assertEquals("c1", category.categoryId)
        val service = category.services!!.single()
        assertEquals("Taxi", service.serviceName)
        // recallChannel is absent from the JSON and stays null.
        assertNull(service.recallChannel)
        assertEquals("hap://app/taxi", service.actionlist!!.single().deepLink)
        // The service's own categoryId comes out as an empty string, not the parent's c1.
        assertEquals("", service.categoryId)
    }

    /**
     * Omitting categoryCode makes the adapter throw JsonDataException, so that field is required.
     */
    @Test(expected = JsonDataException::class)
    fun categoryWithoutCodeIsRejected() {
        adapter.fromJson("""{"categoryName":"Travel","services":[]}""")
    }
}
