/*
 * Holds compile-time int IDs for the package's XML resources, 2131951622 to 2131951641, a range
 * apart from the string IDs, and a private constructor prevents instances.
 */
package com.hihonor.contentcard.myhealth;

public final class R$xml {
    public static final int anim_scroll_list_to_top = 2131951622;
    public static final int appinfo = 2131951623;
    public static final int bottomsheet_mq = 2131951624;
    public static final int card_file_paths = 2131951625;
    public static final int express_bigger_widget_provider_info = 2131951626;
    public static final int express_normal_widget_provider_info = 2131951627;
    public static final int hwviewpager_scene = 2131951628;
    public static final int share_image = 2131951635;
    public static final int usesdk_packagename = 2131951641;

    private R$xml() {
    }
}
