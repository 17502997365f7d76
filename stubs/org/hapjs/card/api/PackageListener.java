/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told when a card's package changes.
 */
package org.hapjs.card.api;

public interface PackageListener {
    void onPackageUpdated(String packageName, Card card);

    void onPackageRemoved(String packageName, Card card);
}
