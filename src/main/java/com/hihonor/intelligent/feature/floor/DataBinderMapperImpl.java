/*
 * Maps layout ids and binding-property ids for the data binding library in this module. bindingIds
 * and layoutIds hold no entries, so getDataBinder returns null on every path and getLayoutId
 * returns 0 for every tag. Only BrNameMap holds data: eleven property names keyed 0 to 10.
 */
package com.hihonor.intelligent.feature.floor;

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
   * Empty table, so get() returns its default of 0 for every layout id.
   */
  public static final SparseIntArray bindingIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = bindingIds.get(layoutId);
    // A positive value marks a known layout, which requires the view to carry a tag; with the
    // empty table this branch is never taken.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @SuppressWarnings("unchecked")
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read, avoiding an index error.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = bindingIds.get(layoutId);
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
    // A null tag returns 0 without consulting the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // An unknown tag unboxes to 0 instead of throwing on a null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids outside 0 to 10 return null.
    String tmpVal = BrNameMap.propertyNames.get(localId);
    return tmpVal;
  }

  public static class LayoutIdMap {

    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(0);
  }

  public static class BrNameMap {

    /**
     * Initial capacity 11 matches the eleven entries added in the static block.
     */
    public static final SparseArray<String> propertyNames = new SparseArray<String>(11);

    static {
      propertyNames.put(0, "_all");
      propertyNames.put(1, "calenderCardBean");
      propertyNames.put(2, "calenderItemCardBean");
      propertyNames.put(3, "folderViewModel");
      propertyNames.put(4, "importantDayView3");
      propertyNames.put(5, "position");
      propertyNames.put(6, "remindCardBean");
      propertyNames.put(7, "scheduleInitView");
      propertyNames.put(8, "taskCardBean");
      propertyNames.put(9, "taskItemCardBean");
      propertyNames.put(10, "viewModel");
    }
  }

}
