/*
 * Maps four layouts to their binding classes and back. A layout resource id goes through
 * layoutCodes to a local code from 1 to 4, and getDataBinder checks the root view's tag before
 * building the matching binding. getLayoutId maps a tag back to its resource id, and
 * convertBrIdToString names binding ids 0 and 1. All tables are static and filled once, when the
 * class loads.
 */
package com.hihonor.magiclibrary.mainpage.presentation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.sdk.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.FolderLayoutBinding;
import unnamed.MagicLibrarySettingsBinding;
import unnamed.MainPagerViewBinding;
import unnamed.SearchBarBinding3;

public class DataBinderMapperImpl extends DataBinderMapper {


  /**
   * Only ids 0 and 1 have names. Id 1 is "viewModel" here, while the home mapper names it
   * "folderViewModel", so the answer depends on which mapper is asked.
   */
  public static class MainPageBrIds {
    public static final SparseArray<String> brNames = new SparseArray<String>(2);

    static {
      brNames.put(0, "_all");
      brNames.put(1, "viewModel");
    }
  }

  /**
   * Every key must equal the string that the matching branch of getDataBinder compares the tag
   * against.
   */
  public static class MainPageLayoutIds {
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(4);

    static {
      layoutIdMap.put("layout/magic_library_folder_layout_0", R.layout.magic_library_folder_layout);
      layoutIdMap.put("layout/magic_library_main_pager_view_layout_0", R.layout.magic_library_main_pager_view_layout);
      layoutIdMap.put("layout/magic_library_search_bar_view_layout_0", R.layout.magic_library_search_bar_view_layout);
      layoutIdMap.put("layout/magic_library_setting_0", R.layout.magic_library_setting);
    }
  }

  /**
   * Codes start at 1, since SparseIntArray.get returns 0 for a layout id it does not hold.
   */
  private static final int LAYOUT_MAGICLIBRARYFOLDERLAYOUT = 1;

  private static final int LAYOUT_MAGICLIBRARYMAINPAGERVIEWLAYOUT = 2;

  private static final int LAYOUT_MAGICLIBRARYSEARCHBARVIEWLAYOUT = 3;

  private static final int LAYOUT_MAGICLIBRARYSETTING = 4;

  public static final SparseIntArray layoutCodes = new SparseIntArray(4);

  static {
    layoutCodes.put(R.layout.magic_library_folder_layout, LAYOUT_MAGICLIBRARYFOLDERLAYOUT);
    layoutCodes.put(R.layout.magic_library_main_pager_view_layout, LAYOUT_MAGICLIBRARYMAINPAGERVIEWLAYOUT);
    layoutCodes.put(R.layout.magic_library_search_bar_view_layout, LAYOUT_MAGICLIBRARYSEARCHBARVIEWLAYOUT);
    layoutCodes.put(R.layout.magic_library_setting, LAYOUT_MAGICLIBRARYSETTING);
  }

  /**
   * Returns a new list of seven fresh dependency mappers on each call, in the order added.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(7);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.core.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.dialog.presentation.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.tracker.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.utils.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.widget.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
    return result;
  }

  /**
   * Example: R.layout.magic_library_setting maps to code 4, the tag must be
   * "layout/magic_library_setting_0", and a MagicLibrarySettingsBinding is returned. An unknown
   * layout id maps to 0 and returns null without reading the tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each branch of this chain returns or throws, so a matched code never reaches the final
      // return.
      if (localizedLayoutId == LAYOUT_MAGICLIBRARYFOLDERLAYOUT) {
        if ("layout/magic_library_folder_layout_0".equals(tag)) {
          return new FolderLayoutBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_library_folder_layout is invalid. Received: " + tag);
      }
      else if (localizedLayoutId == LAYOUT_MAGICLIBRARYMAINPAGERVIEWLAYOUT) {
        if ("layout/magic_library_main_pager_view_layout_0".equals(tag)) {
          return new MainPagerViewBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_library_main_pager_view_layout is invalid. Received: " + tag);
      }
      else if (localizedLayoutId == LAYOUT_MAGICLIBRARYSEARCHBARVIEWLAYOUT) {
        // The search bar layout is paired with SearchBarBinding3.
        if ("layout/magic_library_search_bar_view_layout_0".equals(tag)) {
          return new SearchBarBinding3(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_library_search_bar_view_layout is invalid. Received: " + tag);
      }
      else if (localizedLayoutId == LAYOUT_MAGICLIBRARYSETTING) {
        if ("layout/magic_library_setting_0".equals(tag)) {
          return new MagicLibrarySettingsBinding(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for magic_library_setting is invalid. Received: " + tag);
      }
    }
    // Reached only when layoutCodes has no entry for layoutId.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unknown tags both yield 0, the same value used for a miss everywhere else here.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = MainPageLayoutIds.layoutIdMap.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Only views[0] is checked, and only for a missing tag on a known layout; every non-throwing
    // path returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutCodes.get(layoutId);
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
    // Ids other than 0 and 1 return null.
    String tmpVal = MainPageBrIds.brNames.get(localId);
    return tmpVal;
  }

}
