/*
 * Maps layout resource ids and view tags to generated data binding classes for the notice view
 * module. One layout is registered here. layoutIds turns its resource id into the local code 1,
 * which getDataBinder switches on to build a NoticeTextBinding. LayoutIdLookup turns the view's
 * tag string back into that resource id. convertBrIdToString reads binding variable names from
 * InnerBrLookup, and collectDependencies lists the mappers of other modules for the data binding
 * library to consult as well.
 */
package com.hihonor.intelligent.noticeview;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.NoticeTextBinding;

/**
 * 资源编译的viewbinding类文件
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_WIDGETNOTICEINTOPVIEW = 1;

  /**
   * Keyed by layout resource id. A missing key reads as 0, which is why callers test for a value
   * above 0.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(1);

  static {
    layoutIds.put(R.layout.widget_notice_in_top_view, LAYOUT_WIDGETNOTICEINTOPVIEW);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.android.support.DataBinderMapperImpl());
    result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.magicui.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.widget.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: an unregistered layout id gives 0 here, so the tag check is skipped and the method
    // returns null. The view must be non-null only when the layout is registered.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A registered layout needs a tagged root view, so an untagged one fails here instead of
      // returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_WIDGETNOTICEINTOPVIEW: {
          // The tag must equal the key in LayoutIdLookup exactly. Any other tag for this layout
          // throws below.
          if ("layout/widget_notice_in_top_view_0".equals(tag)) {
            return new NoticeTextBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_notice_in_top_view is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both give 0, meaning no layout.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // No case is listed for any layout. A registered layout with an untagged first view throws,
    // and every other array ends in null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get yields null for an id not in InnerBrLookup, such as 9.
    return InnerBrLookup.sKeys.get(localId);
  }

  public static class InnerBrLookup {
    /**
     * Keys run 0 to 8 with no gaps. Key 0 is the data binding catch-all name, and the rest are
     * variable names.
     */
    public static final SparseArray<String> sKeys = new SparseArray<>(9);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "calenderCardBean");
      sKeys.put(2, "calenderItemCardBean");
      sKeys.put(3, "importantDayView3");
      sKeys.put(4, "position");
      sKeys.put(5, "remindCardBean");
      sKeys.put(6, "scheduleInitView");
      sKeys.put(7, "taskCardBean");
      sKeys.put(8, "taskItemCardBean");
    }
  }

  public static class LayoutIdLookup {
    public static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(1);

    static {
      layoutIdByName.put("layout/widget_notice_in_top_view_0", R.layout.widget_notice_in_top_view);
    }
  }
}
