/*
 * Tests whether a LabelInfo's firstLine equals the string "4".
 */
package com.hihonor.intelligent.feature.card.presentation.helper

import unnamed.LabelInfo

internal object MenuTypeFourPredicate : (LabelInfo) -> Boolean {
    override fun invoke(info: LabelInfo): Boolean {
        return info.firstLine == "4"
    }
}
