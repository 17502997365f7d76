/*
 * Creates a new PresetFastAppManager on each call; the factory object itself holds no state.
 */
package com.hihonor.intelligent.feature.fastapp.presentation

import unnamed.PresetFastAppManager

internal object PresetFastAppManagerFactory : Function0<PresetFastAppManager> {
    override fun invoke(): PresetFastAppManager {
        return PresetFastAppManager()
    }
}
