/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told of a card's script thread trouble.
 */
package org.hapjs.card.api;

public interface IMonitorJsThreadCallback {
    void onMonitorException(String message, int code);
}
