/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told whether the engine came up.
 */
package org.hapjs.card.api;

public interface IClientInitCallback {
    void onInitSuccess(ICardClient client);

    void onInitFail();
}
