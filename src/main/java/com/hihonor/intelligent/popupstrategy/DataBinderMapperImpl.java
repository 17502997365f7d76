/*
 * Data binding mapper for a module with no layouts registered here. Both lookup tables are empty,
 * so layout and tag lookups find nothing and only convertBrIdToString returns real values.
 * collectDependencies lists the mappers of the other modules, and InnerBrLookup holds the binding
 * variable names shared with them.
 */
package com.hihonor.intelligent.popupstrategy;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, and its capacity matches the seven mappers added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.android.support.DataBinderMapperImpl());
    result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // While layoutIds is empty this reads 0, so the method returns null without touching the view,
    // even when the view is null.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map is empty, so any non-null tag also gives 0.
    Integer tmpVal = LayoutIdLookup.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before the lookup. Other arrays also end in null, since no
    // layout is registered.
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
    // Returns null for ids outside 0 to 8.
    return InnerBrLookup.sKeys.get(localId);
  }

  public static class InnerBrLookup {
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
    public static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(0);
  }

  /**
   * Declared last, but it is initialized when the class loads, before any instance method can read
   * it.
   */
  public static final SparseIntArray layoutIds = new SparseIntArray(0);
}
