/*
 * Declares the main page's Kodein module, which only imports MainPageDiModule.instance, and names
 * AppShellInitializer as its one dependency; beforeDI and afterDI do nothing.
 */
package com.hihonor.intelligent.feature.mainpage

import android.content.Context

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider
import com.hihonor.intelligent.feature.mainpage.presentation.MainPageDiModule

import org.kodein.di.DI

class MainPageInitializer : DIModuleProvider {
    override val diModule = DI.Module("MainPageModule") {
        import(MainPageDiModule.instance)
    }

    override fun dependencies(): List<Class<out DIModuleProvider?>> {
        return listOf(AppShellInitializer::class.java)
    }

    override fun beforeDI(context: Context) {
        // 模块初始化前
    }

    override fun afterDI(context: Context) {
    }
}
