/*
 * Builds the monitor-link Kodein module with a data source tagged "monitor" and an untagged data
 * target, each created by its factory singleton. It depends on AppShellInitializer, and both hooks
 * are empty.
 */
package com.hihonor.intelligent.feature.monitorlink

import android.content.Context

import com.hihonor.intelligent.app.AppShellInitializer
import com.hihonor.intelligent.contract.feature.DIModuleProvider

import org.kodein.di.DI
import org.kodein.di.bind
import org.kodein.di.multiton

class MonitorLinkInitializer : DIModuleProvider {
    override val diModule = DI.Module("MonitorLinkMonitorLinkModule") {
        // A multiton keeps one instance per distinct argument, so each lookup must pass that
        // argument and, for the source, the "monitor" tag.
        bind<IMonitorLinkDataSource>(tag = "monitor") with multiton(creator = MonitorSourceFactory.instance)
        bind<IMonitorLinkDataTarget>() with multiton(creator = MonitorTargetFactory.instance)
    }

    override fun dependencies(): List<Class<out DIModuleProvider?>> {
        return listOf(AppShellInitializer::class.java)
    }

    override fun beforeDI(context: Context) {
        // 模块初始化前
    }

    override fun afterDI(context: Context) {
        // 模块初始化后
    }
}
