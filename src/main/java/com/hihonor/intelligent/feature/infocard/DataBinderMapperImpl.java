/*
 * Resolves data-binding requests for the info-card module. A layout resource id is first
 * translated to a local constant, and a binding is built only when the view's tag is exactly
 * "layout/info_card_banner_view_layout_0". getLayoutId goes the other way, from a tag string to a
 * resource id, and convertBrIdToString turns numeric binding ids into property names. All three
 * lookup tables are static and filled once, when the class is initialized.
 */
package com.hihonor.intelligent.feature.infocard;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.ViewDataBinding;

import unnamed.InfoCardBannerViewLayoutBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local constants start at 1 because SparseIntArray.get gives 0 for a missing key, so 0 can only
   * mean the layout is not handled here.
   */
  private static final int LAYOUT_INFOCARDBANNERVIEWLAYOUT = 0x1;

  public static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_info_card.R.layout.info_card_banner_view_layout, LAYOUT_INFOCARDBANNERVIEWLAYOUT);
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
    // For example, any layoutId other than info_card_banner_view_layout reads back as 0, fails the
    // check below and ends in null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_INFOCARDBANNERVIEWLAYOUT: {
          // The tag must match exactly; a non-null tag with any other text throws
          // IllegalArgumentException instead of returning null.
          if ("layout/info_card_banner_view_layout_0".equals(tag)) {
            return new InfoCardBannerViewLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for info_card_banner_view_layout is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null and unregistered tags both give 0, while the banner tag gives its layout resource id.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
    // For a registered layout this overload only checks that the first view has a tag, and a null
    // first element would throw NullPointerException; every path that does not throw returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new java.lang.RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id not in the table: 7077894 gives "data", while 11
    // gives null.
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public java.util.List<DataBinderMapper> collectDependencies() {
    // A new list is built on each call, holding the feed mapper first and then the notice-view
    // mapper.
    java.util.ArrayList<DataBinderMapper> result = new java.util.ArrayList<DataBinderMapper>(2);
    result.add(new com.hihonor.feed.DataBinderMapperImpl());
    result.add(new com.dorbebex.feed.noticeview.DataBinderMapperImpl());
    return result;
  }

  public static class InnerBrLookup {
    public static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(31);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "calenderCardBean");
      sKeys.put(2, "calenderItemCardBean");
      sKeys.put(7077888, "categoryDrawId");
      sKeys.put(7077889, "categoryDrawVersion");
      sKeys.put(7077890, "categoryId");
      sKeys.put(7077891, "categoryVersion");
      sKeys.put(7077892, "clickAction");
      sKeys.put(7077893, "coverState");
      sKeys.put(7077894, "data");
      sKeys.put(7077895, "diggCount");
      sKeys.put(3, "folderViewModel");
      sKeys.put(4, "importantDayView3");
      sKeys.put(7077896, "isChannelPage");
      sKeys.put(7077897, "item");
      sKeys.put(7077898, "left_data");
      sKeys.put(7077899, "likeState");
      sKeys.put(7077900, "listener");
      sKeys.put(7077901, "loadingState");
      sKeys.put(7077902, "needQuestionnaireCount");
      sKeys.put(7077903, "parentPosition");
      sKeys.put(5, "position");
      sKeys.put(6, "remindCardBean");
      sKeys.put(7077904, "right_data");
      sKeys.put(7, "scheduleInitView");
      sKeys.put(7077905, "shareCount");
      sKeys.put(7077906, "showPlayIcon");
      sKeys.put(7077907, "tabId");
      sKeys.put(8, "taskCardBean");
      sKeys.put(9, "taskItemCardBean");
      sKeys.put(10, "viewModel");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final java.util.HashMap<String, Integer> sKeys = new java.util.HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/info_card_banner_view_layout_0", com.hihonor.hiboard.feature_info_card.R.layout.info_card_banner_view_layout);
    }
  }
}
