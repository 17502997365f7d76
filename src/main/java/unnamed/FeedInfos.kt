/*
 * Copies four DailySelectionEntity fields into a new InfosJson.
 */
package unnamed

import com.hihonor.feed.net.model.InfosJson

fun DailySelectionEntity.toInfosJson(): InfosJson =
    InfosJson(
        infoClass,
        launchId,
        bodyJson,
        uniformModel = uniformModel,
    )
