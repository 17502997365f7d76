/*
 * Resolves the IPrivacyJump that the application's Kodein container binds, then calls
 * privacyJumpByName with three names. Each started intent is read from the application's shadow.
 * The permission page must get the online flag extra and the new-task flag, the licence page must
 * get no flag extra, and an unknown name must start nothing.
 */
package com.hihonor.intelligent.feature.privacyprotocol

import android.content.Intent
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.contract.protocol.IPrivacyJump
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.OpenLicenseActivity
import com.hihonor.intelligent.feature.privacyprotocol.presentation.ui.PermissionShowActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.DIAware
import org.kodein.di.direct
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The privacy jump that the application binds opens the page a name stands for. */
@RunWith(StartExample.Runner::class)
class PrivacyJumpManagerTest {

    @Test
    fun aNameOpensItsPageAndOnlyTheLicencePageGoesWithoutTheOnlineFlag() {
        val app = RuntimeEnvironment.getApplication()
        // The application itself is the DIAware container, and direct.instance resolves the
        // binding right away.
        val jump = (app as DIAware).di.direct.instance<IPrivacyJump>()

        jump.privacyJumpByName("PermissionActivity", false, app, null)
        // nextStartedActivity removes the intent from the shadow's queue, so each check sees only
        // the start from the call just before it.
        val permission = shadowOf(app).nextStartedActivity
        assertEquals(PermissionShowActivity::class.java.name, permission.component!!.className)
        assertEquals("intent_on_line_flag", permission.getStringExtra("intent_flag"))
        // Started from the application, so in a new task.
        assertTrue(permission.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)

        jump.privacyJumpByName("open_license", false, app, null)
        val licence = shadowOf(app).nextStartedActivity
        assertEquals(OpenLicenseActivity::class.java.name, licence.component!!.className)
        // A null here means the licence intent carries no "intent_flag" extra at all.
        assertNull(licence.getStringExtra("intent_flag"))

        // A name that stands for no page starts nothing.
        jump.privacyJumpByName("NoSuchPage", false, app, null)
        // After the two removals above, null means the unknown name added nothing to the queue.
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
