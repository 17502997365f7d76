/*
 * Maps a SceneResourceInfo into a FastAppSceneExtra by copying its scene fields, converting
 * sceneId to a string, and attaching the caller's appName, which defaults to an empty string.
 */
@file:JvmName("FastAppSceneExtraKt")

package com.hihonor.intelligent.feature.fastapp.domain.model

import com.hihonor.assistant.cardmgrsdk.model.promote.SceneResourceInfo

fun buildFastAppExtra(sceneInfo: SceneResourceInfo, appName: String? = ""): FastAppSceneExtra {
    return FastAppSceneExtra().apply {
        this.clientId = sceneInfo.clientId
        this.sceneId = sceneInfo.sceneId.toString()
        this.sceneName = sceneInfo.sceneName
        this.sceneNo = sceneInfo.sceneNo
        this.appName = appName
    }
}
