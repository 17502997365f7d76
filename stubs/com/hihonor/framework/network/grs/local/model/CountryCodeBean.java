/*
 * Stand-in for the Global Route Service SDK (com.hihonor.framework.network.grs): the device's country code, taken
 * from the default locale (upper case; "UNKNOWN" when the locale has none).
 */
package com.hihonor.framework.network.grs.local.model;

import android.content.Context;
import java.util.Locale;

public class CountryCodeBean {
    private final String countryCode;

    public CountryCodeBean(Context context, boolean enhanced) {
        String country = Locale.getDefault().getCountry();
        countryCode = country == null || country.isEmpty() ? "UNKNOWN" : country.toUpperCase(Locale.ROOT);
    }

    public String getCountryCode() {
        return countryCode;
    }
}
