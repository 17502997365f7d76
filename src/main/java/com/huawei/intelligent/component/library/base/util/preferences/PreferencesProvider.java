/*
 * Concrete provider that hands its fixed authority to the base class for path registration;
 * getContentUri returns the content-scheme base with a trailing slash, to which a path such as
 * getInt is appended.
 */
package com.huawei.intelligent.component.library.base.util.preferences;

public final class PreferencesProvider extends AbstractPreferencesProvider {
    public static final String AUTHORITY = "com.huawei.intelligent.component.library.base.util.preferences.PreferencesProvider";

    public static final String CONTENT = "content://com.huawei.intelligent.component.library.base.util.preferences.PreferencesProvider";

    public static final String SPLIT = "/";

    public static String getContentUri() {
        return CONTENT + SPLIT;
    }

    @Override // com.huawei.intelligent.component.library.base.util.preferences.AbstractPreferencesProvider
    public String getAuthority() {
        return AUTHORITY;
    }
}
