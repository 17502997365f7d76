package com.hihonor.express

import android.content.Intent
import android.net.Uri
import com.hihonor.express.presentation.dispatch.presenter.DispatchManager
import com.hihonor.express.presentation.dispatch.presenter.MainDispatchPresenter
import com.hihonor.hiboard.start.StartExample
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import unnamed.RetrofitClientManager
import unnamed.ServiceConfig

/**
 * The start in the ":express" process: FeatureManager loads ExpressInitializer2 from the module list,
 * which sets up the express SDK through ExpressServiceLocator's ExpressManagerImpl (on
 * RetrofitClientManager's client); an express link then reaches the presenter registered from the
 * manifest.
 */
@RunWith(StartExample.Runner::class)
@StartExample.InProcess("com.hihonor.hiboard:express")
class ExpressInitializerStartTest {
    @Test
    fun theExpressProcessStartCreatesTheModuleAndAMainLinkReachesItsPresenter() {
        val mainLink = Intent(Intent.ACTION_VIEW, Uri.parse("express://com.hihonor.hiboard/main"))

        // The SDK runs on the board's shared client, handed in by ExpressManagerImpl.
        assertSame(RetrofitClientManager.retrofit, ServiceConfig.retrofit)
        assertTrue(DispatchManager.findDispatcher(mainLink) is MainDispatchPresenter)
    }
}
