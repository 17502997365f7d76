/*
 * Maps layout resource ids and root-view tags to a binding for the module's single bound layout,
 * activity_second_page. getDataBinder translates the resource id through INTERNAL_LAYOUT_ID_LOOKUP
 * to a local constant, checks the root view's tag, and constructs an ActivitySecondPageBinding
 * when the tag matches. getLayoutId performs the reverse step, from tag to resource id, via
 * LayoutIds. convertBrIdToString names binding variables from BrIdNames, and collectDependencies
 * lists no further mappers.
 */
package com.hihonor.intelligent.feature.secondpage;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_secondpage.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ActivitySecondPageBinding;
import unnamed.BinderMapper;
import unnamed.BindingComponent;

public class DataBinderMapperImpl extends BinderMapper {
  private static final int LAYOUT_ACTIVITYSECONDPAGE = 1;

  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_second_page, LAYOUT_ACTIVITYSECONDPAGE);
  }

  @Override
  public ViewDataBinding getDataBinder(BindingComponent bindingComponent, View view, int layoutId) {
    // An unknown resource id reads as 0 from the SparseIntArray, which skips the block, so the
    // method returns null instead of throwing.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYSECONDPAGE: {
          // Only the tag recorded for this layout's root is accepted, and any other non-null tag
          // on this layout raises IllegalArgumentException.
          if ("layout/activity_second_page_0".equals(tag)) {
            return new ActivitySecondPageBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_second_page is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(BindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
        return null;
    }
    if(INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) <= 0) {
      return null;
    }
    // Even a listed layout is not bound from a views array: once its first view passes the tag
    // check, this overload still returns null.
    if(views[0].getTag() == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = LayoutIds.layoutIdMap.get(tag);
    // A tag absent from LayoutIds, such as "layout/other_0", yields 0 rather than unboxing null.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdNames.brNames.get(localId);
    return tmpVal;
  }

  @Override
  public List<BinderMapper> collectDependencies() {
    ArrayList<BinderMapper> result = new ArrayList<BinderMapper>(0);
    return result;
  }

  public static class BrIdNames {
    public static final SparseArray<String> brNames = new SparseArray<String>(4);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "itemModel");
      brNames.put(7602176, "secondPageViewModel");
      brNames.put(2, "viewModel");
    }
  }

  public static class LayoutIds {
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(1);

    static {
      layoutIdMap.put("layout/activity_second_page_0", R.layout.activity_second_page);
    }
  }
}
