/*
 * Integer resource ids for dimensions: app bar height, toolbar icon sizes, the two empty heights
 * named for adding and removing tags, and four text sizes from 12sp to 18sp.
 */
package com.hihonor.hm.content.tag;

public final class R$dimen {
    public static final int app_bar_height = 1929641984;
    public static final int hwtoolbar_icon_size = 1929641987;
    public static final int hwtoolbar_start_icon_height = 1929641988;
    public static final int tag_add_empty_height = 1929641991;
    public static final int tag_remove_empty_height = 1929641992;
    public static final int text_12sp = 1929641993;
    public static final int text_14sp = 1929641994;
    public static final int text_16sp = 1929641995;
    public static final int text_18sp = 1929641996;

    private R$dimen() {
    }
}
