/*
 * Singleton factory object; each invoke call constructs and returns a new CommonUseCase.
 */
package com.hihonor.feed.service

import unnamed.CommonUseCase

/**
 * 创建 CommonUseCase
 */
internal object CommonUseCaseFactory : () -> CommonUseCase {
    override fun invoke(): CommonUseCase {
        return CommonUseCase()
    }
}
