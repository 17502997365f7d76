/*
 * Tests SettingsInterceptor against the secure setting piflow_news_state in Robolectric's settings
 * store. The same scene request (empty card data, body "{}") gets 0 while the setting is unset or
 * "true", and 4 only while it is "false".
 */
package unnamed

import android.provider.Settings
import com.hihonor.intelligent.feature.multi.scene.data.multi.SceneCardInfoData
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SettingsInterceptorTest {

    @Test
    fun onlyTheNewsStateFalseStopsTheSceneChainWithFour() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        val request = SceneMessage(SceneCardInfoData(), "{}")
        val interceptor: SceneInterceptor = SettingsInterceptor()
        // Unset counts as open.
        assertEquals(0, interceptor.toResult(request))
        // Each putString overwrites the one value, so the three reads see unset, then "false",
        // then "true", with nothing else changing between them.
        Settings.Secure.putString(context.contentResolver, "piflow_news_state", "false")
        assertEquals(4, interceptor.toResult(request))
        Settings.Secure.putString(context.contentResolver, "piflow_news_state", "true")
        assertEquals(0, interceptor.toResult(request))
    }
}
