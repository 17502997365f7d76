/*
 * Adds a module to the shared AppModuleManager singleton when it is handled and removes it again
 * on request, but only if the module also implements IModuleWithResult; other modules are left
 * unregistered.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.base

import com.hihonor.magiclibrary.appmanager.domain.module.manager.AppModuleManager

/**
 * 基础模块共有能力
 *
 */
interface IBaseModule<Param> {

    val moduleManager: AppModuleManager get() = AppModuleManager.instance

    suspend fun<Params: IBaseModuleParams<Param>> handle(params: Params){
        if (this is IModuleWithResult<*>) {
            moduleManager.addModule(this)
        }
    }

    fun removeModule(){
        if (this is IModuleWithResult<*>) {
            moduleManager.removeModule(this)
        }
    }
}
