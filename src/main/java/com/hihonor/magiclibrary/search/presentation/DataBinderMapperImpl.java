/*
 * Keeps two static tables built once in the static block. layoutCodes maps each of the four layout
 * resource ids to a local code from 1 to 4. layoutIdMap maps each tag string back to its resource
 * id. getDataBinder resolves the local code first, then requires the view's tag to match that
 * layout's tag string before creating the binding. getLayoutId answers from layoutIdMap alone.
 * Adding a layout means adding a code, an entry in both tables and a switch case.
 */
package com.hihonor.magiclibrary.search.presentation;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.sdk.R;

import java.util.HashMap;

import unnamed.EmptyPlaceholderBinding;
import unnamed.MoreSearchItemBinding;
import unnamed.SearchLayoutBinding;
import unnamed.SearchResultItemBinding;

/**
 * Binding mapper of the library's search module, as the data-binding compiler writes one: it
 * resolves the search page's layouts (the page, an app cell, the "more" row and the blank cell)
 * and their tags to the binding classes that SearchLayout and AppsGridAdapter inflate.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Codes start at 1 because SparseIntArray.get returns 0 for an absent key, and 0 must keep
   * meaning "not ours".
   */
  private static final int LAYOUT_MAGICLIBRARYITEMEMPTYPLACEHOLDER = 1;
  private static final int LAYOUT_MAGICLIBRARYITEMMORESEARCH = 2;
  private static final int LAYOUT_MAGICLIBRARYITEMSEARCHRESULT = 3;
  private static final int LAYOUT_MAGICLIBRARYVIEWSEARCHLAYOUT = 4;

  /**
   * The initial capacity of 4 matches the four entries put into each table.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(4);
  private static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(4);

  static {
    layoutCodes.put(R.layout.magic_library_item_empty_placeholder, LAYOUT_MAGICLIBRARYITEMEMPTYPLACEHOLDER);
    layoutCodes.put(R.layout.magic_library_item_more_search, LAYOUT_MAGICLIBRARYITEMMORESEARCH);
    layoutCodes.put(R.layout.magic_library_item_search_result, LAYOUT_MAGICLIBRARYITEMSEARCHRESULT);
    layoutCodes.put(R.layout.magic_library_view_search_layout, LAYOUT_MAGICLIBRARYVIEWSEARCHLAYOUT);
    layoutIdMap.put("layout/magic_library_item_empty_placeholder_0", R.layout.magic_library_item_empty_placeholder);
    layoutIdMap.put("layout/magic_library_item_more_search_0", R.layout.magic_library_item_more_search);
    layoutIdMap.put("layout/magic_library_item_search_result_0", R.layout.magic_library_item_search_result);
    layoutIdMap.put("layout/magic_library_view_search_layout_0", R.layout.magic_library_view_search_layout);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    // Unknown layout ids resolve to 0 and give null, so another mapper can handle them.
    if (localizedLayoutId <= 0) {
      return null;
    }
    final Object tag = view.getTag();
    if (tag == null) {
      // A known layout without a tag throws instead of returning null.
      throw new RuntimeException("view must have a tag");
    }
    // Each case accepts only its own tag string and throws on any other tag, even the tag of
    // another layout in this module.
    switch (localizedLayoutId) {
      case LAYOUT_MAGICLIBRARYITEMEMPTYPLACEHOLDER:
        if ("layout/magic_library_item_empty_placeholder_0".equals(tag)) {
          return new EmptyPlaceholderBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_library_item_empty_placeholder is invalid. Received: " + tag);
      case LAYOUT_MAGICLIBRARYITEMMORESEARCH:
        if ("layout/magic_library_item_more_search_0".equals(tag)) {
          return new MoreSearchItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_library_item_more_search is invalid. Received: " + tag);
      case LAYOUT_MAGICLIBRARYITEMSEARCHRESULT:
        if ("layout/magic_library_item_search_result_0".equals(tag)) {
          return new SearchResultItemBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_library_item_search_result is invalid. Received: " + tag);
      // layoutCodes holds only codes 1 to 4, so default is reached only for code 4, the search
      // page layout.
      default:
        if ("layout/magic_library_view_search_layout_0".equals(tag)) {
          return new SearchLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_library_view_search_layout is invalid. Received: " + tag);
    }
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // Multi-view layouts aren't mapped here, so the result is null for every layout id.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0 before the map lookup.
    if (tag == null) {
      return 0;
    }
    // A tag missing from the map gives null, which becomes 0. Otherwise the boxed resource id is
    // unboxed.
    Integer tmpVal = layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Id 0 names the "_all" binding variable. Every other id gives null.
    return localId == 0 ? "_all" : null;
  }
}
