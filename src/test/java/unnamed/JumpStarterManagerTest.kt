/*
 * Tests JumpStarterManager.verifyJumpAbilities on H5 links that SuggestStrategyRuleUtils builds
 * from LinkItemInfo values with an empty JSON extra. The result code tells why a set of links
 * fails. A link passes once the package manager resolves its page to an activity.
 */
package unnamed

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.hihonor.magiclibrary.appmanager.domain.model.business.LinkItemInfo
import com.hihonor.magiclibrary.appmanager.domain.model.business.param.H5Param
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** An ad's links, as the app library builds them, are checked by the jump ability of their type. */
@RunWith(RobolectricTestRunner::class)
class JumpStarterManagerTest {

    private val context get() = RuntimeEnvironment.getApplication()

    private fun verify(vararg links: LinkItemInfo) = JumpStarterManager.verifyJumpAbilities(
        context, SuggestStrategyRuleUtils.instance.buildLinkItems(links.toList(), "{}")
    )

    /**
     * Builds an H5 link of linkType 1 with the given deep link and the app name "Shop".
     */
    private fun h5(link: String) = LinkItemInfo(h5Param = H5Param(deepLink = link, appName = "Shop"), linkType = 1)

    @Test
    fun h5LinkPassesOnlyWhenAPageOpensIt() {
        val page = "https://shop.example/item"
        // No links gives 202, an empty H5 link gives 20022, and a page that no activity resolves
        // gives 1004.
        assertEquals(202, verify().code)
        assertEquals(20022, verify(h5("")).code)
        assertEquals(1004, verify(h5(page)).code)

        val info = ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.shop"; name = "com.shop.Web" }
        }
        // Registering an activity for ACTION_VIEW on the page's URI makes the page resolvable in
        // the Robolectric package manager.
        shadowOf(context.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(page)), info)
        // With the page resolvable the set passes even though its first link is empty, so one
        // passing link is enough.
        assertTrue(verify(h5(""), h5(page)).isSuccess)
    }
}
