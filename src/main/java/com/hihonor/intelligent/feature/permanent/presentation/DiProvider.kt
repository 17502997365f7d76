/*
 * Returns the DI container held by the application context, which must implement DIAware or the
 * cast throws.
 */
package com.hihonor.intelligent.feature.permanent.presentation

import org.kodein.di.DI
import org.kodein.di.DIAware
import unnamed.AppContextHolder

/**
 * 从应用上下文获取 DI 容器
 */
object DiProvider : (() -> DI) {

    override fun invoke(): DI {
        return (AppContextHolder.getContext() as DIAware).di
    }
}
