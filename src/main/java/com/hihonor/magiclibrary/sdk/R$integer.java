/*
 * Maps integer resource names to identifiers; the stored numbers are handed to a lookup such as
 * Resources.getInteger and are not the configured values themselves.
 */
package com.hihonor.magiclibrary.sdk;

public final class R$integer {
    /**
     * @hide
     */
    public static final int hnstackview_indicator_default_dots = 2131361804;

    /**
     * @hide
     */
    public static final int magic_library_config_blurViewOpenDuration = 2131361886;

    /**
     * @hide
     */
    public static final int magic_library_config_config_blurViewCloseDuration = 2131361887;

    /**
     * @hide
     */
    public static final int magic_library_config_config_deepShortcutCloseDuration = 2131361888;

    /**
     * @hide
     */
    public static final int magic_library_config_deepShortcutOpenDuration = 2131361889;

    /**
     * Private; blocks instantiation.
     */
    private R$integer() {
    }
}
