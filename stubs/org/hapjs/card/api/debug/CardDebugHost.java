/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): the host side of card debugging.
 */
package org.hapjs.card.api.debug;

public interface CardDebugHost {
}
