/*
 * Pairs a cold-start flag with a CardRenderer passed as initializeRemoteBlock.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.param

import unnamed.CardRenderer

data class InitializeAppModuleParam(
    /**
     * 是否是冷启动
     * */
    val isColdStart: Boolean,
    val initializeRemoteBlock: CardRenderer
)
