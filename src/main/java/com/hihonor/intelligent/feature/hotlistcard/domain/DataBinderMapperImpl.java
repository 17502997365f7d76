/*
 * Supplies binding-variable names and a list of other mappers to the data-binding framework, but
 * builds no bindings itself. Its layout-code table and tag table are created empty and are not
 * filled anywhere in this class. While they stay empty, viewTypeCodes.get returns 0 for every id,
 * so both getDataBinder overloads return null and getLayoutId returns 0 for every tag. The work of
 * binding therefore rests on the seven mappers that collectDependencies returns for the framework
 * to use alongside this one.
 */
package com.hihonor.intelligent.feature.hotlistcard.domain;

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
  public static class BrNameTable {
    /**
     * Nine names under ids 0 to 8; convertBrIdToString returns null for any other id.
     */
    public static final SparseArray<String> brNames = new SparseArray<>(9);

    static {
      brNames.put(0, "_all");
        brNames.put(1, "calenderCardBean");
        brNames.put(2, "calenderItemCardBean");
        brNames.put(3, "importantDayView3");
        brNames.put(4, "position");
        brNames.put(5, "remindCardBean");
        brNames.put(6, "scheduleInitView");
        brNames.put(7, "taskCardBean");
        brNames.put(8, "taskItemCardBean");
    }
  }

  public static class LayoutIdTable {
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<>(0);
  }

  public static final SparseIntArray viewTypeCodes = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 7 fits the seven mappers added below, and they are returned in the order they are
    // added.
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
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // While viewTypeCodes is empty, get returns 0 for any id, so this block is skipped and the
    // method returns null.
    if(viewTypeCodes.get(layoutId) > 0) {
      Object tag = view.getTag();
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
    Integer tmpVal = LayoutIdTable.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before views[0] is read, so no index error can occur.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = viewTypeCodes.get(layoutId);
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
    return BrNameTable.brNames.get(localId);
  }
}
