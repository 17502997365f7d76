/*
 * Adds card-change notification to the base ability: registering a listener returns a success
 * flag, and unregistering takes no argument.
 */
package com.hihonor.assistant.cardstack.ability;

import com.hihonor.assistant.cardstack.IDisplayCardChangeListener;

public interface ICardChangedAbility extends ICardAbility {

    boolean registerCardChangeListener(IDisplayCardChangeListener listener);

    void unRegisterCardChangeListener();

}
