package com.hihonor.intelligent.feature.grs.presentation

import com.hihonor.intelligent.feature.grs.BuildConfig

/**
 * The server environment of this build: a release build talks to the online one.
 */
object EnvironmentUtils {
    fun isOnlineEnvironment(): Boolean = BuildConfig.BUILD_TYPE == "release"
}
