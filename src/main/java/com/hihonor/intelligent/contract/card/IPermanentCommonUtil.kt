/*
 * Helpers that derive service and card id collections from card lists and compute a card's space.
 */
package com.hihonor.intelligent.contract.card

interface IPermanentCommonUtil {

    fun acquireNewestServiceIds(permanents: List<IPermanent>): List<String>

    /**
     * Returns an array, while the service id variant above returns a List.
     */
    fun acquireNewestCardIds(permanents: List<IPermanent>): Array<String>

    fun getPermanentSpace(isOpenTahitiOrPad: Boolean, permanent: IPermanent): Int

}
