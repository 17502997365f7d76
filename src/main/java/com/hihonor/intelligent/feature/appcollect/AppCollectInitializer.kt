/*
 * Sets up the app-collect module. On creation it loads app data once. It then adds an observer to
 * the shared lifecycle owner so that every pause triggers a data collection. Its DI module serves
 * the AppCollectManagerImpl object as IAppCollectManager.
 */
package com.hihonor.intelligent.feature.appcollect

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hihonor.intelligent.contract.appcollect.IAppCollectManager
import com.hihonor.servicecore.utils.Logger
import org.kodein.di.DI
import unnamed.HiBoardDi3
import unnamed.ModuleLifecycle
import org.kodein.di.bind
import org.kodein.di.singleton

/**
 * Initializer of AppCollect.
 */
class AppCollectInitializer : ModuleLifecycle {
    override fun onModuleCreate(context: Context) {
        // Runs once, before the observer is added, so it does not wait for the first pause.
        AppCollectManagerImpl.getAppData()
        // Collect app data when the page scrolls out (lifecycle pause).
        HiBoardDi3.lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)
                Logger.i(TAG, "scroll out")
                // Fires on every pause of the owner, not just the first.
                AppCollectManagerImpl.collectData()
            }

            override fun toString(): String {
                // Combines this initializer with the observer's own hash code, so two registered
                // observers print differently.
                return "$TAG:${this@AppCollectInitializer}-DefaultLifecycleObserver:${hashCode()}"
            }
        })
    }

    override fun moduleName(): String = "AppCollect"

    override fun dependencies(): List<String> {
        return listOf("App")
    }

    /**
     * Returns the same module instance on every call.
     */
    override fun createHandler(): DI.Module = moduleInfo

    @RequiresApi(Build.VERSION_CODES.N)
    private val moduleInfo: DI.Module = DI.Module("AppCollectModule") {
        /**
         * App collect DI module.
         */
        bind<IAppCollectManager>() with singleton {
            // The singleton hands out this existing object, the same instance the lifecycle
            // callbacks call directly.
            AppCollectManagerImpl
        }
    }

    companion object {
        private const val TAG = "AppCollectInitializer"
    }
}
