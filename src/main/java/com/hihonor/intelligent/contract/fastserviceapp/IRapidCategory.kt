package com.hihonor.intelligent.contract.fastserviceapp

/**
 * Three separate lists of IFastApp, any of which may be absent: recommend, diy and cold.
 */
interface IRapidCategory {
    fun recommendServices(): List<IFastApp>?
    fun diyServices(): List<IFastApp>?
    fun coldServices(): List<IFastApp>?
}
