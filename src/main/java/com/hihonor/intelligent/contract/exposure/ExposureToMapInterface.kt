/*
 * Turns an exposure event's type, ids, names and floor into an insertion-ordered string map;
 * setMapData and getMapData hold that map.
 */
package com.hihonor.intelligent.contract.exposure

interface ExposureToMapInterface {
    fun setMapData(mParamMaps: LinkedHashMap<String, String>)

    fun getMapData(): LinkedHashMap<String, String>

    fun toMap(
        eventType: Int,
        tpId: String,
        tpName: String,
        spId: String,
        spName: String,
        floor: String
    ): LinkedHashMap<String, String>
}
