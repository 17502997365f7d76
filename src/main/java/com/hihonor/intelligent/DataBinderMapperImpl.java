/*
 * Data binding mapper at the application level that binds no layouts of its own.
 * collectDependencies returns the mappers of 54 library modules so their layouts can be bound
 * through them. With its tables as initialized here, getLayoutId gives 0 for every tag and both
 * getDataBinder overloads return null. The only filled table, InnerBrLookup, maps binding ids 0 to
 * 10 to variable names for convertBrIdToString.
 */
package com.hihonor.intelligent;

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
   * Starts empty and is only read; a value above 0 for a layout id would make the getDataBinder
   * methods demand a tag on the root view.
   */
  public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Each call builds new instances of every module mapper, so callers should not expect the same
    // objects back.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(52);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.android.support.DataBinderMapperImpl());
    result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
    result.add(new com.hihonor.express.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.appconfig.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.appcollect.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.appupdate.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.card.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.express.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.fastapp.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.infocard.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.informationflow.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.mainpage.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.minepage.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.monitorlink.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.person.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.protocol.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.push.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.scene.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.welcome.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.contract.workspace.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.feature.privacyprotocol.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.libappmarketinstall.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.libcardmenu.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.libfastappcard.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.magicui.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.noticeview.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.popupstrategy.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.recentcard.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.secondchannel.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.switches.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.tracker.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.widget.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.appmanager.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.appmanager.data.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.appmanager.domain.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.appmanager.presentation.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.core.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.dialog.presentation.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.home.data.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.home.domain.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.home.presentation.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.mainpage.presentation.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.sdk.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.search.domain.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.tracker.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.utils.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.widget.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.network.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so with the empty table localizedLayoutId is
    // 0 and the tag check is skipped.
    int localizedLayoutId = tagRequiredIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // Thrown only when the layout id has a positive entry and the view has no tag.
        throw new RuntimeException("view must have a tag");
      }
    }
    // null tells the data binding library that this mapper has no binding for the layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0, the same as an unknown tag, so the map is never queried with
    // null.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check avoids unboxing null; for example, any tag looked up in the empty map returns
    // 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
    // A null or empty array returns null before view[0] is read, which would otherwise throw.
    if(view == null || view.length == 0) {
    return null;
    }
    int localizedLayoutId = tagRequiredIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first root view's tag is checked, even when several views are passed.
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a key with no entry: convertBrIdToString(10) gives
    // "viewModel", while 11 or -1 gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Fixed table from binding id to variable name; its capacity of 11 matches the 11 entries put in
   * below.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(11);

    static {
      // The static block runs once, when the class is first used, so the table is full before any
      // lookup through this class.
      sKeys.put(0, "_all");
      sKeys.put(1, "calenderCardBean");
      sKeys.put(2, "calenderItemCardBean");
      sKeys.put(3, "folderViewModel");
      sKeys.put(4, "importantDayView3");
      sKeys.put(5, "position");
      sKeys.put(6, "remindCardBean");
      sKeys.put(7, "scheduleInitView");
      sKeys.put(8, "taskCardBean");
      sKeys.put(9, "taskItemCardBean");
      sKeys.put(10, "viewModel");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Empty with capacity 0; getLayoutId depends on it, so an entry added here would make that
     * method return a non-zero id for its tag.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
  }
}
