/*
 * Integer resource ids for colours: card and window backgrounds, title, content, secondary and
 * toolbar text, and normal and pressed backgrounds for content text.
 */
package com.hihonor.hm.content.tag;

public final class R$color {
    public static final int tag_cardview_bg = 1929576449;
    public static final int tag_text_content = 1929576450;
    public static final int tag_text_content_bg = 1929576451;
    public static final int tag_text_content_pressed_bg = 1929576452;
    public static final int tag_text_secondary = 1929576453;
    public static final int tag_text_title = 1929576454;
    public static final int tag_text_tool_bar = 1929576455;
    public static final int tag_window_back = 1929576456;

    private R$color() {
    }
}
