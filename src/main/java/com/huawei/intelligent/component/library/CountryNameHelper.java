package com.huawei.intelligent.component.library;

import java.util.Locale;

/**
 * Country names from ISO country codes, in the default locale's language.
 */
public class CountryNameHelper {
    public static String resolveName(String countryCode) {
        return new Locale("", countryCode).getDisplayCountry();
    }
}
