/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): handed a card's messages.
 */
package org.hapjs.card.api;

public interface CardMessageCallback {
    void onMessage(int code, String data);
}
