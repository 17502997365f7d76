/*
 * Maps view tags and layout resource ids of the mine page feature to their data binding classes
 * for the androidx data binding runtime. A layout id is first turned into a small local number
 * through INTERNAL_LAYOUT_ID_LOOKUP. The view's tag string is then checked against the one tag
 * that layout accepts before the matching binding is built. getLayoutId runs the other way, from
 * tag string to layout id, and convertBrIdToString turns a binding variable index into its name.
 * All lookup tables are static and filled once in static initializers, so every instance shares
 * them.
 */
package com.hihonor.intelligent.feature.minepage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ChangeNoticeContentBinding;
import unnamed.FunctionCardBinding;
import unnamed.ItemGuidanceBinding;
import unnamed.LayoutHistoryDialogBinding;
import unnamed.LayoutMineGuideDialogBinding;
import unnamed.LayoutMineMemoryBinding;
import unnamed.LayoutMineNativeCardBinding;
import unnamed.LayoutMinePrivacyBubbleBinding;
import unnamed.LayoutSubscribeItemBinding;
import unnamed.MinePageCustomActionBinding;
import unnamed.MineWidgetSwipeRefreshNoticeBinding;
import unnamed.SubscriptionDialogBinding;

/**
 * Lookup-only mapper with no instance state; every method reads the static tables below.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local numbers start at 1 because a SparseIntArray lookup of an absent key returns 0, which
   * getDataBinder treats as an unknown layout.
   */
  private static final int LAYOUT_CHANGENOTICECONTENTVIEW = 1;

  private static final int LAYOUT_ITEMGUIDANCE = 2;

  private static final int LAYOUT_LAYOUTHISTORYDIALOG = 3;

  private static final int LAYOUT_LAYOUTMINEDIALOG = 4;

  private static final int LAYOUT_LAYOUTMINEGUIDEDIALOG = 5;

  private static final int LAYOUT_LAYOUTMINEMEMORY = 6;

  private static final int LAYOUT_LAYOUTMINENATIVECARD = 7;

  private static final int LAYOUT_LAYOUTMINEPRIVACYBUBBLE = 8;

  private static final int LAYOUT_LAYOUTSUBSCRIBEITEM = 9;

  private static final int LAYOUT_LAYOUTTESTITEM = 10;

  private static final int LAYOUT_MINEACTIONBAR = 11;

  private static final int LAYOUT_MINEWIDGETSWIPEREFRESHNOTICE = 12;

  /**
   * Keyed by layout resource id and valued by the LAYOUT_ constants above. A layout added to the
   * switch in getDataBinder needs an entry here as well, or its lookup yields 0 and the method
   * returns null.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(12);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.change_notice_content_view, LAYOUT_CHANGENOTICECONTENTVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.item_guidance, LAYOUT_ITEMGUIDANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.layout_history_dialog, LAYOUT_LAYOUTHISTORYDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_dialog, LAYOUT_LAYOUTMINEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_guide_dialog, LAYOUT_LAYOUTMINEGUIDEDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_memory, LAYOUT_LAYOUTMINEMEMORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_native_card, LAYOUT_LAYOUTMINENATIVECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_privacy_bubble, LAYOUT_LAYOUTMINEPRIVACYBUBBLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.layout_subscribe_item, LAYOUT_LAYOUTSUBSCRIBEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.layout_test_item, LAYOUT_LAYOUTTESTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.mine_action_bar, LAYOUT_MINEACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_minepage.R.layout.mine_widget_swipe_refresh_notice, LAYOUT_MINEWIDGETSWIPEREFRESHNOTICE);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id not in the table gives 0, so an unrelated layout id skips the whole block and reaches
    // the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts; a known layout whose root view carries no tag
      // fails fast instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string ending in _0 and throws IllegalArgumentException,
      // quoting the tag received, for any other value, so a view inflated from a different layout
      // file cannot be bound to the wrong class.
      switch(localizedLayoutId) {
        case  LAYOUT_CHANGENOTICECONTENTVIEW: {
          if ("layout/change_notice_content_view_0".equals(tag)) {
            return new ChangeNoticeContentBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for change_notice_content_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMGUIDANCE: {
          if ("layout/item_guidance_0".equals(tag)) {
            return new ItemGuidanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_guidance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHISTORYDIALOG: {
          if ("layout/layout_history_dialog_0".equals(tag)) {
            return new LayoutHistoryDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_history_dialog is invalid. Received: " + tag);
        }
        // This case and the layout_test_item case build bindings whose class names differ from the
        // layout name; the pairing is set here, not derived from the names.
        case  LAYOUT_LAYOUTMINEDIALOG: {
          if ("layout/layout_mine_dialog_0".equals(tag)) {
            return new SubscriptionDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINEGUIDEDIALOG: {
          if ("layout/layout_mine_guide_dialog_0".equals(tag)) {
            return new LayoutMineGuideDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_guide_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINEMEMORY: {
          if ("layout/layout_mine_memory_0".equals(tag)) {
            return new LayoutMineMemoryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_memory is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINENATIVECARD: {
          if ("layout/layout_mine_native_card_0".equals(tag)) {
            return new LayoutMineNativeCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_native_card is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMINEPRIVACYBUBBLE: {
          if ("layout/layout_mine_privacy_bubble_0".equals(tag)) {
            return new LayoutMinePrivacyBubbleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_mine_privacy_bubble is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTSUBSCRIBEITEM: {
          if ("layout/layout_subscribe_item_0".equals(tag)) {
            return new LayoutSubscribeItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_subscribe_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTESTITEM: {
          if ("layout/layout_test_item_0".equals(tag)) {
            return new FunctionCardBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_test_item is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEACTIONBAR: {
          if ("layout/mine_action_bar_0".equals(tag)) {
            return new MinePageCustomActionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_action_bar is invalid. Received: " + tag);
        }
        case  LAYOUT_MINEWIDGETSWIPEREFRESHNOTICE: {
          if ("layout/mine_widget_swipe_refresh_notice_0".equals(tag)) {
            return new MineWidgetSwipeRefreshNoticeBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for mine_widget_swipe_refresh_notice is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no entry in INTERNAL_LAYOUT_ID_LOOKUP.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0, the same result as an unknown tag such as layout/foo_0.
    if (tag == null) {
      return 0;
    }
    // HashMap lookup by the full tag, e.g. layout/item_guidance_0 gives the item_guidance layout
    // id; the null check avoids unboxing a missing entry.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // A null or empty array returns null before any access to index 0.
    if (views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked, and a missing tag throws; otherwise
    // no binding is built here and null is returned for every input.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Empty list with capacity 0: this mapper names no other mappers to consult.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray lookup returns null for an index with no entry, e.g. 5 gives position while 11
    // gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Table from binding variable index to name, with eleven consecutive keys, 0 through 10; index 0
   * is _all.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "calenderCardBean");
      sKeys.put(2, "calenderItemCardBean");
      sKeys.put(3, "folderViewModel");
      sKeys.put(4, "importantDayView3");
      sKeys.put(5, "position");
      sKeys.put(6, "remindCardBean");
      sKeys.put(7, "scheduleInitView");
      sKeys.put(8, "taskCardBean");
      sKeys.put(9, "taskItemCardBean");
      sKeys.put(10, "viewModel");
    }
  }

  /**
   * Table from tag string to layout resource id, used by getLayoutId. Its twelve keys are the same
   * strings getDataBinder checks, so a tag renamed in one place must be renamed in the other.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(12);

    static {
      // Keys carry the layout/ prefix and _0 suffix; a bare layout name such as item_guidance
      // finds no entry.
      sKeys.put("layout/change_notice_content_view_0", com.hihonor.hiboard.feature_minepage.R.layout.change_notice_content_view);
      sKeys.put("layout/item_guidance_0", com.hihonor.hiboard.feature_minepage.R.layout.item_guidance);
      sKeys.put("layout/layout_history_dialog_0", com.hihonor.hiboard.feature_minepage.R.layout.layout_history_dialog);
      sKeys.put("layout/layout_mine_dialog_0", com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_dialog);
      sKeys.put("layout/layout_mine_guide_dialog_0", com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_guide_dialog);
      sKeys.put("layout/layout_mine_memory_0", com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_memory);
      sKeys.put("layout/layout_mine_native_card_0", com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_native_card);
      sKeys.put("layout/layout_mine_privacy_bubble_0", com.hihonor.hiboard.feature_minepage.R.layout.layout_mine_privacy_bubble);
      sKeys.put("layout/layout_subscribe_item_0", com.hihonor.hiboard.feature_minepage.R.layout.layout_subscribe_item);
      sKeys.put("layout/layout_test_item_0", com.hihonor.hiboard.feature_minepage.R.layout.layout_test_item);
      sKeys.put("layout/mine_action_bar_0", com.hihonor.hiboard.feature_minepage.R.layout.mine_action_bar);
      sKeys.put("layout/mine_widget_swipe_refresh_notice_0", com.hihonor.hiboard.feature_minepage.R.layout.mine_widget_swipe_refresh_notice);
    }
  }
}
