/*
 * Holds integer resource ids for layouts. Six of them share names with the layouts bound in
 * DataBinderMapperImpl: card item, card list, card number, card title item, scene touch bar and
 * touch bar. The guard, guide container, stack view item and yoyo suggestion layouts are not among
 * them.
 */
package com.hihonor.intelligent.feature.scene;

public final class R$layout {
  public static final int card_item_layout2 = 2030632960;

  public static final int card_list_layout2 = 2030632961;

  public static final int card_number_layout2 = 2030632962;

  public static final int card_title_item = 2030632963;

  public static final int layout_guard = 2030632964;

  public static final int layout_guide_container = 2030632965;

  public static final int layout_stack_view_item = 2030632966;

  public static final int layout_yoyo_suggestions = 2030632967;

  public static final int layout_yoyo_suggestions_guard = 2030632968;

  public static final int scene_touch_bar_layout = 2030632969;

  public static final int touch_bar_layout2 = 2030632970;

  private R$layout() {
  }
}
