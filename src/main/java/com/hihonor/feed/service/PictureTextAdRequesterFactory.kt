/*
 * Singleton function object that constructs a new PictureTextAdRequester each time it is invoked.
 */
package com.hihonor.feed.service

import unnamed.PictureTextAdRequester

/**
 * 创建 PictureTextAdRequester
 */
internal object PictureTextAdRequesterFactory : () -> PictureTextAdRequester {
    override fun invoke(): PictureTextAdRequester {
        return PictureTextAdRequester()
    }
}
