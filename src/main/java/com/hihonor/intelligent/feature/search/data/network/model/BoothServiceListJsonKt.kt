/*
 * Maps the network BoothServiceListJson onto the domain BoothServiceList, copying clientId and
 * serviceList unchanged.
 */
package com.hihonor.intelligent.feature.search.data.network.model

import recall.BoothServiceList

fun BoothServiceListJson.toDomainModel(): BoothServiceList = BoothServiceList(
    clientId = clientId,
    serviceList = serviceList
)
