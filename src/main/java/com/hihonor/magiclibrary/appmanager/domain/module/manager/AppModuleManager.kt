/*
 * Keeps one process-wide registry of IModuleWithResult modules, reached through
 * AppModuleManager.instance. Adds and removes compare modules by moduleName, and each change logs
 * the list that results, as name and hashCode pairs. The list is copy-on-write, so code iterating
 * getModuleList() sees a stable snapshot while other threads add or drop modules.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.manager

import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.servicecore.utils.Logger

import java.util.concurrent.CopyOnWriteArrayList

import unnamed.addIfAbsentMatching
import unnamed.removeIfMatching

class AppModuleManager private constructor() {

    companion object {
        private const val TAG = "AppModuleManager"

        val instance: AppModuleManager
            get() = Helper.instance
    }

    /**
     * As a Kotlin object, Helper builds the single instance on first access, under JVM
     * class-initialization locking.
     */
    object Helper {
        val instance = AppModuleManager()
    }

    private val moduleList = CopyOnWriteArrayList<IModuleWithResult<*>>()

    /**
     * Returns the live list, not a copy, so holders see later adds and removes.
     */
    fun getModuleList(): List<IModuleWithResult<*>> = moduleList

    fun addModule(module: IModuleWithResult<*>) {
        // Two modules match when they report the same moduleName
        moduleList.addIfAbsentMatching(module) { new, old ->
            Logger.d("$TAG addModule: new: ${new.moduleName()}, old: ${old.moduleName()}")
            new.moduleName() == old.moduleName()
        }
        Logger.d(TAG, "addModule result moduleList=%s", moduleList.map { Pair(it.moduleName(), it.hashCode()) })
    }

    fun removeModule(module: IModuleWithResult<*>) {
        Logger.d("$TAG removeModule: ${module.moduleName()}")
        moduleList.removeIfMatching(module) { new, old ->
            Logger.d("$TAG addModule: new: ${new.moduleName()}, old: ${old.moduleName()}")
            new.moduleName() == old.moduleName()
        }
        Logger.d(TAG, "removeModule result moduleList=%s", moduleList.map { Pair(it.moduleName(), it.hashCode()) })
    }
}
