/*
 * Turns this feature's layout resource ids into binding objects for the data-binding framework,
 * and answers the framework's reverse lookups and name lookups. getDataBinder first translates a
 * layout id into a small local code through layoutCodes. It then checks the root view's tag
 * against the exact string expected for that layout and builds the matching binding class.
 * getLayoutId goes from a tag back to a layout id through LayoutIdLookup, and convertBrIdToString
 * names binding-variable ids through BrNameLookup. collectDependencies hands back two more
 * mappers, the domain one among them, for the framework to use as well. Every table is static,
 * filled once when the class loads and only read afterwards.
 */
package com.hihonor.intelligent.feature.hotlistcard.presentation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_hot_list_card.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivityHotListBinding;
import unnamed.ViewHotListPageBinding;
import unnamed.HotListCardIconBinding;
import unnamed.HotListCardTitleBinding;
import unnamed.ItemHotListCardMiddleDefaultBinding;
import unnamed.ItemHotListCardSmallDefaultBinding;
import unnamed.ItemHotListCardTextMiddleBinding;
import unnamed.ItemHotListCardTextSmallBinding;
import unnamed.ItemHotListPictureTextBindingImpl;
import unnamed.ItemHotListTextBinding;
import unnamed.HotListCardLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Maps binding-variable ids to their names. Ids 0 to 10 are dense, while item uses a key far
   * above them. SparseArray stores its keys sorted in parallel arrays, so that large key costs
   * only one slot, and the put order (item between 4 and 5) has no effect. Unknown ids return
   * null.
   */
  public static class BrNameLookup {
    public static final SparseArray<String> brNames = new SparseArray<>(12);

    static {
      brNames.put(0, "_all");
        brNames.put(1, "calenderCardBean");
        brNames.put(2, "calenderItemCardBean");
        brNames.put(3, "folderViewModel");
        brNames.put(4, "importantDayView3");
        brNames.put(6553600, "item");
        brNames.put(5, "position");
        brNames.put(6, "remindCardBean");
        brNames.put(7, "scheduleInitView");
        brNames.put(8, "taskCardBean");
        brNames.put(9, "taskItemCardBean");
        brNames.put(10, "viewModel");
    }
  }

  public static class LayoutIdLookup {
    /**
     * Maps a tag to a layout resource id, the reverse of the check getDataBinder makes. Each key
     * is the layout name written as layout/<name>_0, exactly the string its switch case compares.
     * A renamed layout must therefore change in both places.
     */
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>(11);

    static {
      layoutIdsByTag.put("layout/activity_hot_list_0", R.layout.activity_hot_list);
        layoutIdsByTag.put("layout/hot_list_card_layout_0", R.layout.hot_list_card_layout);
        layoutIdsByTag.put("layout/hot_list_card_title_0", R.layout.hot_list_card_title);
        layoutIdsByTag.put("layout/item_hot_list_card_icon_0", R.layout.item_hot_list_card_icon);
        layoutIdsByTag.put("layout/item_hot_list_card_middle_default_0", R.layout.item_hot_list_card_middle_default);
        layoutIdsByTag.put("layout/item_hot_list_card_small_default_0", R.layout.item_hot_list_card_small_default);
        layoutIdsByTag.put("layout/item_hot_list_card_text_middle_0", R.layout.item_hot_list_card_text_middle);
        layoutIdsByTag.put("layout/item_hot_list_card_text_small_0", R.layout.item_hot_list_card_text_small);
        layoutIdsByTag.put("layout/item_hot_list_picture_text_0", R.layout.item_hot_list_picture_text);
        layoutIdsByTag.put("layout/item_hot_list_text_0", R.layout.item_hot_list_text);
        layoutIdsByTag.put("layout/view_hot_list_page_0", R.layout.view_hot_list_page);
    }
  }

  /**
   * Local codes 1 to 11 select the switch cases in getDataBinder. None of them is 0, because
   * SparseIntArray.get returns 0 for a missing key and the callers treat 0 as not one of this
   * mapper's layouts.
   */
  private static final int LAYOUT_ACTIVITYHOTLIST = 1;

  private static final int LAYOUT_HOTLISTCARDLAYOUT = 2;

  private static final int LAYOUT_HOTLISTCARDTITLE = 3;

  private static final int LAYOUT_ITEMHOTLISTCARDICON = 4;

  private static final int LAYOUT_ITEMHOTLISTCARDMIDDLEDEFAULT = 5;

  private static final int LAYOUT_ITEMHOTLISTCARDSMALLDEFAULT = 6;

  private static final int LAYOUT_ITEMHOTLISTCARDTEXTMIDDLE = 7;

  private static final int LAYOUT_ITEMHOTLISTCARDTEXTSMALL = 8;

  private static final int LAYOUT_ITEMHOTLISTPICTURETEXT = 9;

  private static final int LAYOUT_ITEMHOTLISTTEXT = 10;

  private static final int LAYOUT_VIEWHOTLISTPAGE = 11;

  /**
   * Maps a layout resource id to its local code and is sized for the 11 entries below. Example:
   * the id of item_hot_list_text maps to 10, and getDataBinder then takes the
   * LAYOUT_ITEMHOTLISTTEXT case.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(11);

  static {
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.activity_hot_list, LAYOUT_ACTIVITYHOTLIST);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.hot_list_card_layout, LAYOUT_HOTLISTCARDLAYOUT);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.hot_list_card_title, LAYOUT_HOTLISTCARDTITLE);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.item_hot_list_card_icon, LAYOUT_ITEMHOTLISTCARDICON);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.item_hot_list_card_middle_default, LAYOUT_ITEMHOTLISTCARDMIDDLEDEFAULT);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.item_hot_list_card_small_default, LAYOUT_ITEMHOTLISTCARDSMALLDEFAULT);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.item_hot_list_card_text_middle, LAYOUT_ITEMHOTLISTCARDTEXTMIDDLE);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.item_hot_list_card_text_small, LAYOUT_ITEMHOTLISTCARDTEXTSMALL);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.item_hot_list_picture_text, LAYOUT_ITEMHOTLISTPICTURETEXT);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.item_hot_list_text, LAYOUT_ITEMHOTLISTTEXT);
    layoutCodes.put(com.hihonor.hiboard.feature_hot_list_card.R.layout.view_hot_list_page, LAYOUT_VIEWHOTLISTPAGE);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Two further mappers for the framework to use alongside this one. This mapper never calls
    // them itself, so their layouts and names are not visible to the lookups below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new com.hihonor.intelligent.feature.hotlistcard.data.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.feature.hotlistcard.domain.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An id absent from layoutCodes yields 0, which skips the block, so the method returns null
    // instead of throwing.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = view.getTag();
      // For a layout this mapper owns, a missing tag is an error and not a null result, because
      // the tag is the only thing the cases below use to confirm the layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case returns its binding only for its one exact tag and otherwise throws
      // IllegalArgumentException quoting the tag it received. Example: the id of
      // item_hot_list_text gives code 10; a root tagged layout/item_hot_list_text_0 yields a new
      // ItemHotListTextBinding, and any other tag throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYHOTLIST: {
          if ("layout/activity_hot_list_0".equals(tag)) {
            return new ActivityHotListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_hot_list is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTLISTCARDLAYOUT: {
          if ("layout/hot_list_card_layout_0".equals(tag)) {
            return new HotListCardLayoutBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for hot_list_card_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_HOTLISTCARDTITLE: {
          if ("layout/hot_list_card_title_0".equals(tag)) {
            return new HotListCardTitleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for hot_list_card_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTLISTCARDICON: {
          if ("layout/item_hot_list_card_icon_0".equals(tag)) {
            return new HotListCardIconBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_list_card_icon is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTLISTCARDMIDDLEDEFAULT: {
          if ("layout/item_hot_list_card_middle_default_0".equals(tag)) {
            return new ItemHotListCardMiddleDefaultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_list_card_middle_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTLISTCARDSMALLDEFAULT: {
          if ("layout/item_hot_list_card_small_default_0".equals(tag)) {
            return new ItemHotListCardSmallDefaultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_list_card_small_default is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTLISTCARDTEXTMIDDLE: {
          if ("layout/item_hot_list_card_text_middle_0".equals(tag)) {
            return new ItemHotListCardTextMiddleBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_list_card_text_middle is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTLISTCARDTEXTSMALL: {
          if ("layout/item_hot_list_card_text_small_0".equals(tag)) {
            return new ItemHotListCardTextSmallBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_list_card_text_small is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTLISTPICTURETEXT: {
          if ("layout/item_hot_list_picture_text_0".equals(tag)) {
            return new ItemHotListPictureTextBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_list_picture_text is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHOTLISTTEXT: {
          if ("layout/item_hot_list_text_0".equals(tag)) {
            return new ItemHotListTextBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_hot_list_text is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOTLISTPAGE: {
          if ("layout/view_hot_list_page_0".equals(tag)) {
            return new ViewHotListPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_hot_list_page is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in layoutCodes, since every code from 1 to 11 has a
    // case that either returns or throws.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0, the same no-match value that an unknown tag gives.
    if (tag == null) {
      return 0;
    }
    // Unboxing happens only after tmpVal is checked for null, so a missing key cannot cause a
    // NullPointerException.
    Integer tmpVal = LayoutIdLookup.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for any id missing from BrNameLookup, for example 11 or any value up to
    // 6553599.
    return BrNameLookup.brNames.get(localId);
  }
}
