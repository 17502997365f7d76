/*
 * Integer constants identifying the feature's drawable resources; the private constructor keeps
 * the class uninstantiable, and every value is a compile-time constant.
 */
package com.hihonor.intelligent.feature.minepage;

public final class R$drawable {
  private R$drawable() {
  }

  /**
   * Java inlines static final int constants into the code that reads them, so a changed value
   * takes effect in callers only once they are recompiled.
   */
  public static final int btn_try_it_now_bg = 0x68030000;

  public static final int card_radius_bg = 0x68030001;

  public static final int card_radius_sub = 0x68030002;

  public static final int guide_dialog_button_background = 0x68030003;

  public static final int guide_radius_bg = 0x68030004;

  /**
   * The five beginner guide images hold consecutive values in step order, 01 at 0x68030005 through
   * 05 at 0x68030009.
   */
  public static final int ic_beginner_guide_dialog_01 = 0x68030005;

  public static final int ic_beginner_guide_dialog_02 = 0x68030006;

  public static final int ic_beginner_guide_dialog_03 = 0x68030007;

  public static final int ic_beginner_guide_dialog_04 = 0x68030008;

  public static final int ic_beginner_guide_dialog_05 = 0x68030009;

  public static final int memory_button_bg_selector = 0x6803000a;

  public static final int memory_detail_bg = 0x6803000b;

  public static final int mine_button_add_bg = 0x6803000c;

  public static final int mine_button_remove_bg = 0x6803000d;

  public static final int mine_cancel_button_bg_selector = 0x6803000e;

  public static final int mine_list_arrow_right = 0x6803000f;

  public static final int mine_try_it_now_bg = 0x68030010;

  public static final int recall_app_icon_error = 0x68030011;

  public static final int recall_app_icon_shape = 0x68030012;

  public static final int recall_button = 0x68030013;

  public static final int shape_refresh_notice_bg = 0x68030014;
}
