package com.hihonor.intelligent.feature.express.provider

import android.net.Uri
import com.hihonor.hiboard.start.StartExample
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

/**
 * The board's express list provider, declared under the authority that the widget manager calls:
 * nothing is told before the privacy agreement; after it, the card status (no card, signed out).
 */
@RunWith(StartExample.Runner::class)
class ExpressListProviderTest {
    @Test
    fun theCardStatusIsToldOnlyAfterTheAgreement() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val uri = Uri.parse("content://com.hihonor.hiboard.provider.express_list")

        assertNull(resolver.call(uri, "query_card_status", null, null)!!.getString("query_card_status"))

        MMKV.mmkvWithID("privacy_status", MMKV.MULTI_PROCESS_MODE).encode("isAgree", true)
        assertEquals("0", resolver.call(uri, "query_card_status", null, null)!!.getString("query_card_status"))
    }
}
