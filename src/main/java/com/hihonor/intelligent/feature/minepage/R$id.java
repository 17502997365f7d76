/*
 * Integer constants identifying the view ids used by the feature's layouts, one field per id, with
 * values rising by one in declaration order from 0x68040000. The private constructor keeps the
 * class from being instantiated, so the fields are read only as static constants.
 */
package com.hihonor.intelligent.feature.minepage;

public final class R$id {
  private R$id() {
  }

  /**
   * Java inlines these constants into reading code at compile time, so changing a value requires
   * recompiling every class that uses it.
   */
  public static final int btn_try_it_now = 0x68040000;

  public static final int button_layout = 0x68040001;

  /**
   * cancel_btn and cancel_button are separate ids with different values, so a view found by one is
   * not found by the other.
   */
  public static final int cancel_btn = 0x68040002;

  public static final int cancel_button = 0x68040003;

  public static final int card_layout = 0x68040004;

  public static final int card_more_layout = 0x68040005;

  public static final int card_subtitle = 0x68040006;

  public static final int card_title = 0x68040007;

  public static final int change_notice_content_abstract = 0x68040008;

  public static final int change_notice_content_conclusion = 0x68040009;

  public static final int cl_title = 0x6804000a;

  /**
   * The name cn_titile is the field's actual spelling; code must use it as written.
   */
  public static final int cn_titile = 0x6804000b;

  /**
   * confirm_button and conform_btn likewise differ, 0x6804000c against 0x6804000d; the names stand
   * as spelled and must be matched exactly.
   */
  public static final int confirm_button = 0x6804000c;

  public static final int conform_btn = 0x6804000d;

  public static final int custom_action_bar = 0x6804000e;

  public static final int custom_action_title = 0x6804000f;

  public static final int dialog_content = 0x68040010;

  public static final int dialog_guide_view_container = 0x68040011;

  public static final int dialog_notice_view = 0x68040012;

  public static final int dialog_privacy_rl = 0x68040013;

  public static final int dialog_privacy_view_container = 0x68040014;

  public static final int dialog_title = 0x68040015;

  public static final int dialog_view_container = 0x68040016;

  public static final int guidance = 0x68040017;

  public static final int history_button_layout = 0x68040018;

  public static final int history_jump_btn = 0x68040019;

  public static final int history_switch_btn = 0x6804001a;

  public static final int indicator_introduce = 0x6804001b;

  public static final int iv_back = 0x6804001c;

  public static final int iv_introduce_image = 0x6804001d;

  public static final int iv_pic = 0x6804001e;

  public static final int iv_pic_mask = 0x6804001f;

  /**
   * Ids sharing a try_it_now stem, such as btn_try_it_now, iv_try_it_now_bg and rl_try_it_now,
   * each keep their own value; none is an alias of another.
   */
  public static final int iv_try_it_now_bg = 0x68040020;

  public static final int ll_top = 0x68040021;

  public static final int main = 0x68040022;

  public static final int memory_card_layout = 0x68040023;

  public static final int memory_indicator = 0x68040024;

  public static final int mine_bottom_sheet = 0x68040025;

  public static final int mine_guide_rl = 0x68040026;

  public static final int mine_recyclerview = 0x68040027;

  public static final int more = 0x68040028;

  public static final int out_of_box_btn_linear = 0x68040029;

  public static final int recall_context = 0x6804002a;

  public static final int recall_icon = 0x6804002b;

  public static final int refreshed_time = 0x6804002c;

  public static final int relative_title = 0x6804002d;

  public static final int remove_context = 0x6804002e;

  public static final int remove_title = 0x6804002f;

  public static final int rl_try_it_now = 0x68040030;

  public static final int rv_dialog = 0x68040031;

  public static final int separate_view = 0x68040032;

  public static final int sub_btn = 0x68040033;

  public static final int subscription_page = 0x68040034;

  public static final int swipe = 0x68040035;

  public static final int tv_introduce_desc = 0x68040036;

  public static final int tv_introduce_title = 0x68040037;

  public static final int tv_tip = 0x68040038;

  public static final int tv_try_it_now_own = 0x68040039;

  public static final int tv_try_it_now_two = 0x6804003a;

  public static final int view_detail = 0x6804003b;

  /**
   * vp_introduce_dialog is last, at 0x6804003c, giving sixty-one ids in all.
   */
  public static final int vp_introduce_dialog = 0x6804003c;
}
