package com.hihonor.express

import android.content.Intent
import android.net.Uri
import com.hihonor.express.presentation.dispatch.presenter.DispatchManager
import com.hihonor.express.presentation.dispatch.presenter.MainDispatchPresenter
import com.hihonor.hiboard.start.StartExample
import com.hihonor.intelligent.feature.FeatureManager
import com.hihonor.servicecore.utils.ProcessUtils
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowApplication
import unnamed.RetrofitClientManager
import unnamed.ServiceConfig

/**
 * The start in the ":express" process: FeatureManager loads ExpressInitializer2 from the module list,
 * which sets up the express SDK through ExpressServiceLocator's ExpressManagerImpl (on
 * RetrofitClientManager's client); an express link then reaches the presenter registered from the
 * manifest.
 */
@RunWith(StartExample.Runner::class)
class ExpressInitializerStartTest {
    private val cachedProcessName = ProcessUtils::class.java.getDeclaredField("processName").apply { isAccessible = true }

    /** ProcessUtils keeps the process name for the whole run: the later tests run in the main process. */
    @After
    fun forgetTheExpressProcess() = cachedProcessName.set(ProcessUtils, null)

    @Test
    fun theExpressProcessStartCreatesTheModuleAndAMainLinkReachesItsPresenter() {
        val app = RuntimeEnvironment.getApplication()
        val mainLink = Intent(Intent.ACTION_VIEW, Uri.parse("express://com.hihonor.hiboard/main"))
        ShadowApplication.setProcessName(app.packageName + ":express")
        cachedProcessName.set(ProcessUtils, null)
        // As the App module (AppShellInitializer) does before the modules that depend on it.
        RetrofitClientManager.setContext(app)
        FeatureManager.loadFeatures()
        FeatureManager.afterDiInject()

        // The SDK runs on the board's shared client, handed in by ExpressManagerImpl.
        assertSame(RetrofitClientManager.retrofit, ServiceConfig.retrofit)
        assertTrue(DispatchManager.findDispatcher(mainLink) is MainDispatchPresenter)
    }
}
