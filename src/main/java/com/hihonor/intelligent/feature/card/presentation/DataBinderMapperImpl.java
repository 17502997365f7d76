/*
 * Data binding mapper for the card presentation module. It builds generated binding objects for
 * ten layouts and maps root view tags back to layout ids. getDataBinder maps a resource id to a
 * local index through layoutIdIndexes. It then checks the root view's tag against the expected
 * "layout/<name>_0" string before constructing the binding. getLayoutId runs the reverse path,
 * from tag to resource id, through PresentationLayoutIdMap, and convertBrIdToString resolves
 * variable ids through PresentationBrIdNames. collectDependencies adds the data and domain mappers
 * of the same feature.
 */
package com.hihonor.intelligent.feature.card.presentation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_card.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.hihonor.intelligent.feature.collapse.permanent.databinding.AdapterCollapsePermanentFloorLayoutBinding;
import unnamed.AdapterPermanentListItemLBinding;
import unnamed.AdapterPermanentListItemMBinding;
import unnamed.AdapterPermanentListItemSBinding;
import unnamed.AdapterPermanentListItemXlBinding;
import unnamed.DialogRemoveCardCompletedBinding;
import unnamed.ItemCardsGuidanceBinding;
import unnamed.LayoutCardsGuideDialogBinding;
import unnamed.LayoutRecommendDialogBinding;
import unnamed.RecommendItemBinding;

public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indexes start at 1 because SparseIntArray.get returns 0 for an absent key. getDataBinder
   * treats 0 as "not one of this module's layouts", so a new layout needs the next unused index.
   */
  private static final int LAYOUT_ADAPTERCOLLAPSEPERMANENTFLOORLAYOUT = 1;

  private static final int LAYOUT_ADAPTERPERMANENTLISTITEML = 2;

  private static final int LAYOUT_ADAPTERPERMANENTLISTITEMM = 3;

  private static final int LAYOUT_ADAPTERPERMANENTLISTITEMS = 4;

  private static final int LAYOUT_ADAPTERPERMANENTLISTITEMXL = 5;

  private static final int LAYOUT_ADAPTERRECOMMENDDIALOGPERMANENTLISTITEM = 6;

  private static final int LAYOUT_DIALOGREMOVECARDCOMPLETED = 7;

  private static final int LAYOUT_ITEMCARDSGUIDANCE = 8;

  private static final int LAYOUT_LAYOUTCARDSGUIDEDIALOG = 9;

  private static final int LAYOUT_LAYOUTRECOMMENDDIALOG = 10;

  /**
   * Maps resource layout ids to local indexes. Both getDataBinder overloads read it, and the
   * static block below fills it once.
   */
  public static final SparseIntArray layoutIdIndexes = new SparseIntArray(10);

  static {
    layoutIdIndexes.put(R.layout.adapter_collapse_permanent_floor_layout, LAYOUT_ADAPTERCOLLAPSEPERMANENTFLOORLAYOUT);
    layoutIdIndexes.put(R.layout.adapter_permanent_list_item_l, LAYOUT_ADAPTERPERMANENTLISTITEML);
    layoutIdIndexes.put(R.layout.adapter_permanent_list_item_m, LAYOUT_ADAPTERPERMANENTLISTITEMM);
    layoutIdIndexes.put(R.layout.adapter_permanent_list_item_s, LAYOUT_ADAPTERPERMANENTLISTITEMS);
    layoutIdIndexes.put(R.layout.adapter_permanent_list_item_xl, LAYOUT_ADAPTERPERMANENTLISTITEMXL);
    layoutIdIndexes.put(R.layout.adapter_recommend_dialog_permanent_list_item, LAYOUT_ADAPTERRECOMMENDDIALOGPERMANENTLISTITEM);
    layoutIdIndexes.put(R.layout.dialog_remove_card_completed, LAYOUT_DIALOGREMOVECARDCOMPLETED);
    layoutIdIndexes.put(R.layout.item_cards_guidance, LAYOUT_ITEMCARDSGUIDANCE);
    layoutIdIndexes.put(R.layout.layout_cards_guide_dialog, LAYOUT_LAYOUTCARDSGUIDEDIALOG);
    layoutIdIndexes.put(R.layout.layout_recommend_dialog, LAYOUT_LAYOUTRECOMMENDDIALOG);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(
            2);
    // The capacity of 2 matches the two mappers added. One of them is the domain-module mapper
    // shown above.
    result.add(new com.hihonor.intelligent.feature.card.data.DataBinderMapperImpl());
    result.add(new com.hihonor.intelligent.feature.card.domain.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // Example: R.layout.item_cards_guidance maps to 8, the root's tag must equal
    // "layout/item_cards_guidance_0", and an ItemCardsGuidanceBinding is returned. An id from
    // another module maps to 0, and the method returns null without touching the view.
    int localizedLayoutId = layoutIdIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // A known layout whose root has no tag cannot be matched to a case, so it fails with a
      // RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case tests with "...".equals(tag). A tag of another type, or another layout's string,
      // never matches, and the case throws IllegalArgumentException quoting the received tag.
      switch(localizedLayoutId) {
        case  LAYOUT_ADAPTERCOLLAPSEPERMANENTFLOORLAYOUT: {
          if ("layout/adapter_collapse_permanent_floor_layout_0".equals(tag)) {
            return new AdapterCollapsePermanentFloorLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_collapse_permanent_floor_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPERMANENTLISTITEML: {
          if ("layout/adapter_permanent_list_item_l_0".equals(tag)) {
            return new AdapterPermanentListItemLBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_permanent_list_item_l is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPERMANENTLISTITEMM: {
          if ("layout/adapter_permanent_list_item_m_0".equals(tag)) {
            return new AdapterPermanentListItemMBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_permanent_list_item_m is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPERMANENTLISTITEMS: {
          if ("layout/adapter_permanent_list_item_s_0".equals(tag)) {
            return new AdapterPermanentListItemSBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_permanent_list_item_s is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERPERMANENTLISTITEMXL: {
          if ("layout/adapter_permanent_list_item_xl_0".equals(tag)) {
            return new AdapterPermanentListItemXlBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_permanent_list_item_xl is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECOMMENDDIALOGPERMANENTLISTITEM: {
          if ("layout/adapter_recommend_dialog_permanent_list_item_0".equals(tag)) {
            // The binding class for adapter_recommend_dialog_permanent_list_item is
            // RecommendItemBinding, whose name does not follow the layout name.
            return new RecommendItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recommend_dialog_permanent_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOVECARDCOMPLETED: {
          if ("layout/dialog_remove_card_completed_0".equals(tag)) {
            return new DialogRemoveCardCompletedBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remove_card_completed is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCARDSGUIDANCE: {
          if ("layout/item_cards_guidance_0".equals(tag)) {
            return new ItemCardsGuidanceBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_cards_guidance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCARDSGUIDEDIALOG: {
          if ("layout/layout_cards_guide_dialog_0".equals(tag)) {
            return new LayoutCardsGuideDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_cards_guide_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTRECOMMENDDIALOG: {
          if ("layout/layout_recommend_dialog_0".equals(tag)) {
            return new LayoutRecommendDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_recommend_dialog is invalid. Received: " + tag);
        }
      }
    }
    // Reached when layoutId has no local index here.
    return null;
  }

  /**
   * Inverse of the tag check in getDataBinder: it turns a tag string into a resource layout id,
   * and null or unknown tags give 0. The strings in PresentationLayoutIdMap and in the switch
   * above must stay identical for a layout to round-trip.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = PresentationLayoutIdMap.layoutIdsByTag.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of the ten layouts has a multi-view case here. After rejecting a null or empty array
    // and checking the first view's tag for a known layout, the method returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdIndexes.get(layoutId);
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
    // Missing ids give null from SparseArray.get. For example, 10 gives "viewModel", 11 gives null
    // and 6684672 gives "permanent".
    String tmpVal = PresentationBrIdNames.names.get(localId);
    return tmpVal;
  }

  /**
   * Twelve entries, matching the initial capacity. The names are the domain table's nine plus
   * folderViewModel, permanent and viewModel, with the ids renumbered.
   */
  public static class PresentationBrIdNames {
    public static final SparseArray<String> names = new SparseArray<String>(12);

    static {
      names.put(0, "_all");
      names.put(1, "calenderCardBean");
      names.put(2, "calenderItemCardBean");
      names.put(3, "folderViewModel");
      names.put(4, "importantDayView3");
      // SparseArray keeps its keys sorted, so this large key, put between 4 and 5, ends up after
      // 10 internally. Put order does not affect lookups.
      names.put(6684672, "permanent");
      names.put(5, "position");
      names.put(6, "remindCardBean");
      names.put(7, "scheduleInitView");
      names.put(8, "taskCardBean");
      names.put(9, "taskItemCardBean");
      names.put(10, "viewModel");
    }
  }

  /**
   * Ten tag-to-layout entries, one per layout in layoutIdIndexes. The keys use the
   * "layout/<name>_0" form that getDataBinder compares against.
   */
  public static class PresentationLayoutIdMap {
    public static final HashMap<String, Integer> layoutIdsByTag = new HashMap<String, Integer>(10);

    static {
      // Uses the fully qualified form of the same R class imported above, so the values match
      // those stored in layoutIdIndexes.
      layoutIdsByTag.put("layout/adapter_collapse_permanent_floor_layout_0", com.hihonor.hiboard.feature_card.R.layout.adapter_collapse_permanent_floor_layout);
      layoutIdsByTag.put("layout/adapter_permanent_list_item_l_0", com.hihonor.hiboard.feature_card.R.layout.adapter_permanent_list_item_l);
      layoutIdsByTag.put("layout/adapter_permanent_list_item_m_0", com.hihonor.hiboard.feature_card.R.layout.adapter_permanent_list_item_m);
      layoutIdsByTag.put("layout/adapter_permanent_list_item_s_0", com.hihonor.hiboard.feature_card.R.layout.adapter_permanent_list_item_s);
      layoutIdsByTag.put("layout/adapter_permanent_list_item_xl_0", com.hihonor.hiboard.feature_card.R.layout.adapter_permanent_list_item_xl);
      layoutIdsByTag.put("layout/adapter_recommend_dialog_permanent_list_item_0", com.hihonor.hiboard.feature_card.R.layout.adapter_recommend_dialog_permanent_list_item);
      layoutIdsByTag.put("layout/dialog_remove_card_completed_0", com.hihonor.hiboard.feature_card.R.layout.dialog_remove_card_completed);
      layoutIdsByTag.put("layout/item_cards_guidance_0", com.hihonor.hiboard.feature_card.R.layout.item_cards_guidance);
      layoutIdsByTag.put("layout/layout_cards_guide_dialog_0", com.hihonor.hiboard.feature_card.R.layout.layout_cards_guide_dialog);
      layoutIdsByTag.put("layout/layout_recommend_dialog_0", com.hihonor.hiboard.feature_card.R.layout.layout_recommend_dialog);
    }
  }
}
