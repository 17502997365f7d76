/*
 * Names the int identifiers that view and value lookups use, one static final int each, so code
 * can find a view or match a value by a constant such as R$id.reasons_cg. Values rise strictly
 * down the list, keeping each distinct, and all sit between 2131296424 and 2131297997, above every
 * R$drawable value and below every R$layout value.
 */
package com.hihonor.intelligent.base;

public final class R$id {
    public static final int add = 2131296424;

    public static final int auto = 2131296469;

    public static final int bottom = 2131296502;

    public static final int center = 2131296577;

    public static final int chip = 2131296589;

    public static final int dialogTips = 2131296683;

    public static final int end = 2131296726;

    public static final int fill = 2131296777;

    public static final int filled = 2131296780;

    public static final int fixed = 2131296801;

    public static final int labeled = 2131297170;

    public static final int linearReason = 2131297191;

    public static final int mini = 2131297298;

    public static final int mtrl_child_content_container = 2131297318;

    public static final int mtrl_internal_children_alpha_tag = 2131297319;

    /**
     * multiply, screen, src_atop, src_in and src_over share their names with
     * android.graphics.PorterDuff.Mode constants, yet each here is an int identifier and is not
     * interchangeable with those enum values.
     */
    public static final int multiply = 2131297331;

    public static final int nohint_check = 2131297393;

    public static final int none = 2131297394;

    public static final int normal = 2131297395;

    public static final int outline = 2131297422;

    public static final int parallax = 2131297431;

    public static final int pin = 2131297447;

    /**
     * reason_title, reasons_cg and reasons_layout are consecutive, 2131297474 to 2131297476, but
     * the run does not extend: screen jumps to 2131297552.
     */
    public static final int reason_title = 2131297474;

    public static final int reasons_cg = 2131297475;

    public static final int reasons_layout = 2131297476;

    public static final int screen = 2131297552;

    public static final int scrollContent = 2131297554;

    public static final int scrollable = 2131297558;

    public static final int selected = 2131297652;

    public static final int snackbar_action = 2131297681;

    public static final int snackbar_text = 2131297682;

    public static final int src_atop = 2131297714;

    public static final int src_in = 2131297715;

    public static final int src_over = 2131297716;

    public static final int stretch = 2131297738;

    public static final int textinput_counter = 2131297832;

    public static final int textinput_error = 2131297833;

    public static final int textinput_helper_text = 2131297834;

    public static final int top = 2131297870;

    public static final int unlabeled = 2131297977;

    public static final int view_offset_helper = 2131297997;

    private R$id() {
    }
}
