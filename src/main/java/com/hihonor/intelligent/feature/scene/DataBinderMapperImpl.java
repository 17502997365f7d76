/*
 * Maps data binding layout resource ids and root view tags to binding classes for this module.
 * getDataBinder turns a layout resource id into a small local code through
 * INTERNAL_LAYOUT_ID_LOOKUP. It then checks the root view's tag against the tag expected for that
 * layout before constructing the binding. getLayoutId goes the other way, from tag to resource id,
 * through InnerLayoutIdLookup, and convertBrIdToString turns binding variable ids into names
 * through InnerBrLookup. When a layout is added or removed, both lookups and the switch must
 * change together.
 */
package com.hihonor.intelligent.feature.scene;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_scene.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CardItemLayout2Binding;
import unnamed.CardListLayout2Binding;
import unnamed.CardNumberBinding;
import unnamed.CardTitleItemBinding;
import unnamed.SceneTouchBarLayoutBinding;
import unnamed.TouchBarLayout2Binding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means the
   * layout is not one of these.
   */
  private static final int LAYOUT_CARDITEMLAYOUT2 = 1;

  private static final int LAYOUT_CARDLISTLAYOUT2 = 2;

  private static final int LAYOUT_CARDNUMBERLAYOUT2 = 3;

  private static final int LAYOUT_CARDTITLEITEM = 4;

  private static final int LAYOUT_SCENETOUCHBARLAYOUT = 5;

  private static final int LAYOUT_TOUCHBARLAYOUT2 = 6;

  /**
   * Keyed by layout resource id, valued by the local codes above; its capacity of 6 equals the six
   * layouts put below.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_item_layout2, LAYOUT_CARDITEMLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_list_layout2, LAYOUT_CARDLISTLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_number_layout2, LAYOUT_CARDNUMBERLAYOUT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.card_title_item, LAYOUT_CARDTITLEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.scene_touch_bar_layout, LAYOUT_SCENETOUCHBARLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.touch_bar_layout2, LAYOUT_TOUCHBARLAYOUT2);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id gives 0, skips the block and ends in a null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A null tag is an error rather than a null result, because the tag is what confirms which
      // binding to build.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_CARDITEMLAYOUT2: {
          // Layout id and tag must agree: for card_item_layout2 the root tag must be exactly
          // layout/card_item_layout2_0, otherwise IllegalArgumentException reports the tag
          // received; the other cases follow the same pattern.
          if("layout/card_item_layout2_0".equals(tag)) {
            return new CardItemLayout2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for card_item_layout2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDLISTLAYOUT2: {
          if("layout/card_list_layout2_0".equals(tag)) {
            return new CardListLayout2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for card_list_layout2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDNUMBERLAYOUT2: {
          if("layout/card_number_layout2_0".equals(tag)) {
            // card_number_layout2 is bound by CardNumberBinding, whose name differs from the
            // layout's.
            return new CardNumberBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for card_number_layout2 is invalid. Received: " + tag);
        }
        case  LAYOUT_CARDTITLEITEM: {
          if("layout/card_title_item_0".equals(tag)) {
            return new CardTitleItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for card_title_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SCENETOUCHBARLAYOUT: {
          if("layout/scene_touch_bar_layout_0".equals(tag)) {
            return new SceneTouchBarLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for scene_touch_bar_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_TOUCHBARLAYOUT2: {
          if("layout/touch_bar_layout2_0".equals(tag)) {
            return new TouchBarLayout2Binding(component, view);
          }
          throw new IllegalArgumentException("The tag for touch_bar_layout2 is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // For the multi-root form, a null or empty array returns null, and only the first view's tag
    // is checked.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so even a known layout with a tagged first view ends in null
      // here.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same value as a tag missing from the lookup.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for ids not in InnerBrLookup, so unknown ids return null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No other mappers are listed, so the result is always an empty list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  public static class InnerBrLookup {
    /**
     * Index 0 is _all and the other entries are binding variable names; the capacity of 13 equals
     * the number of entries put below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(13);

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
      sKeys.put(7929856, "adapter");
      sKeys.put(7929857, "data");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Reverse of INTERNAL_LAYOUT_ID_LOOKUP by tag: each tag checked in getDataBinder maps back to
     * its layout resource id.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/card_item_layout2_0", R.layout.card_item_layout2);
      sKeys.put("layout/card_list_layout2_0", R.layout.card_list_layout2);
      sKeys.put("layout/card_number_layout2_0", R.layout.card_number_layout2);
      sKeys.put("layout/card_title_item_0", R.layout.card_title_item);
      sKeys.put("layout/scene_touch_bar_layout_0", R.layout.scene_touch_bar_layout);
      sKeys.put("layout/touch_bar_layout2_0", R.layout.touch_bar_layout2);
    }
  }
}
