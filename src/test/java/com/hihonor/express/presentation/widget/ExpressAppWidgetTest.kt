package com.hihonor.express.presentation.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import com.hihonor.hiboard.R
import com.hihonor.express.presentation.utils.AppWidgetProviderUtil
import com.hihonor.hiboard.start.StartExample
import com.tencent.mmkv.MMKV
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The launcher puts the parcel widgets on its home screen and updates them: with nobody signed in,
 * each shows its title and its sign-in prompt.
 */
@RunWith(StartExample.Runner::class)
class ExpressAppWidgetTest {
    @Test
    fun theParcelWidgetsShowTheirSignInState() {
        val widgets = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val normal = widgets.createWidget(ExpressNormalAppWidgetProvider::class.java, R.layout.express_normal)
        val bigger = widgets.createWidget(ExpressBiggerAppWidgetProvider::class.java, R.layout.express_bigger)
        val signIn = "Sign in to see your parcels"
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline &&
            !(StartExample.texts(widgets.getViewFor(normal)).contains(signIn) &&
                StartExample.texts(widgets.getViewFor(bigger)).contains(signIn))
        ) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        for (id in listOf(normal, bigger)) {
            val texts = StartExample.texts(widgets.getViewFor(id))
            assertTrue(texts, texts.contains("Parcels") && texts.contains(signIn) && texts.contains("Sign in"))
            assertTrue(texts, !texts.contains("No parcels"))
        }
    }

    /** A widget put back after the last one was removed marks parcel pushes as supported again. */
    @Test
    fun aWidgetPutBackAfterTheLastOneWentMarksPushSupportAgain() {
        val app = RuntimeEnvironment.getApplication()
        val marked = { MMKV.defaultMMKV(2, "mmkv_crypt_key").decodeBool("is_support_express_push", false) }
        for (action in List(2) { listOf(AppWidgetManager.ACTION_APPWIDGET_DELETED, AppWidgetManager.ACTION_APPWIDGET_UPDATE) }.flatten()) {
            ExpressNormalAppWidgetProvider().onReceive(app, Intent(action))
            val expected = action == AppWidgetManager.ACTION_APPWIDGET_UPDATE
            val deadline = System.currentTimeMillis() + 5_000
            // The broadcast's work ends with the in-memory flag, so the next one starts after it.
            while ((marked() != expected || AppWidgetProviderUtil.mIsSupportExpressPush != expected) &&
                System.currentTimeMillis() < deadline) Thread.sleep(20)
            assertEquals(action, expected, marked())
        }
    }
}
