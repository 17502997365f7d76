package com.hihonor.intelligent.provider

import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * Other apps ask the board for its state through the provider's call method; a caller that is not
 * on the signature list gets the failure code and no state.
 */
@RunWith(RobolectricTestRunner::class)
class HiboardInfoContentProviderTest {

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(HiboardInfoContentProvider::class.java, AUTHORITY)
    }

    @Test
    fun unknownCallerIsRefusedWithoutTheState() {
        val result = RuntimeEnvironment.getApplication().contentResolver
            .call(Uri.parse("content://$AUTHORITY"), "hiboard_query_info_status", null, null)!!

        assertEquals("201", result.getString("bundle_code_key"))
        assertEquals("{\"provider_error_code_key\":\"1001\"}", result.getString("bundle_result_key"))
    }

    private companion object {
        const val AUTHORITY = "com.hihonor.hiboard.provider.hiboardInfo"
    }
}
