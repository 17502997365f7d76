/*
 * Reports two information-flow switch values, each as a plain string.
 */
package com.hihonor.intelligent.contract.config

interface IInfoFlow {
    fun slideUpSwitch(): String
    fun secondPageSwitch(): String
}
