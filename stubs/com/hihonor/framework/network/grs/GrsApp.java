/*
 * Stand-in for the Global Route Service SDK (com.hihonor.framework.network.grs): the country the device was issued
 * for, taken from the default locale.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;
import java.util.Locale;

public class GrsApp {
    private static final GrsApp INSTANCE = new GrsApp();

    public static GrsApp getInstance() {
        return INSTANCE;
    }

    public String getIssueCountryCode(Context context) {
        return Locale.getDefault().getCountry();
    }
}
