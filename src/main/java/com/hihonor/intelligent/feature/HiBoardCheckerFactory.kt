/*
 * Singleton function object; each invoke() returns a new HiBoardActivityChecker and caches
 * nothing.
 */
package com.hihonor.intelligent.feature

/**
 * 创建地平线页面、popup检查实现类
 */
object HiBoardCheckerFactory : () -> HiBoardActivityChecker {

    override fun invoke(): HiBoardActivityChecker {
        return HiBoardActivityChecker()
    }
}
