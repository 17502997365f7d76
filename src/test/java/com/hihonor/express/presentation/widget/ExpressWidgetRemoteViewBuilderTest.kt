/*
 * Builds the small card's RemoteViews from one in-transit parcel, then inflates them into a real
 * view tree so the count text can be read.
 */
package com.hihonor.express.presentation.widget

import android.widget.FrameLayout
import android.widget.TextView
import com.hihonor.express.R
import com.hihonor.express.data.network.model.CardListBeanItem
import com.hihonor.express.presentation.model.WidgetExpressData
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import unnamed.SyncMode

/** The parcels widget with one parcel on its way counts it in words. */
@RunWith(StartExample.Runner::class)
class ExpressWidgetRemoteViewBuilderTest {

    @Test
    fun oneWaitingParcelIsCounted() {
        val app = RuntimeEnvironment.getApplication()
        val parcel = CardListBeanItem(trackingNo = "SF1001", state = "TRANSPORT", phoneNo = "13812345678")
        val data = WidgetExpressData(1, listOf(parcel), 1, "13812345678", SyncMode.NORMAL)

        // The !! fails the test if the builder returns null for this data.
        val views = ExpressWidgetRemoteViewBuilder.buildRemoteView(ExpressWidgetRemoteViewBuilder.SMALL_CARD, app, data)!!
        // apply inflates the RemoteViews into actual views, so the text can be read back as it
        // would be shown.
        val shown = views.apply(app, FrameLayout(app))
        assertEquals("1 parcel waiting", shown.findViewById<TextView>(R.id.agent_count).text.toString())
    }
}
