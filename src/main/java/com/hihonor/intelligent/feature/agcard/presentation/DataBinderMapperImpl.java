/*
 * Creates data-binding objects for this module's five card layouts. A layout id goes through
 * viewTypes to a local number from 1 to 5. The switch in getDataBinder then requires the root
 * view's tag to equal the matching layout/<name>_0 string and builds that layout's binding class.
 * getLayoutId does the reverse step, from tag to layout id, through LayoutIdMap.
 * convertBrIdToString names BR ids from a fixed table, and the data and domain mappers come back
 * from collectDependencies.
 */
package com.hihonor.intelligent.feature.agcard.presentation;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_ag_card.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ItemAgCardBigCardBindingImpl;
import unnamed.ItemAgCardBigCardSkeletonBindingImpl;
import unnamed.ItemAgCardSmallCardBindingImpl;
import unnamed.ItemAgCardSmallCardSkeletonBindingImpl;
import unnamed.LayoutAgCardBindingImpl;

/**
 * dataBinder 委托类
 *
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The capacity of 5 fits the five layouts. Local numbers start at 1 because SparseIntArray.get
     * returns 0 for unknown ids, and the code treats 0 as not handled here.
     */
    public static final SparseIntArray viewTypes = new SparseIntArray(5);

    static {
        viewTypes.put(R.layout.item_ag_card_big_card, 1);
        viewTypes.put(R.layout.item_ag_card_big_card_skeleton, 2);
        viewTypes.put(R.layout.item_ag_card_small_card, 3);
        viewTypes.put(R.layout.item_ag_card_small_card_skeleton, 4);
        viewTypes.put(R.layout.layout_ag_card, 5);
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        // Covers the data and domain modules; the domain mapper in turn lists twelve more mappers
        // of its own.
        result.add(new com.hihonor.intelligent.feature.agcard.data.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.feature.agcard.domain.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: the layout_ag_card id gives 5, while an id from another module gives 0 and the
        // method returns null.
        int localizedLayoutId = viewTypes.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is compared below with an exact layout/<name>_0 string, so a view without a
            // tag fails here before reaching the switch.
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case 1: {
                    // Only this exact string matches. Any other tag value falls through to an
                    // IllegalArgumentException that reports the tag it received.
                    if ("layout/item_ag_card_big_card_0".equals(tag)) {
                        return new ItemAgCardBigCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ag_card_big_card is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/item_ag_card_big_card_skeleton_0".equals(tag)) {
                        return new ItemAgCardBigCardSkeletonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ag_card_big_card_skeleton is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/item_ag_card_small_card_0".equals(tag)) {
                        return new ItemAgCardSmallCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ag_card_small_card is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/item_ag_card_small_card_skeleton_0".equals(tag)) {
                        return new ItemAgCardSmallCardSkeletonBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ag_card_small_card_skeleton is invalid. Received: " + tag);
                }
                case 5: {
                    if ("layout/layout_ag_card_0".equals(tag)) {
                        return new LayoutAgCardBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_ag_card is invalid. Received: " + tag);
                }
            }
        }
        // Reached for layout ids that have no entry in viewTypes.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same result as a tag missing from LayoutIdMap.
        if (tag == null) {
            return 0;
        }
        // Example: layout/item_ag_card_small_card_0 returns the item_ag_card_small_card layout id,
        // which viewTypes maps to 3.
        Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = viewTypes.get(layoutId);
        if (localizedLayoutId > 0) {
            // Only the first view's tag is checked. The method returns null for every layout after
            // this check, so no multi-view binding is built here.
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for ids missing from BrIdNames, for example 11.
        String tmpVal = BrIdNames.brIdNames.get(localId);
        return tmpVal;
    }

    public static class BrIdNames {
        /**
         * The capacity of 15 matches the entries below. Ids 0 to 10 are named in alphabetical
         * order, and four more run in sequence from 6619136. The position entry is 5 here but 4 in
         * the domain mapper, so the same name can carry different ids in different mappers.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<String>(15);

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
            brIdNames.put(6619136, "agCardBizInfo");
            brIdNames.put(6619137, "appInfo");
            brIdNames.put(6619138, "card");
            brIdNames.put(6619139, "iCard");
        }
    }

    public static class LayoutIdMap {
        /**
         * Its keys are the same tag strings that getDataBinder checks. A new layout needs a
         * matching entry here, one in viewTypes and a case in the switch.
         */
        public static final HashMap<String, Integer> layoutIds = new HashMap<String, Integer>(5);

        static {
            layoutIds.put("layout/item_ag_card_big_card_0", R.layout.item_ag_card_big_card);
            layoutIds.put("layout/item_ag_card_big_card_skeleton_0", R.layout.item_ag_card_big_card_skeleton);
            layoutIds.put("layout/item_ag_card_small_card_0", R.layout.item_ag_card_small_card);
            layoutIds.put("layout/item_ag_card_small_card_skeleton_0", R.layout.item_ag_card_small_card_skeleton);
            layoutIds.put("layout/layout_ag_card_0", R.layout.layout_ag_card);
        }
    }
}
