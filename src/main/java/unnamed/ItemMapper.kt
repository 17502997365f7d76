/*
 * Converts feed network JSON models into InfoStream items, flattening each launch entry's uniform
 * models into one list.
 */
package unnamed

import com.hihonor.feed.net.model.InfosJson
import com.hihonor.feed.net.model.UniformLaunchesJson
import com.hihonor.feed.net.model.UniformModel

fun List<UniformLaunchesJson>.filterLaunches(filterType: String): List<InfoStream> {
    return this
        .filter {
            // Keeps only launches whose status is "1" and whose type equals filterType; entries
            // whose model list is null are then dropped by mapNotNull.
            it.launchStatus == "1" && it.launchType == filterType
        }
        .mapNotNull {
            it.mapLaunchModels()
        }
        .flatten()
        .toList()
}

fun InfosJson.fromInfosJson(): InfoStream {
    return InfoStream(
        bodyJson = this.body,
        infoClass = this.infoClass,
        launchId = this.launchId,
        uniformModel = this.uniformModel
    )
}

/**
 * detach uniformModelList to model list
 */
fun UniformLaunchesJson.mapLaunchModels(): List<InfoStream>? {
    return this.uniformModelList?.map { model ->
        model.fromUniformModel()
    }
}

fun UniformModel.fromUniformModel(): InfoStream {
    // Items built from a uniform model carry no body JSON and a fixed infoClass.
    return InfoStream(
        bodyJson = null,
        infoClass = "20000",
        uniformModel = this
    )
}
