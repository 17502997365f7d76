/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told how a package download ended.
 */
package org.hapjs.card.api;

public interface DownloadListener {
    void onDownloadResult(String packageName, int statusCode, int errorCode);
}
