/*
 * Maps this feature's Android layout resources to their data-binding classes, so the data-binding
 * runtime can build a binding object for an inflated root view. Three parallel tables carry the
 * mapping. INTERNAL_LAYOUT_ID_LOOKUP turns a resource id into a small internal case number, and
 * getDataBinder switches on that number and checks the root view's tag before it constructs the
 * binding. InnerLayoutIdLookup turns such a tag string back into a resource id. InnerBrLookup,
 * read through convertBrIdToString, turns numeric binding-variable ids into their names. All
 * tables are filled once in static initializers and are only read afterwards.
 */
package com.hihonor.intelligent.feature.fastserviceapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_fastserviceapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ItemSearchMoreBinding;
import unnamed.SearchCardBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.NetworkNoticeBinding;
import unnamed.FastAppItemBinding;
import unnamed.LoadMoreFooterBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentFastappCategoryBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ItemFastAppSearchResultBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.SearchIconChildItemBinding;
import unnamed.FastAppEditItemBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FastAppRecyclerviewItemBinding;
import unnamed.ActivityFastAppMoreListBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentFastserviceBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ItemFeaturedCategoryBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ActivityFastServiceAppBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentFeaturedListBinding;
import unnamed.ExposureItemBinding;
import unnamed.HomeContentBinding;
import unnamed.DiyFastappItemBinding;
import unnamed.SearchBarBinding;
import unnamed.FeaturedHosServiceBinding;
import unnamed.FastAppSearchBinding;
import unnamed.ActivitySearchMoreListBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ItemFeaturedGridOperationServiceBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.ItemMoreServiceListingBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentSearchDefaultBinding;
import unnamed.FastServiceItemBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentSearchResultBinding;
import unnamed.ItemFeaturedListingServiceBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FastappEditActionbarBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.SearchFastChildItemBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentAllCategoryBinding;

/**
 * Four places must stay in step for every layout: a LAYOUT_ constant, its entry in
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and an InnerLayoutIdLookup entry
 * whose key equals that case's tag literal. A layout present in only some of them is either
 * skipped with a null binding or rejected by an exception.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal case numbers run from 1 to 31 with no gaps and none of them is 0. SparseIntArray.get
   * returns 0 for a missing key, and getDataBinder reads 0 as a layout this mapper does not
   * handle.
   */
  private static final int LAYOUT_ACTIVITYFASTAPPMORELIST = 1;

  private static final int LAYOUT_ACTIVITYFASTSERVICEAPP = 2;

  private static final int LAYOUT_ACTIVITYFASTAPPEDIT = 3;

  private static final int LAYOUT_ACTIVITYFASTAPPSEARCH = 4;

  private static final int LAYOUT_ACTIVITYSEARCH = 5;

  private static final int LAYOUT_ACTIVITYSEARCHMORELIST = 6;

  private static final int LAYOUT_DIYFASTAPPITEM = 7;

  private static final int LAYOUT_FASTAPPEDITITEM = 8;

  private static final int LAYOUT_FASTAPPITEM = 9;

  private static final int LAYOUT_FASTAPPRECYCLERVIEWITEM = 10;

  private static final int LAYOUT_FASTAPPEDITACTIONBAR = 11;

  private static final int LAYOUT_FRAGMENTALLCATEGORY = 12;

  private static final int LAYOUT_FRAGMENTFASTAPPCATEGORY = 13;

  private static final int LAYOUT_FRAGMENTFASTSERVICE = 14;

  private static final int LAYOUT_FRAGMENTFEATUREDLIST = 15;

  private static final int LAYOUT_FRAGMENTSEARCHDEFAULT = 16;

  private static final int LAYOUT_FRAGMENTSEARCHRESULT = 17;

  private static final int LAYOUT_ITEMFASTAPPLOADMORE = 18;

  private static final int LAYOUT_ITEMFASTAPPSEARCHRESULT = 19;

  private static final int LAYOUT_ITEMFEATUREDCATEGORY = 20;

  private static final int LAYOUT_ITEMFEATUREDCATEGORYTITLE = 21;

  private static final int LAYOUT_ITEMFEATUREDGRIDHOSSERVICE = 22;

  private static final int LAYOUT_ITEMFEATUREDGRIDOPERATIONSERVICE = 23;

  private static final int LAYOUT_ITEMFEATUREDGRIDSERVICE = 24;

  private static final int LAYOUT_ITEMFEATUREDLISTINGSERVICE = 25;

  private static final int LAYOUT_ITEMMORESERVICELISTING = 26;

  private static final int LAYOUT_ITEMSEARCHMORE = 27;

  private static final int LAYOUT_NETWORKNOTICE = 28;

  private static final int LAYOUT_SEARCHCARDCHILDITEM = 29;

  private static final int LAYOUT_SEARCHFASTCHILDITEM = 30;

  private static final int LAYOUT_SEARCHICONCHILDITEM = 31;

  /**
   * Maps a resource id to an internal case number. The initial capacity 31 equals the number of
   * entries put in the static block below, so filling the table never has to grow its arrays.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(31);

  static {
    // Put order here has no effect on lookups, because SparseIntArray keeps its keys sorted and
    // finds them by binary search.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fast_app_more_list, LAYOUT_ACTIVITYFASTAPPMORELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fast_service_app, LAYOUT_ACTIVITYFASTSERVICEAPP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fastapp_edit, LAYOUT_ACTIVITYFASTAPPEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_fastapp_search, LAYOUT_ACTIVITYFASTAPPSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_search_more_list, LAYOUT_ACTIVITYSEARCHMORELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.diy_fastapp_item, LAYOUT_DIYFASTAPPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fast_app_edit_item, LAYOUT_FASTAPPEDITITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fast_app_item, LAYOUT_FASTAPPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fast_app_recyclerview_item, LAYOUT_FASTAPPRECYCLERVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fastapp_edit_actionbar, LAYOUT_FASTAPPEDITACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_all_category, LAYOUT_FRAGMENTALLCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fastapp_category, LAYOUT_FRAGMENTFASTAPPCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fastservice, LAYOUT_FRAGMENTFASTSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_featured_list, LAYOUT_FRAGMENTFEATUREDLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_default, LAYOUT_FRAGMENTSEARCHDEFAULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_result, LAYOUT_FRAGMENTSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fast_app_load_more, LAYOUT_ITEMFASTAPPLOADMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_fast_app_search_result, LAYOUT_ITEMFASTAPPSEARCHRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_category, LAYOUT_ITEMFEATUREDCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_category_title, LAYOUT_ITEMFEATUREDCATEGORYTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_grid_hos_service, LAYOUT_ITEMFEATUREDGRIDHOSSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_grid_operation_service, LAYOUT_ITEMFEATUREDGRIDOPERATIONSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_grid_service, LAYOUT_ITEMFEATUREDGRIDSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_featured_listing_service, LAYOUT_ITEMFEATUREDLISTINGSERVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_more_service_listing, LAYOUT_ITEMMORESERVICELISTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_search_more, LAYOUT_ITEMSEARCHMORE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.network_notice, LAYOUT_NETWORKNOTICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_card_child_item, LAYOUT_SEARCHCARDCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_fast_child_item, LAYOUT_SEARCHFASTCHILDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_icon_child_item, LAYOUT_SEARCHICONCHILDITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Any resource id not put in the static block yields 0, which skips the whole branch and ends
    // in the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive case number leads into the tag check and the switch, so an unknown id never
    // throws.
    if(localizedLayoutId > 0) {
      // Each handled layout's root view must carry a tag. A missing tag is treated as a hard error
      // rather than a miss, so a view that lacks it fails here with a RuntimeException.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag, "layout/" plus the resource name plus "_0", and throws
      // IllegalArgumentException for any other value. The equals call is made on the string
      // literal, so a tag that is not a String never matches and also lands in the throw.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFASTAPPMORELIST: {
          if ("layout/activity_fast_app_more_list_0".equals(tag)) {
            return new ActivityFastAppMoreListBinding(bindingComponent, view);
          }
          // The message includes the tag that was received, so a view inflated from a different
          // layout can be identified from the exception alone.
          throw new IllegalArgumentException("The tag for activity_fast_app_more_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFASTSERVICEAPP: {
          if ("layout/activity_fast_service_app_0".equals(tag)) {
            return new ActivityFastServiceAppBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fast_service_app is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFASTAPPEDIT: {
          if ("layout/activity_fastapp_edit_0".equals(tag)) {
            return new HomeContentBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fastapp_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFASTAPPSEARCH: {
          if ("layout/activity_fastapp_search_0".equals(tag)) {
            return new FastAppSearchBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_fastapp_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if ("layout/activity_search_0".equals(tag)) {
            return new SearchBarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCHMORELIST: {
          if ("layout/activity_search_more_list_0".equals(tag)) {
            return new ActivitySearchMoreListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_search_more_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIYFASTAPPITEM: {
          if ("layout/diy_fastapp_item_0".equals(tag)) {
            return new DiyFastappItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for diy_fastapp_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FASTAPPEDITITEM: {
          if ("layout/fast_app_edit_item_0".equals(tag)) {
            return new FastAppEditItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fast_app_edit_item is invalid. Received: " + tag);
        }
        // Worked trace: R.layout.fast_app_item looks up to 9 and reaches this case. A tag of
        // "layout/fast_app_item_0" returns a new FastAppItemBinding, while a tag of
        // "layout/fast_app_item_1" throws with that tag in the message.
        case  LAYOUT_FASTAPPITEM: {
          if ("layout/fast_app_item_0".equals(tag)) {
            return new FastAppItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fast_app_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FASTAPPRECYCLERVIEWITEM: {
          if ("layout/fast_app_recyclerview_item_0".equals(tag)) {
            return new FastAppRecyclerviewItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fast_app_recyclerview_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FASTAPPEDITACTIONBAR: {
          if ("layout/fastapp_edit_actionbar_0".equals(tag)) {
            return new FastappEditActionbarBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fastapp_edit_actionbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALLCATEGORY: {
          if ("layout/fragment_all_category_0".equals(tag)) {
            return new FragmentAllCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_all_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFASTAPPCATEGORY: {
          if ("layout/fragment_fastapp_category_0".equals(tag)) {
            return new FragmentFastappCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fastapp_category is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFASTSERVICE: {
          if ("layout/fragment_fastservice_0".equals(tag)) {
            return new FragmentFastserviceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fastservice is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTFEATUREDLIST: {
          if ("layout/fragment_featured_list_0".equals(tag)) {
            return new FragmentFeaturedListBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_featured_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHDEFAULT: {
          if ("layout/fragment_search_default_0".equals(tag)) {
            return new FragmentSearchDefaultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_default is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHRESULT: {
          if ("layout/fragment_search_result_0".equals(tag)) {
            return new FragmentSearchResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFASTAPPLOADMORE: {
          if ("layout/item_fast_app_load_more_0".equals(tag)) {
            return new LoadMoreFooterBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_fast_app_load_more is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFASTAPPSEARCHRESULT: {
          if ("layout/item_fast_app_search_result_0".equals(tag)) {
            return new ItemFastAppSearchResultBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_fast_app_search_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEATUREDCATEGORY: {
          if ("layout/item_featured_category_0".equals(tag)) {
            return new ItemFeaturedCategoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_featured_category is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEATUREDCATEGORYTITLE: {
          if ("layout/item_featured_category_title_0".equals(tag)) {
            return new ExposureItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_featured_category_title is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEATUREDGRIDHOSSERVICE: {
          if ("layout/item_featured_grid_hos_service_0".equals(tag)) {
            return new FeaturedHosServiceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_featured_grid_hos_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEATUREDGRIDOPERATIONSERVICE: {
          if ("layout/item_featured_grid_operation_service_0".equals(tag)) {
            return new ItemFeaturedGridOperationServiceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_featured_grid_operation_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEATUREDGRIDSERVICE: {
          if ("layout/item_featured_grid_service_0".equals(tag)) {
            return new FastServiceItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_featured_grid_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMFEATUREDLISTINGSERVICE: {
          if ("layout/item_featured_listing_service_0".equals(tag)) {
            return new ItemFeaturedListingServiceBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_featured_listing_service is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMMORESERVICELISTING: {
          if ("layout/item_more_service_listing_0".equals(tag)) {
            return new ItemMoreServiceListingBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_more_service_listing is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSEARCHMORE: {
          if ("layout/item_search_more_0".equals(tag)) {
            return new ItemSearchMoreBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for item_search_more is invalid. Received: " + tag);
        }
        case  LAYOUT_NETWORKNOTICE: {
          if ("layout/network_notice_0".equals(tag)) {
            return new NetworkNoticeBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for network_notice is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHCARDCHILDITEM: {
          if ("layout/search_card_child_item_0".equals(tag)) {
            return new SearchCardBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_card_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHFASTCHILDITEM: {
          if ("layout/search_fast_child_item_0".equals(tag)) {
            return new SearchFastChildItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_fast_child_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHICONCHILDITEM: {
          if ("layout/search_icon_child_item_0".equals(tag)) {
            return new SearchIconChildItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for search_icon_child_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is unknown to this mapper. Every known id either returns a
    // binding or throws inside the switch.
    return null;
  }

  /**
   * Works in reverse of the tag check: given a root-view tag, it returns the layout resource id
   * registered in InnerLayoutIdLookup, or 0 when the tag has no entry.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns 0 before the map is consulted. The map holds no null key, so the lookup
    // would give the same answer.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The Integer is unboxed only after the null test, so an unknown tag yields 0 instead of a
    // NullPointerException. For example, "layout/network_notice_0" gives R.layout.network_notice
    // and "layout/unknown_0" gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Overload that takes several root views instead of one. It shares the id lookup and the tag
   * rule with the single-view version.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // For a handled layout, only the first view's tag is checked. A missing tag throws just as it
    // does in the single-view overload.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // No case here builds a binding from several views, so every path that gets past the tag check
    // ends with null, whether the id is known or not.
    return null;
  }

  /**
   * No other mappers are chained. Each call builds a new, empty list created with capacity 0.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
    return result;
  }

  /**
   * Maps a tag string to a layout resource id and is read by getLayoutId. Keys must be spelled
   * exactly as the tag literals in getDataBinder; otherwise getLayoutId returns 0 for a tag that
   * the switch would accept.
   */
  public static class InnerLayoutIdLookup {
    /**
     * The argument 31 is an initial capacity, not a size limit. HashMap rounds it up to a 32-slot
     * table with a resize threshold of 24 at the default 0.75 load factor, so the 31 puts below
     * grow the table once, to 64 slots. Lookups give the same results either way.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Each key is "layout/" plus the resource name plus "_0", and each value is the same
      // resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to a case number.
      sKeys.put("layout/activity_fast_app_more_list_0", R.layout.activity_fast_app_more_list);
      sKeys.put("layout/activity_fast_service_app_0", R.layout.activity_fast_service_app);
      sKeys.put("layout/activity_fastapp_edit_0", R.layout.activity_fastapp_edit);
      sKeys.put("layout/activity_fastapp_search_0", R.layout.activity_fastapp_search);
      sKeys.put("layout/activity_search_0", R.layout.activity_search);
      sKeys.put("layout/activity_search_more_list_0", R.layout.activity_search_more_list);
      sKeys.put("layout/diy_fastapp_item_0", R.layout.diy_fastapp_item);
      sKeys.put("layout/fast_app_edit_item_0", R.layout.fast_app_edit_item);
      sKeys.put("layout/fast_app_item_0", R.layout.fast_app_item);
      sKeys.put("layout/fast_app_recyclerview_item_0", R.layout.fast_app_recyclerview_item);
      sKeys.put("layout/fastapp_edit_actionbar_0", R.layout.fastapp_edit_actionbar);
      sKeys.put("layout/fragment_all_category_0", R.layout.fragment_all_category);
      sKeys.put("layout/fragment_fastapp_category_0", R.layout.fragment_fastapp_category);
      sKeys.put("layout/fragment_fastservice_0", R.layout.fragment_fastservice);
      sKeys.put("layout/fragment_featured_list_0", R.layout.fragment_featured_list);
      sKeys.put("layout/fragment_search_default_0", R.layout.fragment_search_default);
      sKeys.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
      sKeys.put("layout/item_fast_app_load_more_0", R.layout.item_fast_app_load_more);
      sKeys.put("layout/item_fast_app_search_result_0", R.layout.item_fast_app_search_result);
      sKeys.put("layout/item_featured_category_0", R.layout.item_featured_category);
      sKeys.put("layout/item_featured_category_title_0", R.layout.item_featured_category_title);
      sKeys.put("layout/item_featured_grid_hos_service_0", R.layout.item_featured_grid_hos_service);
      sKeys.put("layout/item_featured_grid_operation_service_0", R.layout.item_featured_grid_operation_service);
      sKeys.put("layout/item_featured_grid_service_0", R.layout.item_featured_grid_service);
      sKeys.put("layout/item_featured_listing_service_0", R.layout.item_featured_listing_service);
      sKeys.put("layout/item_more_service_listing_0", R.layout.item_more_service_listing);
      sKeys.put("layout/item_search_more_0", R.layout.item_search_more);
      sKeys.put("layout/network_notice_0", R.layout.network_notice);
      sKeys.put("layout/search_card_child_item_0", R.layout.search_card_child_item);
      sKeys.put("layout/search_fast_child_item_0", R.layout.search_fast_child_item);
      sKeys.put("layout/search_icon_child_item_0", R.layout.search_icon_child_item);
    }
  }

  /**
   * Maps a binding-variable id to its variable name and is read only by convertBrIdToString. The
   * capacity 26 equals the number of puts below.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(26);

    static {
      // Key 0 maps to "_all". The remaining keys form two groups: 1 to 10, and a block from
      // 7012352 to 7012366. They are put in name order, not id order, which is harmless because
      // SparseArray sorts its keys.
      sKeys.put(0, "_all");
      sKeys.put(7012352, "actionbar");
      sKeys.put(1, "calenderCardBean");
      sKeys.put(2, "calenderItemCardBean");
      sKeys.put(7012353, "categoryName");
      sKeys.put(7012354, "clickListener");
      sKeys.put(7012355, "editViewModel");
      sKeys.put(7012356, "fastApp");
      sKeys.put(7012357, "fastAppListViewModel");
      sKeys.put(7012358, "fastServiceViewModel");
      sKeys.put(3, "folderViewModel");
      sKeys.put(4, "importantDayView3");
      sKeys.put(7012359, "isEmptyData");
      sKeys.put(7012360, "itemModel");
      sKeys.put(7012361, "noticeViewState");
      sKeys.put(5, "position");
      sKeys.put(6, "remindCardBean");
      sKeys.put(7, "scheduleInitView");
      sKeys.put(7012362, "searchDefaultViewModel");
      sKeys.put(7012363, "searchResultViewModel");
      sKeys.put(7012364, "service");
      sKeys.put(7012365, "showContent");
      sKeys.put(7012366, "showEditIcon");
      sKeys.put(8, "taskCardBean");
      sKeys.put(9, "taskItemCardBean");
      sKeys.put(10, "viewModel");
    }
  }

  /**
   * Returns null for any id without an entry, since SparseArray.get yields null for a missing key.
   * For example, 7012356 gives "fastApp" and 11 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }
}
