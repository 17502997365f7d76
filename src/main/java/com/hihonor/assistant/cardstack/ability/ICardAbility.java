/*
 * Base contract shared by every card ability: setup with a Context, and reporting an integer SDK
 * version.
 */
package com.hihonor.assistant.cardstack.ability;

import android.content.Context;

public interface ICardAbility {

    void init(Context context);

    int getSdkVersion();

}
