/*
 * Resolves the more-permanent floor layout to its binding class. getDataBinder translates a
 * resource id through layoutCodes to LAYOUT_ADAPTERMOREPERMANENTFLOORLAYOUT, requires a tagged
 * view and matches the tag before constructing the binding. getLayoutId and convertBrIdToString
 * each read one of the two nested static tables. The mapper declares no dependencies.
 */
package com.hihonor.intelligent.feature.more.permanent;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_more_permanent.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.hihonor.intelligent.feature.more.permanent.databinding.AdapterMorePermanentFloorLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Kept above 0, because 0 is what layoutCodes returns for an unregistered resource id.
   */
  private static final int LAYOUT_ADAPTERMOREPERMANENTFLOORLAYOUT = 1;

  public static final SparseIntArray layoutCodes = new SparseIntArray(1);

  static {
    layoutCodes.put(R.layout.adapter_more_permanent_floor_layout, LAYOUT_ADAPTERMOREPERMANENTFLOORLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    // Unregistered ids skip the tag check entirely and return null, so another mapper can handle
    // them.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ADAPTERMOREPERMANENTFLOORLAYOUT: {
          if("layout/adapter_more_permanent_floor_layout_0".equals(tag)) {
            return new AdapterMorePermanentFloorLayoutBinding(bindingComponent, view);
          }
          // A tagged view whose tag is not the "_0" form fails here rather than returning null.
          throw new IllegalArgumentException("The tag for adapter_more_permanent_floor_layout is invalid. Received: " + tag);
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
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
    // For the known layout this only requires a tag on the first view. With a tag present it still
    // returns null, so no multi-view binding is created.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localizedId) {
    String localizedName = InnerBrLookup.sKeys.get(localizedId);
    return localizedName;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "itemModel");
      sKeys.put(2, "viewModel");
    }
  }

  /**
   * Tag string to resource id, the reverse of layoutCodes for the one layout; getLayoutId turns a
   * miss into 0.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/adapter_more_permanent_floor_layout_0", R.layout.adapter_more_permanent_floor_layout);
    }
  }
}
