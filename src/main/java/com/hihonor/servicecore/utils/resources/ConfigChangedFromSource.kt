/*
 * Declares a source-retained StringDef annotation for value parameters that limits annotated
 * arguments to the two companion constants.
 */
package com.hihonor.servicecore.utils.resources

import androidx.annotation.StringDef

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
@StringDef(
    ConfigChangedFromSource.CONFIG_CHANGED_FROM_MAGIC_LIBRARY,
    ConfigChangedFromSource.CONFIG_CHANGED_FROM_FAST_APP
)
annotation class ConfigChangedFromSource {
    companion object {
        const val CONFIG_CHANGED_FROM_MAGIC_LIBRARY = "MagicLibrary"
        const val CONFIG_CHANGED_FROM_FAST_APP = "FastApp"
    }
}
