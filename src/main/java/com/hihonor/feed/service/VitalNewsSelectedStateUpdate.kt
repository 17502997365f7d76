/*
 * Marks one item of a stream's body list as selected, serializes the body to JSON and stores that
 * string as the vital-news selected state; a null body does nothing.
 */
package com.hihonor.feed.service

import unnamed.InfoStream

suspend fun VitalNewsSelectedStateUpdate(
    newInfoStream: InfoStream,
    itemPosition: Int,
    serviceManager: HiFeedServiceManager,
) {
    newInfoStream.bodyJson?.let { bodyJson ->
        val infos = (bodyJson.infos ?: emptyList())
            .toMutableList()
            .apply {
                // An out-of-range position leaves every item unchanged, but the body is still
                // serialized and saved.
                if (itemPosition < this.size) {
                    this.getOrNull(itemPosition)?.isSelected = true
                }
            }
        bodyJson.infos = infos

        val oldInfo = serviceManager.toJsonString(bodyJson)

        serviceManager.selectionRepository.repository.updateVitalNewsSelectedState(oldInfo)
    }
}
