/*
 * Maps this module's thirty layout resource ids and root-view tags to their binding classes, and
 * turns binding-variable ids into names. A layout id is first turned into a local index from 1 to
 * 30 through INTERNAL_LAYOUT_ID_LOOKUP. getDataBinder then switches on that index and checks that
 * the inflated root view's tag is the exact string recorded for that layout before it builds the
 * binding. getLayoutId goes the other way, from tag string to layout id, through
 * InnerLayoutIdLookup, and convertBrIdToString reads InnerBrLookup. The two layout tables and the
 * switch cases must stay in step, and collectDependencies names two further mappers for layouts
 * outside this module.
 */
package com.hihonor.express;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.express.databinding.ActivityBindPhoneBindingImpl;
import com.hihonor.express.databinding.ActivityCaptureBindingImpl;
import com.hihonor.express.databinding.ActivityFExpressDetailBindingImpl;
import com.hihonor.express.databinding.ActivityFExpressListBindingImpl;
import com.hihonor.express.databinding.ActivityFExpressSearchBindingImpl;
import com.hihonor.express.databinding.ActivityFExpressSendBindingImpl;
import com.hihonor.express.databinding.ActivityMyPhoneBindingImpl;
import com.hihonor.express.databinding.ActivityQuickBindPhoneBindingImpl;
import com.hihonor.express.databinding.ActivityUnbindPhoneBindingImpl;
import com.hihonor.express.databinding.AllExpressSearchViewAccessoryBindingImpl;
import com.hihonor.express.databinding.ExpressSourceDialogBindingImpl;
import com.hihonor.express.databinding.FragmentCaptureBindingImpl;
import com.hihonor.express.databinding.ItemFExpressBannerBindingImpl;
import com.hihonor.express.databinding.ItemFExpressDetailBindingImpl;
import com.hihonor.express.databinding.ItemFExpressListBannerBindingImpl;
import com.hihonor.express.databinding.ItemFExpressListBindingImpl;
import com.hihonor.express.databinding.ItemFExpressListEndBindingImpl;
import com.hihonor.express.databinding.ItemFExpressListHeadBindingImpl;
import com.hihonor.express.databinding.ItemFExpressListNoticeBindingImpl;
import com.hihonor.express.databinding.ItemFExpressSearchBindingImpl;
import com.hihonor.express.databinding.ItemFExpressSendBindingImpl;
import com.hihonor.express.databinding.ItemFExpressSourceBindingImpl;
import com.hihonor.express.databinding.ItemFExpressSourceDialogBindingImpl;
import com.hihonor.express.databinding.ItemFExpressSourcePagemorestrBindingImpl;
import com.hihonor.express.databinding.ItemFExpressTrackBindingImpl;
import com.hihonor.express.databinding.ListMyPhoneItemBindingImpl;
import com.hihonor.express.databinding.ViewCustomExpressActionBarBindingImpl;
import com.hihonor.express.databinding.ViewFExpressSearchBindingImpl;
import com.hihonor.express.databinding.ViewScanBarBindingImpl;
import com.hihonor.express.databinding.ViewScanLayoutBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lookups answer 0 or null rather than throwing when an id or tag is unknown. The exceptions come
 * only from a known layout whose root view has no tag or a tag that does not match.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout value, with a dense index from 1 to 30 as the value, which is used as the
   * switch label in getDataBinder. SparseIntArray.get answers 0 for an absent key, so index 0 is
   * never assigned and callers test for a value above 0.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(30);

  static {
    // The order of these puts sets each layout's index. Adding a layout needs a put with the next
    // free index, a matching case in the switch and an entry in InnerLayoutIdLookup. For example,
    // R.layout.activity_capture gets 2, so case 2 builds its binding.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bind_phone, 1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_capture, 2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_f_express_detail, 3);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_f_express_list, 4);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_f_express_search, 5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_f_express_send, 6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_my_phone, 7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_quick_bind_phone, 8);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_unbind_phone, 9);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.all_express_search_view_accessory, 10);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.express_source_dialog, 11);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_capture, 12);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_banner, 13);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_detail, 14);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_list, 15);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_list_banner, 16);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_list_end, 17);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_list_head, 18);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_list_notice, 19);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_search, 20);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_send, 21);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_source, 22);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_source_dialog, 23);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_source_pagemorestr, 24);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_f_express_track, 25);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_my_phone_item, 26);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_custom_express_action_bar, 27);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_f_express_search, 28);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_scan_bar, 29);
    // The last index, 30, matches the initial capacity given to the array above, so it holds every
    // entry without growing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_scan_layout, 30);
  }

  /**
   * Returns the mappers of the libraries this module's bindings depend on: the base adapters
   * mapper and the noticeview module's mapper. Each call builds new instances and a new list, so
   * callers share nothing through the result.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.noticeview.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves the binding for one inflated root view. The layout id becomes a local index, and an
   * id that is not one of ours goes straight to the null return. Otherwise the tag must be present
   * and equal to "layout/<name>_0" for that layout. For example, R.layout.item_f_express_track
   * gives 25, and a tag of "layout/item_f_express_track_0" yields ItemFExpressTrackBindingImpl,
   * while any other tag throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layout id comes back as 0 here, which the test below treats as not handled.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for this module's layouts, so a foreign view without a tag reaches
      // the null return instead of this exception.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with equals against a string literal, so a tag of another type
      // or with another suffix, such as "_1", fails. No default branch is present because every
      // index from 1 to 30 has a case.
      switch(localizedLayoutId) {
        case  1: {
          if ("layout/activity_bind_phone_0".equals(tag)) {
            return new ActivityBindPhoneBindingImpl(component, view);
          }
          // A known layout with a wrong tag throws here instead of returning null, so the failure
          // surfaces at once and names the tag that was received.
          throw new IllegalArgumentException("The tag for activity_bind_phone is invalid. Received: " + tag);
        }
        case  2: {
          if ("layout/activity_capture_0".equals(tag)) {
            return new ActivityCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_capture is invalid. Received: " + tag);
        }
        case  3: {
          if ("layout/activity_f_express_detail_0".equals(tag)) {
            return new ActivityFExpressDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_f_express_detail is invalid. Received: " + tag);
        }
        case  4: {
          if ("layout/activity_f_express_list_0".equals(tag)) {
            return new ActivityFExpressListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_f_express_list is invalid. Received: " + tag);
        }
        case  5: {
          if ("layout/activity_f_express_search_0".equals(tag)) {
            return new ActivityFExpressSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_f_express_search is invalid. Received: " + tag);
        }
        case  6: {
          if ("layout/activity_f_express_send_0".equals(tag)) {
            return new ActivityFExpressSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_f_express_send is invalid. Received: " + tag);
        }
        case  7: {
          if ("layout/activity_my_phone_0".equals(tag)) {
            return new ActivityMyPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_my_phone is invalid. Received: " + tag);
        }
        case  8: {
          if ("layout/activity_quick_bind_phone_0".equals(tag)) {
            return new ActivityQuickBindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_quick_bind_phone is invalid. Received: " + tag);
        }
        case  9: {
          if ("layout/activity_unbind_phone_0".equals(tag)) {
            return new ActivityUnbindPhoneBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_unbind_phone is invalid. Received: " + tag);
        }
        case  10: {
          if ("layout/all_express_search_view_accessory_0".equals(tag)) {
            return new AllExpressSearchViewAccessoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for all_express_search_view_accessory is invalid. Received: " + tag);
        }
        case  11: {
          if ("layout/express_source_dialog_0".equals(tag)) {
            return new ExpressSourceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for express_source_dialog is invalid. Received: " + tag);
        }
        case  12: {
          if ("layout/fragment_capture_0".equals(tag)) {
            return new FragmentCaptureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_capture is invalid. Received: " + tag);
        }
        case  13: {
          if ("layout/item_f_express_banner_0".equals(tag)) {
            return new ItemFExpressBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_banner is invalid. Received: " + tag);
        }
        case  14: {
          if ("layout/item_f_express_detail_0".equals(tag)) {
            return new ItemFExpressDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_detail is invalid. Received: " + tag);
        }
        case  15: {
          if ("layout/item_f_express_list_0".equals(tag)) {
            return new ItemFExpressListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_list is invalid. Received: " + tag);
        }
        case  16: {
          if ("layout/item_f_express_list_banner_0".equals(tag)) {
            return new ItemFExpressListBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_list_banner is invalid. Received: " + tag);
        }
        case  17: {
          if ("layout/item_f_express_list_end_0".equals(tag)) {
            return new ItemFExpressListEndBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_list_end is invalid. Received: " + tag);
        }
        case  18: {
          if ("layout/item_f_express_list_head_0".equals(tag)) {
            return new ItemFExpressListHeadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_list_head is invalid. Received: " + tag);
        }
        case  19: {
          if ("layout/item_f_express_list_notice_0".equals(tag)) {
            return new ItemFExpressListNoticeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_list_notice is invalid. Received: " + tag);
        }
        case  20: {
          if ("layout/item_f_express_search_0".equals(tag)) {
            return new ItemFExpressSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_search is invalid. Received: " + tag);
        }
        case  21: {
          if ("layout/item_f_express_send_0".equals(tag)) {
            return new ItemFExpressSendBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_send is invalid. Received: " + tag);
        }
        case  22: {
          if ("layout/item_f_express_source_0".equals(tag)) {
            return new ItemFExpressSourceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_source is invalid. Received: " + tag);
        }
        case  23: {
          if ("layout/item_f_express_source_dialog_0".equals(tag)) {
            return new ItemFExpressSourceDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_source_dialog is invalid. Received: " + tag);
        }
        case  24: {
          if ("layout/item_f_express_source_pagemorestr_0".equals(tag)) {
            return new ItemFExpressSourcePagemorestrBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_source_pagemorestr is invalid. Received: " + tag);
        }
        case  25: {
          if ("layout/item_f_express_track_0".equals(tag)) {
            return new ItemFExpressTrackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_f_express_track is invalid. Received: " + tag);
        }
        case  26: {
          if ("layout/list_my_phone_item_0".equals(tag)) {
            return new ListMyPhoneItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for list_my_phone_item is invalid. Received: " + tag);
        }
        case  27: {
          if ("layout/view_custom_express_action_bar_0".equals(tag)) {
            return new ViewCustomExpressActionBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_custom_express_action_bar is invalid. Received: " + tag);
        }
        case  28: {
          if ("layout/view_f_express_search_0".equals(tag)) {
            return new ViewFExpressSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_f_express_search is invalid. Received: " + tag);
        }
        case  29: {
          if ("layout/view_scan_bar_0".equals(tag)) {
            return new ViewScanBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_scan_bar is invalid. Received: " + tag);
        }
        case  30: {
          if ("layout/view_scan_layout_0".equals(tag)) {
            return new ViewScanLayoutBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_scan_layout is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids absent from INTERNAL_LAYOUT_ID_LOOKUP. The null tells the caller this
    // mapper does not handle the layout, so it can try the mappers from collectDependencies.
    return null;
  }

  /**
   * Does the reverse of the tag check in getDataBinder: it turns a root-view tag into its R.layout
   * id through InnerLayoutIdLookup. A null or unknown tag gives 0. For example,
   * "layout/view_scan_bar_0" gives R.layout.view_scan_bar, while "layout/view_scan_bar" gives 0.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered before the map is consulted, so it always maps to 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Returning tmpVal directly would unbox a null Integer and throw for a missing key, so the
    // missing case is mapped to 0 explicitly.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for a layout whose root is several views. It returns null for a null or empty array
   * and for layout ids not in INTERNAL_LAYOUT_ID_LOOKUP. It throws when the first view has no tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int lay) {
    if(views == null || views.length == 0) {
      return null;
    }
    int indexOR = INTERNAL_LAYOUT_ID_LOOKUP.get(lay);
    // Same test as in the single-view method: a value of 0 or less means the id is not one of this
    // module's layouts.
    if(indexOR <= 0) {
      return null;
    }
    // Only the first view's tag is inspected, and the length check above guarantees that index 0
    // exists.
    Object tag = views[0].getTag();
    if(tag == null) {
      throw new RuntimeException("view must have a tag");
    }
    return null;
  }

  /**
   * Turns a numeric binding-variable id into its name through InnerBrLookup. SparseArray.get
   * yields null for ids outside 0 to 11. For example, 4 gives "clickListener" and 12 gives null.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Id-to-name table for binding variables. The ids run densely from 0 to 11, with 0 as "_all" and
   * the rest in sorted order of name, capitalised names first, so every id in that range has a
   * name.
   */
  public static class InnerBrLookup {
    /**
     * Sized to the twelve entries put below. Those entries are the only writes made here, so the
     * table does not change after class initialisation.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(12);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "Bar");
      sKeys.put(2, "Click");
      sKeys.put(3, "bindViewModel");
      sKeys.put(4, "clickListener");
      sKeys.put(5, "itemModel");
      sKeys.put(6, "myPhoneViewModel");
      sKeys.put(7, "phoneInfo");
      sKeys.put(8, "quickBindViewModel");
      sKeys.put(9, "unbindViewModel");
      sKeys.put(10, "view");
      sKeys.put(11, "viewModel");
    }
  }

  /**
   * Tag-to-layout table read by getLayoutId. Each key is the same string getDataBinder expects for
   * that layout, so a tag accepted there maps back here to the same R.layout value. Changing a key
   * without changing the matching case, or the reverse, breaks that round trip.
   */
  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(30);

    static {
      // Every key follows the same pattern, "layout/" plus the resource name plus "_0", and each
      // maps to the R.layout value that has index 1 to 30 in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/activity_bind_phone_0", R.layout.activity_bind_phone);
      sKeys.put("layout/activity_capture_0", R.layout.activity_capture);
      sKeys.put("layout/activity_f_express_detail_0", R.layout.activity_f_express_detail);
      sKeys.put("layout/activity_f_express_list_0", R.layout.activity_f_express_list);
      sKeys.put("layout/activity_f_express_search_0", R.layout.activity_f_express_search);
      sKeys.put("layout/activity_f_express_send_0", R.layout.activity_f_express_send);
      sKeys.put("layout/activity_my_phone_0", R.layout.activity_my_phone);
      sKeys.put("layout/activity_quick_bind_phone_0", R.layout.activity_quick_bind_phone);
      sKeys.put("layout/activity_unbind_phone_0", R.layout.activity_unbind_phone);
      sKeys.put("layout/all_express_search_view_accessory_0", R.layout.all_express_search_view_accessory);
      sKeys.put("layout/express_source_dialog_0", R.layout.express_source_dialog);
      sKeys.put("layout/fragment_capture_0", R.layout.fragment_capture);
      sKeys.put("layout/item_f_express_banner_0", R.layout.item_f_express_banner);
      sKeys.put("layout/item_f_express_detail_0", R.layout.item_f_express_detail);
      sKeys.put("layout/item_f_express_list_0", R.layout.item_f_express_list);
      sKeys.put("layout/item_f_express_list_banner_0", R.layout.item_f_express_list_banner);
      sKeys.put("layout/item_f_express_list_end_0", R.layout.item_f_express_list_end);
      sKeys.put("layout/item_f_express_list_head_0", R.layout.item_f_express_list_head);
      sKeys.put("layout/item_f_express_list_notice_0", R.layout.item_f_express_list_notice);
      sKeys.put("layout/item_f_express_search_0", R.layout.item_f_express_search);
      sKeys.put("layout/item_f_express_send_0", R.layout.item_f_express_send);
      sKeys.put("layout/item_f_express_source_0", R.layout.item_f_express_source);
      sKeys.put("layout/item_f_express_source_dialog_0", R.layout.item_f_express_source_dialog);
      sKeys.put("layout/item_f_express_source_pagemorestr_0", R.layout.item_f_express_source_pagemorestr);
      sKeys.put("layout/item_f_express_track_0", R.layout.item_f_express_track);
      sKeys.put("layout/list_my_phone_item_0", R.layout.list_my_phone_item);
      sKeys.put("layout/view_custom_express_action_bar_0", R.layout.view_custom_express_action_bar);
      sKeys.put("layout/view_f_express_search_0", R.layout.view_f_express_search);
      sKeys.put("layout/view_scan_bar_0", R.layout.view_scan_bar);
      sKeys.put("layout/view_scan_layout_0", R.layout.view_scan_layout);
    }
  }
}
