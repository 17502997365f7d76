package com.hihonor.hos.api.global

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An operation resource made from the HOS answer's JSON: its recall list decides the install
 * landing page and the download-or-recall ability.
 */
@RunWith(RobolectricTestRunner::class)
class HosGlobalOperationResourceTest {
    private val json = """{"recallInfo":{"recallList":[
        {"recallType":"0","appInfoForPreload":{"appPkgName":"com.example.preloaded","landingPageUrl":"https://p"}},
        {"recallType":"1","appInfoForUpdater":{"appPkgName":"com.example.app","landingPageUrl":"https://landing"}}
    ]}}"""

    @Test
    fun recallListGivesLandingPageAndAbility() {
        val resource = HosGlobal.createOperationResource(json)
        assertNotNull(resource)
        // The preload entry is no restorable pre-installed app here, so the updater's page counts.
        assertEquals("https://landing", resource!!.getInstallAppH5())
        assertEquals("com.example.app", resource.getDownloadAppInfo()?.getAppPackName())
        // No HOS manager declares the recall ability on this device.
        assertEquals(400005, resource.checkAppDownOrRecallAbility())
        assertNull(HosGlobal.createOperationResource("null"))
    }
}
