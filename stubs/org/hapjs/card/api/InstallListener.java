/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told how a package install ended.
 */
package org.hapjs.card.api;

public interface InstallListener {
    void onInstallResult(String packageName, int resultCode);
}
