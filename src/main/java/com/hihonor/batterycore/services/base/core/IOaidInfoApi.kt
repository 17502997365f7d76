/*
 * Supplies OAID information through a suspending call, so callers need a coroutine.
 */
package com.hihonor.batterycore.services.base.core

import com.hihonor.batterycore.services.base.core.model.OAIDInfoData

/**
 * 此处提供Oaid
 */
interface IOaidInfoApi {
    suspend fun getHonorOaid(): OAIDInfoData
}
