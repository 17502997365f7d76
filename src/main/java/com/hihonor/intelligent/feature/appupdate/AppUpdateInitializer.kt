/*
 * Plugs the app-update feature into androidx.startup and exposes FeatureDIModule's module through
 * DIModuleProvider; create only logs and returns this initializer.
 */
package com.hihonor.intelligent.feature.appupdate

import android.content.Context
import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.ContractInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import org.kodein.di.DI
import com.hihonor.servicecore.utils.Logger
import androidx.startup.Initializer as StartupInitializer

class AppUpdateInitializer : StartupInitializer<Any>, DIModuleProvider{
    /**
     * androidx.startup runs both listed initializers before create here.
     */
    override fun dependencies(): List<Class<out StartupInitializer<*>>> = listOf(AppShellInitializer::class.java,ContractInitializer::class.java)
    override val diModule: DI.Module
        get() = FeatureDIModule.diModule
    override fun create(context: Context): Any {
        Logger.stabilityLog.info("create")
        return this
    }
}
