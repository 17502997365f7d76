/*
 * Contract for a named group holding a mutable list of IFastApp entries.
 */
package com.hihonor.intelligent.contract.fastserviceapp

interface ICategory {
    fun name(): String
    fun fastApps(): MutableList<IFastApp>
}
