/*
 * String resource id constants for this module, resolved to text through Android resources; the
 * private constructor leaves the class holding constants only.
 */
package com.hihonor.intelligent.feature.welcome;

/**
 * R.string
 *
 */
public final class R$string {
    public static final int mini_view_welcome = 1946419200;

    public static final int welcome_view_button_string = 1946419201;

    public static final int welcome_view_content = 1946419202;

    public static final int welcome_view_countdown = 1946419203;

    private R$string() {

    }
}
