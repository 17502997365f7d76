package com.hihonor.assistant.cardmgrsdk.listener;

/**
 * Told by the card SDK's receivers when the assistant's cards change.
 */
public interface CardChangeListener {
    void onCardChanged(String businessId, String business);
}
