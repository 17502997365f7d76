/*
 * Contract for recording a fast-app entity as a recently used service.
 */
package com.hihonor.intelligent.contract.person

import com.hihonor.intelligent.contract.fastserviceapp.IFastAppEntity

interface IRecentServiceManager {
    fun saveRecentFastAppService(fastAppEntity: IFastAppEntity)
}
