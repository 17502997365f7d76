/*
 * Maps style and theme resource names to int identifiers, which are applied as a theme or passed
 * as a style to views and windows.
 */
package com.hihonor.magiclibrary.sdk;

public final class R$style {
    /**
     * @hide
     */
    public static final int Theme_HiLibrary = 2131821046;

    /**
     * @hide
     */
    public static final int Theme_Magic_HnStackViewIndicator = 2131821059;

    /**
     * @hide
     */
    public static final int Widget_Magic_HnStackViewIndicator = 2131821318;

    /**
     * @hide
     */
    public static final int magic_library_drop_action_item = 2131821771;

    /**
     * @hide
     */
    public static final int popup_window_anim_style = 2131821776;

    /**
     * Private; prevents instantiation.
     */
    private R$style() {
    }
}
