/*
 * Maps this module's data-binding layouts to their binding classes. Three static tables are kept.
 * One turns a layout resource id into a case number from 1 to 4. One turns a root-view tag into a
 * layout id. One turns a binding variable id into its name. getDataBinder uses the first table and
 * the view's tag to pick and build a binding. No other mapper is listed as a dependency.
 */
package com.hihonor.intelligent.feature.multi.scene;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_multi_scene.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.MultiCardListLayoutBinding;
import unnamed.YoyoCardBinding;
import unnamed.MultiSceneTouchBarLayoutBinding;
import unnamed.CardPackUpBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps a layout id to the case number used in getDataBinder. SparseIntArray.get returns 0 for
     * an unknown id, which is why getDataBinder tests for a value above zero.
     */
    public static final SparseIntArray layoutIdMap;
    /**
     * Maps a root-view tag to a layout id for getLayoutId. Each tag ends in _0, the same form
     * getDataBinder checks.
     */
    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutTagToId;

        static {
            (layoutTagToId = new HashMap<String, Integer>(4)).put("layout/multi_card_list_layout_0", R.layout.multi_card_list_layout);
            layoutTagToId.put("layout/multi_card_number_layout_0", R.layout.multi_card_number_layout);
            layoutTagToId.put("layout/multi_card_pack_up_layout_0", R.layout.multi_card_pack_up_layout);
            layoutTagToId.put("layout/multi_scene_touch_bar_layout_0", R.layout.multi_scene_touch_bar_layout);
        }
    }
    /**
     * Maps a binding variable id to its name for convertBrIdToString. The keys are not contiguous:
     * data and numberData use much larger ids than the rest.
     */
    public static class BrIds {
        public static final SparseArray<String> brIdToName;

        static {
            (brIdToName = new SparseArray<String>(13)).put(0, "_all");
            brIdToName.put(1, "calenderCardBean");
            brIdToName.put(2, "calenderItemCardBean");
            brIdToName.put(7864320, "data");
            brIdToName.put(3, "folderViewModel");
            brIdToName.put(4, "importantDayView3");
            brIdToName.put(7864321, "numberData");
            brIdToName.put(5, "position");
            brIdToName.put(6, "remindCardBean");
            brIdToName.put(7, "scheduleInitView");
            brIdToName.put(8, "taskCardBean");
            brIdToName.put(9, "taskItemCardBean");
            brIdToName.put(10, "viewModel");
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<DataBinderMapper>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View view, final int layoutId) {
        int localizedLayoutId;
        // Example: a view inflated from multi_card_pack_up_layout maps to 3, and only the tag
        // layout/multi_card_pack_up_layout_0 yields a CardPackUpBinding. Any other tag throws,
        // while a layout missing from the map returns null.
        localizedLayoutId = DataBinderMapperImpl.layoutIdMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag;
            tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                default:
                    break;
                case 1: {
                    if ("layout/multi_card_list_layout_0".equals(tag)) {
                        return new MultiCardListLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for multi_card_list_layout is invalid. Received: " + tag);
                }
                case 2: {
                    if ("layout/multi_card_number_layout_0".equals(tag)) {
                        // The number layout is bound by YoyoCardBinding.
                        return new YoyoCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for multi_card_number_layout is invalid. Received: " + tag);
                }
                case 3: {
                    if ("layout/multi_card_pack_up_layout_0".equals(tag)) {
                        return new CardPackUpBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for multi_card_pack_up_layout is invalid. Received: " + tag);
                }
                case 4: {
                    if ("layout/multi_scene_touch_bar_layout_0".equals(tag)) {
                        return new MultiSceneTouchBarLayoutBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for multi_scene_touch_bar_layout is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(final DataBindingComponent component, final View[] view, final int layoutId) {
        Object value;
        // Only the first view's tag is checked and no binding is built, so the result is null
        // whenever no exception is thrown.
        if (view != null && view.length != 0 && DataBinderMapperImpl.layoutIdMap.get(layoutId) > 0) {
            value = view[0].getTag();
            if (value == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(final String tag) {
        int returnValue;
        Integer value;
        returnValue = 0;
        // A null tag and an unknown tag both give 0.
        if (tag == null) {
            return 0;
        }
        value = LayoutIds.layoutTagToId.get(tag);
        if (value != null) {
            returnValue = value;
        }
        return returnValue;
    }

    @Override
    public String convertBrIdToString(final int localId) {
        // Returns null for an id that is not in brIdToName.
        return BrIds.brIdToName.get(localId);
    }

    static {
        // The numbers 1 to 4 must match the case labels in getDataBinder. A new layout needs an
        // entry here, a case there and a tag in LayoutIds.
        layoutIdMap = new SparseIntArray(4);
        DataBinderMapperImpl.layoutIdMap.put(R.layout.multi_card_list_layout, 1);
        DataBinderMapperImpl.layoutIdMap.put(R.layout.multi_card_number_layout, 2);
        DataBinderMapperImpl.layoutIdMap.put(R.layout.multi_card_pack_up_layout, 3);
        DataBinderMapperImpl.layoutIdMap.put(R.layout.multi_scene_touch_bar_layout, 4);
    }
}
