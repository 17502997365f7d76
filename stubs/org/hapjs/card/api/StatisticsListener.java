/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told of clicks in cards.
 */
package org.hapjs.card.api;

public interface StatisticsListener {
    void onClickEvent(String packageName, String eventName, String params);
}
