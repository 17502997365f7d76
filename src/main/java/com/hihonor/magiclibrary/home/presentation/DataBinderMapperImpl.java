/*
 * Picks and builds the binding object for an inflated layout, and answers reverse lookups for tags
 * and binding ids. A layout resource id is first turned into a local code from 1 to 15 through
 * layoutCodes. getDataBinder then checks the root view's tag against one exact string and
 * constructs the paired binding, or throws if the tag differs. getLayoutId goes the other way,
 * from tag string to resource id through HomeLayoutIds, and convertBrIdToString names binding ids
 * through HomeBrIds. All tables are static and filled in static initializers, so they are complete
 * before any method can run.
 */
package com.hihonor.magiclibrary.home.presentation;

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

import unnamed.AppResourceBinding;
import unnamed.ExpandFolderBinding;
import unnamed.FolderExpandFragmentBinding;
import unnamed.FolderFullItemBinding;
import unnamed.FolderItemBinding;
import unnamed.FolderPreviewBinding;
import unnamed.FolderPreviewItemBinding;
import unnamed.FolderSuggestBinding;
import unnamed.FolderSuggestPreviewBinding;
import unnamed.HomeViewBinding;
import unnamed.ItemSuggestBinding;
import unnamed.ItemSuggestPreviewBinding;
import unnamed.NormalAppViewBinding;
import unnamed.StackAppViewBinding;
import unnamed.TransitionHifolderItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {


  /**
   * Binding variable names keyed by integer id. Only ids 0 and 1 are present, so a lookup of any
   * other id misses.
   */
  public static class HomeBrIds {
    public static final SparseArray<String> brNames = new SparseArray<String>(2);

    static {
      // Id 0 is paired with "_all"; the tables start from it, so a name lookup for 0 never misses.
      brNames.put(0, "_all");
      brNames.put(1, "folderViewModel");
    }
  }

  /**
   * Maps each root view tag string to its layout resource id. Every key must be character for
   * character the string that the matching case in getDataBinder compares against. Otherwise
   * getLayoutId and getDataBinder disagree about the same layout.
   */
  public static class HomeLayoutIds {
    public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(15);

    static {
      layoutIdMap.put("layout/magic_library_folder_expand_fragment_layout_0", R.layout.magic_library_folder_expand_fragment_layout);
      layoutIdMap.put("layout/magic_library_folder_expand_home_layout_0", R.layout.magic_library_folder_expand_home_layout);
      layoutIdMap.put("layout/magic_library_folder_expand_item_layout_0", R.layout.magic_library_folder_expand_item_layout);
      layoutIdMap.put("layout/magic_library_folder_full_item_layout_0", R.layout.magic_library_folder_full_item_layout);
      layoutIdMap.put("layout/magic_library_folder_item_layout_0", R.layout.magic_library_folder_item_layout);
      layoutIdMap.put("layout/magic_library_folder_preview_container_0", R.layout.magic_library_folder_preview_container);
      layoutIdMap.put("layout/magic_library_folder_preview_item_layout_0", R.layout.magic_library_folder_preview_item_layout);
      layoutIdMap.put("layout/magic_library_home_view_layout_0", R.layout.magic_library_home_view_layout);
      layoutIdMap.put("layout/magic_library_layout_folder_suggest_0", R.layout.magic_library_layout_folder_suggest);
      layoutIdMap.put("layout/magic_library_layout_folder_suggest_preview_0", R.layout.magic_library_layout_folder_suggest_preview);
      layoutIdMap.put("layout/magic_library_layout_item_suggest_0", R.layout.magic_library_layout_item_suggest);
      layoutIdMap.put("layout/magic_library_layout_item_suggest_preview_0", R.layout.magic_library_layout_item_suggest_preview);
      layoutIdMap.put("layout/magic_library_normal_app_view_layout_0", R.layout.magic_library_normal_app_view_layout);
      layoutIdMap.put("layout/magic_library_stack_app_view_layout_0", R.layout.magic_library_stack_app_view_layout);
      layoutIdMap.put("layout/magic_library_transition_hifolder_item_0", R.layout.magic_library_transition_hifolder_item);
    }
  }

  /**
   * Local codes for the switch in getDataBinder. They start at 1 because SparseIntArray.get
   * returns 0 for a missing key, which leaves 0 to mean the layout is not one of this mapper's.
   * Each value must stay unique and positive.
   */
  private static final int LAYOUT_MAGICLIBRARYFOLDEREXPANDFRAGMENTLAYOUT = 1;

  private static final int LAYOUT_MAGICLIBRARYFOLDEREXPANDHOMELAYOUT = 2;

  private static final int LAYOUT_MAGICLIBRARYFOLDEREXPANDITEMLAYOUT = 3;

  private static final int LAYOUT_MAGICLIBRARYFOLDERFULLITEMLAYOUT = 4;

  private static final int LAYOUT_MAGICLIBRARYFOLDERITEMLAYOUT = 5;

  private static final int LAYOUT_MAGICLIBRARYFOLDERPREVIEWCONTAINER = 6;

  private static final int LAYOUT_MAGICLIBRARYFOLDERPREVIEWITEMLAYOUT = 7;

  private static final int LAYOUT_MAGICLIBRARYHOMEVIEWLAYOUT = 8;

  private static final int LAYOUT_MAGICLIBRARYLAYOUTFOLDERSUGGEST = 9;

  private static final int LAYOUT_MAGICLIBRARYLAYOUTFOLDERSUGGESTPREVIEW = 10;

  private static final int LAYOUT_MAGICLIBRARYLAYOUTITEMSUGGEST = 11;

  private static final int LAYOUT_MAGICLIBRARYLAYOUTITEMSUGGESTPREVIEW = 12;

  private static final int LAYOUT_MAGICLIBRARYNORMALAPPVIEWLAYOUT = 13;

  private static final int LAYOUT_MAGICLIBRARYSTACKAPPVIEWLAYOUT = 14;

  private static final int LAYOUT_MAGICLIBRARYTRANSITIONHIFOLDERITEM = 15;

  /**
   * Translates a layout resource id into one of the local codes above. Adding a layout takes an
   * entry here, a key in HomeLayoutIds and a case in getDataBinder. If the entry here or the case
   * is left out, getDataBinder returns null for that layout; if the key is left out, getLayoutId
   * returns 0 for its tag.
   */
  public static final SparseIntArray layoutCodes = new SparseIntArray(15);

  static {
    layoutCodes.put(R.layout.magic_library_folder_expand_fragment_layout, LAYOUT_MAGICLIBRARYFOLDEREXPANDFRAGMENTLAYOUT);
    layoutCodes.put(R.layout.magic_library_folder_expand_home_layout, LAYOUT_MAGICLIBRARYFOLDEREXPANDHOMELAYOUT);
    layoutCodes.put(R.layout.magic_library_folder_expand_item_layout, LAYOUT_MAGICLIBRARYFOLDEREXPANDITEMLAYOUT);
    layoutCodes.put(R.layout.magic_library_folder_full_item_layout, LAYOUT_MAGICLIBRARYFOLDERFULLITEMLAYOUT);
    layoutCodes.put(R.layout.magic_library_folder_item_layout, LAYOUT_MAGICLIBRARYFOLDERITEMLAYOUT);
    layoutCodes.put(R.layout.magic_library_folder_preview_container, LAYOUT_MAGICLIBRARYFOLDERPREVIEWCONTAINER);
    layoutCodes.put(R.layout.magic_library_folder_preview_item_layout, LAYOUT_MAGICLIBRARYFOLDERPREVIEWITEMLAYOUT);
    layoutCodes.put(R.layout.magic_library_home_view_layout, LAYOUT_MAGICLIBRARYHOMEVIEWLAYOUT);
    layoutCodes.put(R.layout.magic_library_layout_folder_suggest, LAYOUT_MAGICLIBRARYLAYOUTFOLDERSUGGEST);
    layoutCodes.put(R.layout.magic_library_layout_folder_suggest_preview, LAYOUT_MAGICLIBRARYLAYOUTFOLDERSUGGESTPREVIEW);
    layoutCodes.put(R.layout.magic_library_layout_item_suggest, LAYOUT_MAGICLIBRARYLAYOUTITEMSUGGEST);
    layoutCodes.put(R.layout.magic_library_layout_item_suggest_preview, LAYOUT_MAGICLIBRARYLAYOUTITEMSUGGESTPREVIEW);
    layoutCodes.put(R.layout.magic_library_normal_app_view_layout, LAYOUT_MAGICLIBRARYNORMALAPPVIEWLAYOUT);
    layoutCodes.put(R.layout.magic_library_stack_app_view_layout, LAYOUT_MAGICLIBRARYSTACKAPPVIEWLAYOUT);
    layoutCodes.put(R.layout.magic_library_transition_hifolder_item, LAYOUT_MAGICLIBRARYTRANSITIONHIFOLDERITEM);
  }

  /**
   * Builds a new list on every call, holding one fresh mapper per dependency, ten in all, in the
   * order of the add calls. A caller that combines mappers can then resolve layouts and binding
   * ids this class does not list.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(10);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.appmanager.domain.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.appmanager.presentation.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.core.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.home.data.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.home.domain.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.tracker.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.utils.DataBinderMapperImpl());
    result.add(new com.hihonor.magiclibrary.widget.DataBinderMapperImpl());
    result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. Example: for
   * R.layout.magic_library_home_view_layout, layoutCodes yields 8; case 8 requires the tag to
   * equal "layout/magic_library_home_view_layout_0" and returns a HomeViewBinding. A layout id
   * absent from layoutCodes yields 0, skips every check and returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    int localizedLayoutId = layoutCodes.get(layoutId);
    // A code of 0 means the id is not one of this mapper's layouts, so the tag is read only for
    // known layouts.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A view with no tag at all fails here with RuntimeException before any per-layout check. A
      // non-null tag that does not match gets IllegalArgumentException from its case instead.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns or throws, so no case falls through into the next. Which binding
      // class goes with which layout is fixed here and does not always echo the layout name.
      switch(localizedLayoutId) {
        case LAYOUT_MAGICLIBRARYFOLDEREXPANDFRAGMENTLAYOUT: {
          if("layout/magic_library_folder_expand_fragment_layout_0".equals(tag)) {
            return new FolderExpandFragmentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_folder_expand_fragment_layout is invalid. Received: " + tag);
        }
        // magic_library_folder_expand_home_layout is paired with ExpandFolderBinding, not a class
        // named after the layout.
        case  LAYOUT_MAGICLIBRARYFOLDEREXPANDHOMELAYOUT: {
          if("layout/magic_library_folder_expand_home_layout_0".equals(tag)) {
            return new ExpandFolderBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_folder_expand_home_layout is invalid. Received: " + tag);
        }
        // magic_library_folder_expand_item_layout builds an AppResourceBinding.
        case  LAYOUT_MAGICLIBRARYFOLDEREXPANDITEMLAYOUT: {
          if("layout/magic_library_folder_expand_item_layout_0".equals(tag)) {
            return new AppResourceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_folder_expand_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYFOLDERFULLITEMLAYOUT: {
          if("layout/magic_library_folder_full_item_layout_0".equals(tag)) {
            return new FolderFullItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_folder_full_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYFOLDERITEMLAYOUT: {
          if("layout/magic_library_folder_item_layout_0".equals(tag)) {
            return new FolderItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_folder_item_layout is invalid. Received: " + tag);
        }
        // magic_library_folder_preview_container builds a FolderPreviewBinding.
        case  LAYOUT_MAGICLIBRARYFOLDERPREVIEWCONTAINER: {
          if("layout/magic_library_folder_preview_container_0".equals(tag)) {
            return new FolderPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_folder_preview_container is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYFOLDERPREVIEWITEMLAYOUT: {
          if("layout/magic_library_folder_preview_item_layout_0".equals(tag)) {
            return new FolderPreviewItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_folder_preview_item_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYHOMEVIEWLAYOUT: {
          if("layout/magic_library_home_view_layout_0".equals(tag)) {
            return new HomeViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_home_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYLAYOUTFOLDERSUGGEST: {
          if("layout/magic_library_layout_folder_suggest_0".equals(tag)) {
            return new FolderSuggestBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_layout_folder_suggest is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYLAYOUTFOLDERSUGGESTPREVIEW: {
          if("layout/magic_library_layout_folder_suggest_preview_0".equals(tag)) {
            return new FolderSuggestPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_layout_folder_suggest_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYLAYOUTITEMSUGGEST: {
          if("layout/magic_library_layout_item_suggest_0".equals(tag)) {
            return new ItemSuggestBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_layout_item_suggest is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYLAYOUTITEMSUGGESTPREVIEW: {
          if("layout/magic_library_layout_item_suggest_preview_0".equals(tag)) {
            return new ItemSuggestPreviewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_layout_item_suggest_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYNORMALAPPVIEWLAYOUT: {
          if("layout/magic_library_normal_app_view_layout_0".equals(tag)) {
            return new NormalAppViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_normal_app_view_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_MAGICLIBRARYSTACKAPPVIEWLAYOUT: {
          if("layout/magic_library_stack_app_view_layout_0".equals(tag)) {
            return new StackAppViewBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_stack_app_view_layout is invalid. Received: " + tag);
        }
        // This is the last of the fifteen codes. A code in layoutCodes with no case here would
        // leave the switch and reach the null return below.
        case  LAYOUT_MAGICLIBRARYTRANSITIONHIFOLDERITEM: {
          if("layout/magic_library_transition_hifolder_item_0".equals(tag)) {
            return new TransitionHifolderItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for magic_library_transition_hifolder_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from layoutCodes, since every listed code has a case
    // that returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a view tag to its layout resource id. A null tag and an unknown tag both
   * give 0. For example, "layout/magic_library_setting_0" is not a key here and returns 0.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = HomeLayoutIds.layoutIdMap.get(tag);
    // The null check comes before unboxing, so a miss cannot throw NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * For several root views, only views[0] is inspected. A null or empty array returns null at
   * once. For a known layout, a first view with no tag throws; every other path, including a
   * tagged first view, returns null, because this method constructs no binding.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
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

  /**
   * Returns "_all" for 0, "folderViewModel" for 1 and null for any other id, because
   * SparseArray.get returns null on a miss.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = HomeBrIds.brNames.get(localId);
    return tmpVal;
  }

}
