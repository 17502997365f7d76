/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): asked to start an activity for a card.
 */
package org.hapjs.card.api;

import android.content.Intent;
import android.view.View;

public interface IStartActivityCallback {
    void startActivity(View view, Intent intent);
}
