/*
 * Source flags for configuration changes, using distinct bits so they can be combined. For
 * example, APPLICATION or VIEW gives 0b11.
 */
package com.hihonor.intelligent.contract.base

import androidx.annotation.IntDef

@IntDef(flag = true, value = [ConfigChangeSourceFrom.APPLICATION, ConfigChangeSourceFrom.VIEW])
@Retention(AnnotationRetention.SOURCE)
annotation class ConfigChangeSourceFrom {
    companion object {
        const val APPLICATION = 0b01

        const val VIEW = 0b10
    }
}
