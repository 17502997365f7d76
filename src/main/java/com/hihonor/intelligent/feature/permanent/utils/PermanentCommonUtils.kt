/*
 * Turns a permanent's size code into a space count, and pulls card ids and distinct non-empty
 * service ids out of permanent lists, returning empty results for null or empty input.
 */
package com.hihonor.intelligent.feature.permanent.utils

import com.hihonor.intelligent.contract.card.IPermanent
import com.hihonor.intelligent.contract.card.IPermanentCommonUtil

class PermanentCommonUtils : IPermanentCommonUtil {

    override fun getPermanentSpace(isOpenTahitiOrPad: Boolean, permanent: IPermanent): Int {
        // Size codes match exactly, so "m" or an unknown size gives 0; for example "M" gives 6 on
        // Tahiti or pad and 4 otherwise.
        return when (permanent.size()) {
            "L" -> if (isOpenTahitiOrPad) 12 else 8
            "M" -> if (isOpenTahitiOrPad) 6 else 4
            "S" -> 2
            "XS" -> 1
            else -> 0
        }
    }

    override fun acquireNewestCardIds(permanents: List<IPermanent>?): Array<String> {
        return if (permanents.isNullOrEmpty()) {
            emptyArray()
        } else {
            // Keeps input order and any duplicate ids.
            Array(permanents.size) { permanents[it].cardId() }
        }
    }

    override fun acquireNewestServiceIds(permanents: List<IPermanent>?): List<String> {
        return if (permanents.isNullOrEmpty()) {
            mutableListOf()
        } else {
            // The hash set drops duplicate ids, so the list's order need not follow the input.
            hashSetOf<String>().apply {
                permanents.forEach { permanent ->
                    permanent.serviceId()?.takeIf { it.isNotEmpty() }?.let { add(it) }
                }
            }.toList()
        }
    }
}
