/*
 * Bundles an optional SceneVisibilityPolicy with a from string.
 */
package com.hihonor.magiclibrary.appmanager.domain.module.param

import unnamed.SceneVisibilityPolicy

data class InitializeHotFolderAdModuleParam(
    val hotFolderAdBlock: SceneVisibilityPolicy?,
    val from: String
)
