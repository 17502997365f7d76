/*
 * Resolves data-binding requests for the main-page module, where the only registered layout is
 * layout_servicepage. getDataBinder translates that layout's resource id to a local constant and
 * builds a MainPageBinding when the root view's tag is exactly "layout/layout_servicepage_0".
 * getLayoutId maps that tag back to the resource id. Binding ids 0 to 10 convert to property
 * names, and no dependent mappers are reported.
 */
package com.hihonor.intelligent.feature.mainpage;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import unnamed.MainPageBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Starts at 1 so it can be told apart from the 0 that SparseIntArray.get returns for
   * unregistered layouts.
   */
  private static final int LAYOUT_LAYOUTSERVICEPAGE = 0x1;

  public static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_mainpage.R.layout.layout_servicepage, LAYOUT_LAYOUTSERVICEPAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout with an untagged root throws. A tagged root with any other tag text
      // throws IllegalArgumentException, so only the exact tag yields a binding.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTSERVICEPAGE: {
          if ("layout/layout_servicepage_0".equals(tag)) {
            return new MainPageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_servicepage is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // For example, "layout/layout_servicepage_0" gives the layout_servicepage id, while null or
    // any other tag gives 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // This overload never builds a binding: for the registered layout it only requires a tag on
    // the first view, then returns null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(0);
    return result;
  }

  public static class InnerBrLookup {
    public static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(11);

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

  public static class InnerLayoutIdLookup {
    public static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/layout_servicepage_0", com.hihonor.hiboard.feature_mainpage.R.layout.layout_servicepage);
    }
  }
}
