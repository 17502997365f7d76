/*
 * Lets a floor take an IFloorManager as its registered client.
 */
package com.hihonor.intelligent.contract.floor

interface IamFloor {
    fun registerClient(client: IFloorManager)
}
