/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told when a card is made and destroyed.
 */
package org.hapjs.card.api;

public interface CardLifecycleCallback {
    void onCreateFinish();

    void onDestroy();
}
