/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): a quick app's facts, as the engine reports them.
 */
package org.hapjs.card.api;

public class AppInfo {
}
