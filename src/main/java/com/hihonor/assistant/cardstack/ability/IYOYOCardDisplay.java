/*
 * Combines the display, operate and change-listener abilities into one type, so a single object
 * can serve all three.
 */
package com.hihonor.assistant.cardstack.ability;

public interface IYOYOCardDisplay<T, R> extends ICardDisplayAbility<T, R>,
    ICardOperateAbility<T, R>, ICardChangedAbility {

}
