/*
 * Runs the launcher-switch rule twice on the same view link, first with no switch value stored and
 * then with the secure setting "piflow_news_state" set to "false", and checks that only the second
 * run fails and starts the tips page. Before either run, the launcher's settings activity and its
 * view filter for the "app" scheme are registered in the package manager.
 */
package com.hihonor.feed.dispatch.rule

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.provider.Settings
import com.hihonor.feed.dispatch.api.RuleCheckCallBck
import com.hihonor.feed.ui.JumpLauncherSettingTipsActivity
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * A feed link opened while the launcher has the board's feed switched off is stopped, and the user
 * is sent to the tips page that leads to the launcher's settings.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:honor_feed")
class HiBoardSwitchDispatchRuleTest {
    @Test
    fun feedSwitchedOffInTheLauncherStopsTheLinkAndOpensTheTips() {
        val app = RuntimeEnvironment.getApplication()
        val settings = ComponentName("com.hihonor.launcher", "com.hihonor.launcher.MoreSettings")
        shadowOf(app.packageManager).apply {
            addActivityIfNotPresent(settings)
            addIntentFilterForActivity(settings, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_DEFAULT)
                addDataScheme("app")
            })
        }
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("hiboard://feed?channel=push"))
        val results = mutableListOf<Boolean>()
        val callback = object : RuleCheckCallBck {
            override fun onCheckRuleFinished(result: Boolean, reason: Int) {
                results.add(result)
            }
        }

        HiBoardSwitchDispatchRule().checkRule(activity, link, callback, true)
        // With the setting absent the rule starts nothing, and its result is the true checked
        // below.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // Writing "false" to this secure setting switches the feed off for the rule.
        Settings.Secure.putString(app.contentResolver, "piflow_news_state", "false")
        HiBoardSwitchDispatchRule().checkRule(activity, link, callback, true)
        // The true comes from the run before the setting was written, and the false comes from
        // this run.
        assertEquals(listOf(true, false), results)
        // The first run started nothing, so the first recorded start is the tips page from the
        // second run.
        assertEquals(JumpLauncherSettingTipsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
