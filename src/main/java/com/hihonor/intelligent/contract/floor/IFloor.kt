/*
 * Describes a floor by its identifier, title and state, all as strings.
 */
package com.hihonor.intelligent.contract.floor

interface IFloor {
    fun floorId(): String

    fun floorTitle(): String

    fun state(): String
}
