/*
 * Maps this module's data-binding layouts to their binding classes. A layout resource id is first
 * turned into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then checks
 * that the root view's tag is the layout path ending in _0 before it builds the matching binding.
 * InnerLayoutIdLookup goes the other way, from tag to layout id, InnerBrLookup turns binding
 * variable ids into names, and collectDependencies adds the base adapters mapper.
 */
package com.hihonor.hm.content.tag;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.hihonor.hm.content.tag.databinding.ActivityContentTagBinding;
import com.hihonor.hm.content.tag.databinding.LayoutLoadingBinding;
import com.hihonor.hm.content.tag.databinding.LayoutNoNetworkBinding;
import com.hihonor.hm.content.tag.databinding.LayoutRecyclerItemBinding;
import com.hihonor.hm.content.tag.databinding.LayoutTagEmptyBinding;
import com.hihonor.hm.content.tag.databinding.TagFlexboxLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as not found.
   */
  private static final int LAYOUT_ACTIVITYCONTENTTAG = 1;

  private static final int LAYOUT_LAYOUTLOADING = 2;

  private static final int LAYOUT_LAYOUTNONETWORK = 3;

  private static final int LAYOUT_LAYOUTRECYCLERITEM = 4;

  private static final int LAYOUT_LAYOUTTAGEMPTY = 5;

  private static final int LAYOUT_TAGFLEXBOXLAYOUT = 6;

  /**
   * Sized for the six layouts registered below; keys are layout resource ids and values are the
   * LAYOUT_ constants.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_content_tag, LAYOUT_ACTIVITYCONTENTTAG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loading, LAYOUT_LAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_network, LAYOUT_LAYOUTNONETWORK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_recycler_item, LAYOUT_LAYOUTRECYCLERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_tag_empty, LAYOUT_LAYOUTTAGEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.tag_flexbox_layout, LAYOUT_TAGFLEXBOXLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An id from outside this module gives 0, skips the switch and ends at the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root view has no tag throws rather than returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts only the exact _0 tag; any other tag, such as layout/layout_loading_1,
      // throws IllegalArgumentException naming the layout.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCONTENTTAG: {
          if ("layout/activity_content_tag_0".equals(tag)) {
            return new ActivityContentTagBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_content_tag is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADING: {
          if ("layout/layout_loading_0".equals(tag)) {
            return new LayoutLoadingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNONETWORK: {
          if ("layout/layout_no_network_0".equals(tag)) {
            return new LayoutNoNetworkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_no_network is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECYCLERITEM: {
          if ("layout/layout_recycler_item_0".equals(tag)) {
            return new LayoutRecyclerItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recycler_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTAGEMPTY: {
          if ("layout/layout_tag_empty_0".equals(tag)) {
            return new LayoutTagEmptyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_tag_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_TAGFLEXBOXLAYOUT: {
          if ("layout/tag_flexbox_layout_0".equals(tag)) {
            return new TagFlexboxLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for tag_flexbox_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a known layout only the first view's tag is checked; a missing tag throws, and otherwise
    // the method returns null for every layout.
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
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as an unknown tag.
    if (tag == null) {
      return 0;
    }
    // HashMap gives null for a missing tag, which is turned into 0 here instead of being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 11 give null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A fresh base adapters mapper is created on each call.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Binding variable names indexed by id: 0 is the _all entry, and ids 1 to 11 follow the names in
   * alphabetical order.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "emptyHeight");
      sKeys.put(2, "emptyPrompt");
      sKeys.put(3, "itemBean");
      sKeys.put(4, "resId");
      sKeys.put(5, "showContent");
      sKeys.put(6, "showEmpty");
      sKeys.put(7, "showLoading");
      sKeys.put(8, "showNoNetWork");
      sKeys.put(9, "showRecycler");
      sKeys.put(10, "summary");
      sKeys.put(11, "title");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Each key is exactly the tag that getDataBinder accepts for that layout, so a renamed tag
     * must change in both places.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(6);

    static {
      sKeys.put("layout/activity_content_tag_0", R.layout.activity_content_tag);
      sKeys.put("layout/layout_loading_0", R.layout.layout_loading);
      sKeys.put("layout/layout_no_network_0", R.layout.layout_no_network);
      sKeys.put("layout/layout_recycler_item_0", R.layout.layout_recycler_item);
      sKeys.put("layout/layout_tag_empty_0", R.layout.layout_tag_empty);
      sKeys.put("layout/tag_flexbox_layout_0", R.layout.tag_flexbox_layout);
    }
  }
}
