/*
 * Declares a source-retained IntDef annotation over the change codes. COLOR, CORNER and THEME are
 * distinct powers of two, so they combine with or into one mask that BaseConfigurationChanged
 * tests with and, while NOTHING sets no bit.
 */
package com.hihonor.servicecore.utils.resources

import androidx.annotation.IntDef

@Retention(AnnotationRetention.SOURCE)
@IntDef(
    ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_NOTHING,
    ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_COLOR,
    ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_CORNER,
    ConfigurationChangedEvent.CONFIGURATION_CHANGED_EVENT_THEME
)
annotation class ConfigurationChangedEvent {
    companion object {
        const val CONFIGURATION_CHANGED_EVENT_NOTHING = 0
        const val CONFIGURATION_CHANGED_EVENT_COLOR = 1
        const val CONFIGURATION_CHANGED_EVENT_CORNER = 2
        const val CONFIGURATION_CHANGED_EVENT_THEME = 4
    }
}
