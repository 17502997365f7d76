/*
 * Read-only view of an action's parameters, all four values nullable.
 */
package com.hihonor.intelligent.contract.fastserviceapp

interface IParameters {
    fun appId(): String?
    fun type(): String?
    fun path(): String?
    fun key(): String?
}
