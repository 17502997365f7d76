/*
 * Four style resource ids, passed wherever a style or theme resource id is accepted, such as when
 * obtaining styled attributes.
 */
package com.hihonor.intelligent.magicui;

public final class R$style {
    public static final int Theme_Magic_HnStackViewIndicator = 2131821059;

    public static final int Theme_Magic_HnStackViewItemView = 2131821060;

    public static final int Widget_Magic_HnStackViewIndicator = 2131821318;

    public static final int Widget_Magic_HnStackViewItemPattern = 2131821319;

    private R$style() {
    }
}
