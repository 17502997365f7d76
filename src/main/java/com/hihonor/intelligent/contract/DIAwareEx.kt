package com.hihonor.intelligent.contract

import org.kodein.di.DI
import org.kodein.di.DIAware
import org.kodein.di.DIContext
import org.kodein.di.DITrigger

/**
 * 用于承载应用的DI，框架时其对标DIAwareEx
 *
 */
interface DIAwareEx : DIAware {

    /**
     * The DI object used to receive [di] injections for [DIAware] classes.
     * In addition to the features implemented by DIAware, we add diCore and diFloor to implement
     * feature isolation
     */
    override val di: DI

    /**
     * 核心能力DI
     */
    val diCore: DI

    /**
     * 楼层容器能力DI
     */
    val diFloor: DI

    /**
     * Uses DIAware's default context, so implementers need not override it.
     */
    override val diContext: DIContext<*>
        get() = super.diContext

    /**
     * Constant for when no trigger is required.
     * This is required if this [DIAware] class has child [DI] instances to prevent them
     * from interpreting the trigger.
     * If the binding does not implement [DIAware], there is no need to ignore the trigger.
     */
    override val diTrigger: DITrigger?
        get() = null
}
