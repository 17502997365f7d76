/*
 * Describes one run of the modules with a completion flag, start id, caller tag and slide-in and
 * cold-start flags, plus the module list taken from AppModuleManager when the object is built.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.result

import com.hihonor.magiclibrary.appmanager.domain.module.base.IModuleWithResult
import com.hihonor.magiclibrary.appmanager.domain.module.manager.AppModuleManager

/**
 * 组件执行结果
 */
class TotalModuleResult(
    var isCompleted: Boolean,
    val startId: Long,
    val invokeFrom: String,
    val isSlideIn : Boolean = false,
    val isColdStart : Boolean = false) {

    /**
     * Read once per instance at construction, so AppModuleManager.instance must be usable before
     * any TotalModuleResult is created.
     */
    val moduleList: List<IModuleWithResult<*>>  = AppModuleManager.instance.getModuleList()

    /**
     * Shows each module by its moduleName() rather than the module object itself.
     */
    override fun toString(): String {
        return "TotalModuleResult(isCompleted=$isCompleted, startId=$startId, invokeFrom=$invokeFrom, " +
                "isSlideIn=$isSlideIn, isColdStart=$isColdStart, " +
                "moduleList=${moduleList.map { it.moduleName() }})"
    }
}
