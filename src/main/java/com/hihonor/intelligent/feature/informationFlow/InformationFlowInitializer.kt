/*
 * Provides the InformationFlowModule dependency container, ordered after AppShellInitializer. Once
 * injection is set up, it registers a crash listener that only writes each crash event and its
 * level to the debug log.
 */
package com.hihonor.intelligent.feature.informationFlow

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.servicecore.utils.LogUtils
import unnamed.CrashEventDispatcher
import com.hihonor.intelligent.feature.informationFlow.CrashEventListener
import unnamed.CrashLevel
import org.kodein.di.DI

class InformationFlowInitializer : DIModuleProvider {
    /**
     * Silent override is off, so a binding that clashes with an existing one is rejected by Kodein
     * instead of replacing it.
     */
    override val diModule: DI.Module = DI.Module(
        name = "InformationFlowModule",
        allowSilentOverride = false,
        init = InformationFlowModuleConfigurer
    )

    override fun dependencies(): List<Class<out DIModuleProvider>> = listOf(
        AppShellInitializer::class.java
    )

    override fun afterDI(context: Context) {
        CrashEventDispatcher.instance.registerCrashListener(object : CrashEventListener {
            override fun onCrashEvent(event: Throwable, level: CrashLevel) {
                LogUtils.d("afterDI dispatchCrashEvent event:$event level:$level")
            }
        })
    }

    override fun beforeDI(context: Context) {

    }
}
