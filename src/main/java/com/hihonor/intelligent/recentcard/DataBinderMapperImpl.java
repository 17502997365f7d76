/*
 * Data binding mapper for a module with no layouts of its own. With its layout tables empty as
 * filled here, getDataBinder returns null and getLayoutId returns 0. It still resolves binding
 * variable ids to names through InnerBrLookup. collectDependencies names eight other module
 * mappers for the data binding library to consult alongside it.
 */
package com.hihonor.intelligent.recentcard;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 构造数据绑定接口对象
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 8 matches the entries added, and each call returns a fresh list.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(8);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.android.support.DataBinderMapperImpl());
    result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // With layoutIds empty this reads 0, so the tag check is skipped and null is returned.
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
    // A null tag returns early. Other tags miss the empty map and also give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdLookup.layoutIdByName.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Reached only for a registered layout, which cannot happen while layoutIds is empty.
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
    // Example: id 4 gives "position", and id 9 gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  public static class InnerBrLookup {
    /**
     * Keys run 0 to 8 with no gaps, and 0 is the data binding catch-all name.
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
    public static final HashMap<String, Integer> layoutIdByName = new HashMap<String, Integer>(0);
  }

  public static final SparseIntArray layoutIds = new SparseIntArray(0);
}
