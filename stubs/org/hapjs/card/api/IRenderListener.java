/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): told how rendering a card goes.
 */
package org.hapjs.card.api;

public interface IRenderListener {
    boolean onRenderProgress();

    void onRenderSuccess();

    boolean onRenderFailed(int errorCode, String message);

    boolean onRenderFailedEx(int errorCode, String message);

    void onRenderException(int errorCode, String message);
}
