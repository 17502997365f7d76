/*
 * Declares two no-argument, no-result calls on the default-page switch.
 */
package com.hihonor.intelligent.contract.person

interface ISetDefaultPageManager {
    /**
     * 重新打开设置默认页开关
     */
    fun reopenSwitch()

    /**
     * 默认页-打开设置默认页开关
     */
    fun setDefaultPager()
}
