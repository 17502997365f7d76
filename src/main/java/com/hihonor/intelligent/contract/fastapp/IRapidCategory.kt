/*
 * Grid data made of a switch string and four nullable lists of fast apps.
 */
package com.hihonor.intelligent.contract.fastapp

/**
 * <p>Desc: 九宫格数据接口性<p/>
 *
 */
interface IRapidCategory {
    fun fastAppSwitch(): String?
    fun diyServices(): List<IFastApp>?
    fun recommendServices(): List<IFastApp>?
    fun coldServices(): List<IFastApp>?
    fun ctrAlgorithmServices(): List<IFastApp>?
}
