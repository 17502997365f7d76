/*
 * Singleton function object; each invocation builds and returns a new ChannelCategoryUseCase, so
 * it fits wherever a factory lambda is expected.
 */
package com.hihonor.feed.service

import unnamed.ChannelCategoryUseCase

/**
 * 创建 ChannelCategoryUseCase
 */
internal object ChannelCategoryUseCaseFactory : () -> ChannelCategoryUseCase {
    override fun invoke(): ChannelCategoryUseCase {
        return ChannelCategoryUseCase()
    }
}
