/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told when a card becomes invalid.
 */
package org.hapjs.card.api;

public interface ICardListener {
    void onCardInvalid(Card card);
}
