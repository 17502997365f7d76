/*
 * Resolves data-binding classes for four layouts of the card shelf feature. getDataBinder turns a
 * layout resource id into a local code through INTERNAL_LAYOUT_ID_LOOKUP, then checks the root
 * view's tag against the expected "layout/<name>_0" string before building the matching binding.
 * getLayoutId goes the other way, from tag to resource id through LayoutIdMap. convertBrIdToString
 * names binding variable ids through BrIdNames. The tag strings in the switch and the keys in
 * LayoutIdMap must stay identical, or the two lookups disagree.
 */
package com.hihonor.intelligent.feature.cardshelf;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ItemLoadMoreFooterBinding;
import unnamed.TitleItemLayoutBinding;
import unnamed.ActivityCardListBinding;
import unnamed.ActivityCardShelfBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes run from 1 to 4 so that 0, which SparseIntArray.get returns for an absent key,
     * can stand for an unknown layout.
     */
    private static final int LAYOUT_ACTIVITYCARDLIST = 1;

    private static final int LAYOUT_ACTIVITYCARDSHELF = 2;

    private static final int LAYOUT_ITEMLOADMOREFOOTER = 3;

    private static final int LAYOUT_TITLEITEMLAYOUT = 4;

    /**
     * Maps a layout resource id to one of the four local codes. It is filled once in the static
     * block below, and its capacity of 4 matches the four entries.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_card_shelf.R.layout.activity_card_list, LAYOUT_ACTIVITYCARDLIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_card_shelf.R.layout.activity_card_shelf, LAYOUT_ACTIVITYCARDSHELF);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_card_shelf.R.layout.item_load_more_footer, LAYOUT_ITEMLOADMOREFOOTER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.hihonor.hiboard.feature_card_shelf.R.layout.title_item_layout, LAYOUT_TITLEITEMLAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View
            view, int layoutId) {
        // A layout id that is not in the table yields 0 here, so the test below fails and the
        // method returns null.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A view with no tag cannot be matched to a layout, so this throws instead of
            // returning null.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_ACTIVITYCARDLIST:
                    // For example, a view tagged "layout/activity_card_list_0" under the
                    // activity_card_list id gets an ActivityCardListBinding. Any other tag, even
                    // another known layout's, reaches the throw below.
                    if ("layout/activity_card_list_0".equals(tag)) {
                        return new ActivityCardListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_card_list is invalid. Received: " + tag);
                case LAYOUT_ACTIVITYCARDSHELF:
                    if ("layout/activity_card_shelf_0".equals(tag)) {
                        return new ActivityCardShelfBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_card_shelf is invalid. Received: " + tag);
                case LAYOUT_ITEMLOADMOREFOOTER:
                    if ("layout/item_load_more_footer_0".equals(tag)) {
                        return new ItemLoadMoreFooterBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_load_more_footer is invalid. Received: " + tag);
                case LAYOUT_TITLEITEMLAYOUT:
                    if ("layout/title_item_layout_0".equals(tag)) {
                        return new TitleItemLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for title_item_layout is invalid. Received: " + tag);
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both map to 0, the value used for an absent layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = LayoutIdMap.layoutIdsByTag .get(tag);
        // The value is unboxed only when an entry exists, so a missed lookup gives 0 instead of a
        // NullPointerException.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(
            DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array has no root view to inspect, so it returns null.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. After that check the method returns null for
            // every layout id.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The list is empty, so no other mapper is named as a dependency.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
        return result;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Gives null for an id that has no entry in BrIdNames.
        String tmpVal = BrIdNames.brIdNames .get(localId);
        return tmpVal;
    }

    public static class BrIdNames {
        /**
         * Maps binding variable ids to their names. The 14 entries below fill the initial
         * capacity: ids 0 to 10 run consecutively, followed by three larger ids.
         */
        public static final SparseArray<String> brIdNames  = new SparseArray<String>(14);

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
            brIdNames.put(6881280  , "cardListViewModel");
            brIdNames.put(6881281  , "cardShelfViewModel");
            brIdNames.put(6881282  , "rangeCategory");
        }
    }

    public static class LayoutIdMap {
        /**
         * The keys are the exact tag strings that getDataBinder compares against. Changing a tag
         * in one place but not the other makes getLayoutId and getDataBinder disagree.
         */
        public static final HashMap<String, Integer> layoutIdsByTag  = new HashMap<String, Integer>(4);

        static {
            layoutIdsByTag.put("layout/activity_card_list_0", com.hihonor.hiboard.feature_card_shelf.R.layout.activity_card_list);
            layoutIdsByTag.put("layout/activity_card_shelf_0", com.hihonor.hiboard.feature_card_shelf.R.layout.activity_card_shelf);
            layoutIdsByTag.put("layout/item_load_more_footer_0", com.hihonor.hiboard.feature_card_shelf.R.layout.item_load_more_footer);
            layoutIdsByTag.put("layout/title_item_layout_0", com.hihonor.hiboard.feature_card_shelf.R.layout.title_item_layout);
        }
    }
}
