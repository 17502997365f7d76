package com.hihonor.intelligent.feature.express

import android.net.Uri
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.express.provider.ExpressListProvider
import com.hihonor.servicecore.utils.config.init
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.AppContext

/**
 * Widgets and other apps ask the express card's state through the board's provider: nothing before
 * the privacy agreement is signed, then "0" while there is no parcel and no account.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StartExample.PlainApplication::class)
class ExpressListProviderTest {

    @Test
    fun cardStateIsAnsweredOnlyOnceThePrivacyAgreementIsSigned() {
        val app = RuntimeEnvironment.getApplication()
        init(app)
        AppContext.globalContext = app
        AppContext.application = app
        MMKV.initialize(app)
        Robolectric.setupContentProvider(ExpressListProvider::class.java, AUTHORITY)
        val uri = Uri.parse("content://$AUTHORITY")

        val unsigned = app.contentResolver.call(uri, "query_card_status", null, null)!!
        assertFalse(unsigned.containsKey("query_card_status"))

        MMKV.mmkvWithID("privacy_status", MMKV.MULTI_PROCESS_MODE).encode("tms_status", true)
        val signed = app.contentResolver.call(uri, "query_card_status", null, null)!!
        assertEquals("0", signed.getString("query_card_status"))
    }

    private companion object {
        const val AUTHORITY = "com.hihonor.hiboard.provider.express_list"
    }
}
