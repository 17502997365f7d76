/*
 * Contract for one displayable fast app: its id, name, category, icon URLs and brand name, plus a
 * jump that reports its result through a callback.
 */
package com.hihonor.intelligent.contract.fastserviceapp

import android.content.Context

interface IFastApp {
    fun id(): String
    fun name(): String
    fun category(): String
    fun icon(): String
    fun cornerMarkIcon(): String
    fun brandName(): String

    fun moduleJump(
        context: Context,
        callback: (Boolean, String, LinkedHashMap<String, String>) -> Unit
    )
}
