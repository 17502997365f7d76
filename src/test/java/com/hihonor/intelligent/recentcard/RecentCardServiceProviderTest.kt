package com.hihonor.intelligent.recentcard

import android.net.Uri
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.recentcard.presentation.provider.RecentCardServiceProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Other apps read the recent cards through the provider's call method; before the privacy agreement is signed every call gets 10001. */
@RunWith(StartExample.Runner::class)
class RecentCardServiceProviderTest {
    @Test
    fun aCallBeforeTheAgreementIsSignedGetsNoRecords() {
        val authority = "com.hihonor.hiboard.provider.getRecentCardInfo"
        Robolectric.setupContentProvider(RecentCardServiceProvider::class.java, authority)
        val result = RuntimeEnvironment.getApplication().contentResolver
            .call(Uri.parse("content://$authority"), "query_recent_card", null, null)!!

        assertEquals("10001", result.getString("resultCode"))
        assertEquals(null, result.getString("resultData"))
    }
}
