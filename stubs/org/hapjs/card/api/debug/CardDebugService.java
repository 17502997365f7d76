/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): the engine's card debugging service.
 */
package org.hapjs.card.api.debug;

public interface CardDebugService {
}
