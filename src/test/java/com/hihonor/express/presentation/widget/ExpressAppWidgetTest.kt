package com.hihonor.express.presentation.widget

import android.appwidget.AppWidgetManager
import com.hihonor.hiboard.R
import com.hihonor.hiboard.start.StartExample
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
}
