/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): an inset view the engine renders.
 */
package org.hapjs.card.api;

public interface Inset {
}
