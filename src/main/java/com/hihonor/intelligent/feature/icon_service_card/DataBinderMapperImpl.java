/*
 * Maps layout resource ids and view tags to data-binding objects for this feature's single floor
 * item layout. getDataBinder looks the layout id up in binderIds, checks the root view's tag, and
 * builds an IconServiceCardFloorItemBinding only when the tag matches. getLayoutId does the
 * reverse lookup from tag to layout id, and convertBrIdToString turns binding variable ids into
 * names.
 */
package com.hihonor.intelligent.feature.icon_service_card;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_icon_service_card.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.IconServiceCardFloorItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ICONSERVICECARDFLOORITEM = 1;

  public static final SparseIntArray binderIds = new SparseIntArray(1);

  static {
    binderIds.put(R.layout.icon_service_card_floor_item, LAYOUT_ICONSERVICECARDFLOORITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for unknown keys, so any layout not registered here skips the
    // tag checks and ends in return null instead of throwing.
    int localizedLayoutId = binderIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ICONSERVICECARDFLOORITEM: {
          // Only this exact tag is accepted, so a tagged view with any other tag throws, while an
          // untagged view has already failed above.
          if ("layout/icon_service_card_floor_item_0".equals(tag)) {
            return new IconServiceCardFloorItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for icon_service_card_floor_item is invalid. Received: " + tag);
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
    // A null or unknown tag both give 0, which callers read as no matching layout.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    // For the array form, a registered layout with a tagged first view still returns null, since
    // no multi-view layout is handled here, and only a missing tag throws.
    int localizedLayoutId = binderIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // No other mappers are chained, so the list is empty.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    // Returns null for any id outside 0 to 10.
    String tmpVal = BrIdNameMap.brIdNames.get(localizedId);
    return tmpVal == null ? null : tmpVal;
  }

  public static class BrIdNameMap {
    public static final SparseArray<String> brIdNames = new SparseArray<String>(11);

    static {
      brIdNames.put(0, "_all");
      brIdNames.put(1, "calenderCardBean");
      brIdNames.put(2, "calenderItemCardBean");
      brIdNames.put(3, "folderViewModel");
      brIdNames.put(4, "importantDayView3");
      brIdNames.put(5, "position");
      brIdNames.put(6, "remindCardBean");
      brIdNames.put(7, "scheduleInitView");
      brIdNames.put(8, "taskCardBean");
      brIdNames.put(9, "taskItemCardBean");
      brIdNames.put(10, "viewModel");
    }
  }

  public static class LayoutIdMap {
    public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(1);

    static {
      layoutIds.put("layout/icon_service_card_floor_item_0", R.layout.icon_service_card_floor_item);
    }
  }
}
