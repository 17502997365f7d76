package com.hihonor.intelligent.feature.multi.scene.presentation.guide

import unnamed.CardNumHolder

/**
 * Provides the shared CardNumHolder instance for the lazy cardNumHolder property.
 */
object CardNumHolderInitializer : () -> CardNumHolder {

    override fun invoke(): CardNumHolder = CardNumHolder.InstanceHolder.instance
}
