/*
 * When the observed id starts with "bottom_transparent_event" (case ignored), it switches the view
 * model's card provider to transparent.
 */
package com.hihonor.intelligent.feature.card.presentation.viewmodel

import androidx.lifecycle.Observer

import hiboard.BottomTransparentCard

internal class BottomTransparentObserver(private val model: RecommendPermanentViewModel) :
    Observer<String?> {
    override fun onChanged(value: String?) {
        // A null value falls back to an id that does not match, so null never makes the card
        // transparent.
        val id = value ?: "user_slide_in_event"
        if (id.startsWith("bottom_transparent_event", true)) {
            val cardProvider = model.cardProvider.get()
            val impl = cardProvider as BottomTransparentCard
            impl.setTransparent(true)
        }
    }
}
