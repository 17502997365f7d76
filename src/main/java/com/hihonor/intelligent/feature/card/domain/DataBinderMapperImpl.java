/*
 * Data binding mapper for a module that binds no layouts of its own. Its layout tables get no
 * entries in this file, so layout lookups return 0 and binding requests return null. What it does
 * supply is the list of twelve mappers it depends on and the names of its binding variable ids.
 */
package com.hihonor.intelligent.feature.card.domain;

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

  /**
   * Maps layout resource ids to local indexes. Nothing is put into it here, so get returns the
   * SparseIntArray default of 0 for any id.
   */
  public static final SparseIntArray layoutIdIndexes = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(
            12);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.android.support.DataBinderMapperImpl());
    result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.appconfig.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.card.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.monitorlink.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.switches.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unmapped id gives 0, which skips the tag check. A positive index would first require a
    // non-null root tag and would then still fall through to null.
    int localizedLayoutId = layoutIdIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // A null tag returns 0 before the lookup. InnerLayoutIdLookup has no entries here, so any
    // other tag also maps to 0.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Null or empty arrays return null before views[0] is read.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key. For example, 4 gives "position" and 9 gives
    // null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Ids in this table are local to it. The presentation mapper uses 5 for position where this one
   * uses 4.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(9);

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

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);

  }
}
