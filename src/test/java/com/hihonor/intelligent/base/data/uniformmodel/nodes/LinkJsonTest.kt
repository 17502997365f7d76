/*
 * Reads and writes Link through a Moshi adapter built with no added factories. The test therefore
 * depends on Link and its nested types having adapters that Moshi can find without its Kotlin
 * reflection factory.
 */
package com.hihonor.intelligent.base.data.uniformmodel.nodes

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

/** A card's link as the service sends it: each parameter it names is kept. */
class LinkJsonTest {
    private val adapter = Moshi.Builder().build().adapter(Link::class.java)

    @Test
    fun nativeParamKeepsItsMinimumsWithoutVersionCodes() {
        val link = adapter.fromJson(
            """{"linkType":2,"nativeParam":{"pkgName":"p","minAndroidApiLevel":"29","minVersionCode":"100"}}"""
        )!!
        // Fields absent from the JSON come out null in NativeParam's first two positions, and
        // numbers sent as strings stay strings.
        assertEquals(NativeParam(null, null, "29", "100", "p"), link.nativeParam)
    }

    @Test
    fun sdkParametersKeepOnthisBothWays() {
        val link = Link(linkType = 4, sdkParam = SdkParam(parameters = Parameters(onthis = "2"), pkgName = "p"))
        // onthis survives reading from JSON. A Link with a nested sdkParam must also equal itself
        // after toJson and then fromJson, which relies on equals comparing the nested values.
        assertEquals("1", adapter.fromJson("""{"sdkParam":{"parameters":{"onthis":"1"}}}""")!!.sdkParam!!.parameters!!.onthis)
        assertEquals(link, adapter.fromJson(adapter.toJson(link)))
    }
}
