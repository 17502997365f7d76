package com.hihonor.intelligent.contract.fastserviceapp

/**
 * These are three separate mutable lists of IFastApp: recommend, diy and cold.
 */
interface IRapidCategory {
    fun recommendServices(): MutableList<IFastApp>
    fun diyServices(): MutableList<IFastApp>
    fun coldServices(): MutableList<IFastApp>
}
