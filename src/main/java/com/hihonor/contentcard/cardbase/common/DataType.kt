/*
 * Integer data type codes: 0 for INT_OPER and 1 for INT_MAINT.
 */
package com.hihonor.contentcard.cardbase.common

object DataType {
    const val INT_OPER = 0
    const val INT_MAINT = 1
}
