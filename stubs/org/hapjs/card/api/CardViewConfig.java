/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): how the client's card views behave.
 */
package org.hapjs.card.api;

public class CardViewConfig {
    private final boolean scrollStateEnabled;

    private CardViewConfig(boolean scrollStateEnabled) {
        this.scrollStateEnabled = scrollStateEnabled;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean scrollStateEnabled;

        public Builder enableScrollState() {
            scrollStateEnabled = true;
            return this;
        }

        public CardViewConfig build() {
            return new CardViewConfig(scrollStateEnabled);
        }
    }
}
