/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told how a package uninstall ended.
 */
package org.hapjs.card.api;

public interface UninstallListener {
    void onUninstallResult(String packageName, int resultCode, int errorCode);
}
