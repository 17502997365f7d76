/*
 * Stand-in for the quick-app card engine's API (org.hapjs.card): handles debugging messages for cards.
 */
package org.hapjs.card.api.debug;

import android.content.Context;
import android.content.Intent;

public interface CardDebugController {
    void handleDebugMessage(Context context, Intent intent);

    void setCardDebugHost(CardDebugHost debugHost);
}
