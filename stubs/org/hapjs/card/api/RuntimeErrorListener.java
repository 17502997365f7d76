/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told of a card's runtime errors; true when handled.
 */
package org.hapjs.card.api;

public interface RuntimeErrorListener {
    boolean onError(String message, Throwable throwable);
}
