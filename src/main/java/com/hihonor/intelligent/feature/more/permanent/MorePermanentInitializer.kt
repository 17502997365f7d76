/*
 * Sets up the more-permanent feature. Its module imports MorePermanentDiModule.instance, and
 * afterDI registers a new MorePermanentFloorClient with the floor manager under "MorePermanent".
 * The class resolves that manager from the application's DI container, which it reaches by casting
 * the context from AppContextProvider to DIAware.
 */
package com.hihonor.intelligent.feature.more.permanent

import android.content.Context

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.contract.floor.IFloorManager
import com.hihonor.intelligent.feature.more.permanent.presentation.MorePermanentFloorClient

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.instance

import unnamed.AppContextProvider
import unnamed.MorePermanentDiModule

class MorePermanentInitializer : DIModuleProvider, DIAware {
    /**
     * The cast throws if the application context does not implement DIAware; laziness defers that
     * until the first lookup.
     */
    override val di: DI by lazy { (AppContextProvider.getContext() as DIAware).di }
    override val diModule = DI.Module("MorePermanentModule") {
        import(MorePermanentDiModule.instance)
    }

    override fun dependencies(): List<Class<out DIModuleProvider?>> {
        return listOf(AppShellInitializer::class.java)
    }

    private val floorManager: IFloorManager? by instance<IFloorManager>()

    override fun beforeDI(context: Context) {
        // 模块初始化前
    }

    override fun afterDI(context: Context) {
        // 模块初始化后
        floorManager?.registerClient("MorePermanent", MorePermanentFloorClient())
    }
}
