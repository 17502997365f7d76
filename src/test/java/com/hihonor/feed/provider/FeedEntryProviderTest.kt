package com.hihonor.feed.provider

import android.content.pm.Signature
import com.hihonor.feed.data.bean.InterestTag
import com.hihonor.feed.data.database.HiFeedDatabase
import com.hihonor.servicecore.utils.AppUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.SignWhitelist

/**
 * Another app reads (through the binder transport, which names the calling package) the feed's interest tags through the provider's call method: a caller that the
 * signature whitelist names gets the stored tags; any other caller gets is_show=false and no tags.
 */
@RunWith(RobolectricTestRunner::class)
class FeedEntryProviderTest {
    @Test
    fun aWhitelistedCallerReadsTheStoredInterestTagsAndOthersAreRefused() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(FeedEntryProvider::class.java, AUTHORITY)
        val dao = HiFeedDatabase.getInstance().feedRuleDao()
        runBlocking {
            dao.clearInterestTags()
            dao.insertInterestTags(listOf(InterestTag("sports", "Sports", true), InterestTag("tech", "Tech")))
        }
        
        val refused = app.contentResolver.call(AUTHORITY, "query_interest_label_tags_v1", null, null)!!
        assertFalse(refused.getBoolean("is_show", true))
        assertFalse(refused.containsKey("bundle_result_key"))

        // This app as the caller, signed, and named in the whitelist with its signature.
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("0a0b0c"))
        val whitelist = SignWhitelist.whitelist
        whitelist[app.packageName] = "00|" + AppUtils.getSign(app.packageName)
        try {
            val answer = app.contentResolver.call(AUTHORITY, "query_interest_label_tags_v1", null, null)!!
            assertEquals("200", answer.getString("bundle_code_key"))
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val tags = answer.getSerializable("bundle_result_key") as List<InterestTag>
            assertEquals(listOf("sports" to true, "tech" to false), tags.map { it.tagKey to it.isSelected })
        } finally {
            whitelist.remove(app.packageName)
            runBlocking { dao.clearInterestTags() }
        }
    }

    /** The launcher asks whether to show the feed card: not before the privacy agreement is signed. */
    @Test
    fun theFeedCardShowsOnlyOnceThePrivacyAgreementIsSigned() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(FeedEntryProvider::class.java, AUTHORITY)
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signatures =
            arrayOf(Signature("0a0b0c"))
        val privacy = MMKV.mmkvWithID("privacy_status", MMKV.MULTI_PROCESS_MODE)
        SignWhitelist.whitelist[app.packageName] = AppUtils.getSign(app.packageName)!!
        try {
            privacy.encode("isAgree", false)
            privacy.encode("tms_status", false)
            assertFalse(app.contentResolver.call(AUTHORITY, "is_show_feed_card", null, null)!!.getBoolean("is_show", true))

            privacy.encode("isAgree", true)
            assertTrue(app.contentResolver.call(AUTHORITY, "is_show_feed_card", null, null)!!.getBoolean("is_show", false))
        } finally {
            SignWhitelist.whitelist.remove(app.packageName)
            privacy.encode("isAgree", false)
        }
    }

    private companion object {
        const val AUTHORITY = "com.hihonor.hifeed.provider.feed_entry"
    }
}
