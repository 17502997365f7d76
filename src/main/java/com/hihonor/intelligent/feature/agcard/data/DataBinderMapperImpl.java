/*
 * Gives the data binding library this module's variable-id names and the list of thirteen mappers
 * it depends on. The static tables viewTagIds and LayoutIds.layoutIdMap start empty. On them,
 * getDataBinder ends in null for a single view or an array, and getLayoutId gives 0 for any name.
 * convertBrIdToString reads the fixed nine-entry BrIds table, filled in its static block.
 * collectDependencies builds a new list each call that includes the core, contract and utility
 * module mappers.
 */
package com.hihonor.intelligent.feature.agcard.data;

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
     * A positive value for a layout id means that layout's root view must carry a tag. An empty
     * table imposes that on no layout.
     */
    public static final SparseIntArray viewTagIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an unknown key, so unlisted layouts skip the tag check
        // and get null.
        if (viewTagIds.get(layoutId) > 0) {
            Object tag = view.getTag();
            // The exception is reached only for a listed layout whose view has a null tag.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String layoutName) {
        // Null input returns 0 without a map lookup.
        if (layoutName == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(layoutName);
        // A name not in the map gives null, which is turned into 0 instead of being unboxed.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // Example: an empty array stops at the length test, and a layout absent from viewTagIds
        // stops at the value test. Both return null before view[0] is touched.
        if(view == null || view.length == 0 || viewTagIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        // Reached only when the layout is listed and the first view has no tag.
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns the name for ids 0 to 8 and null for any other id.
        String tmpVal = BrIds.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 13 equals the add calls that follow, and the order of the calls is the order of
        // the returned list.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(13);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.card.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.monitorlink.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.feature.agcard.domain.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.libappmarketinstall.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.switches.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }

    public static class BrIds {
        /**
         * Nine entries: "_all" at id 0, then the variable names at ids 1 to 8.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<String>(9);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "calenderCardBean");
            brIdNames.put(2, "calenderItemCardBean");
            brIdNames.put(3, "importantDayView3");
            brIdNames.put(4, "position");
            brIdNames.put(5, "remindCardBean");
            brIdNames.put(6, "scheduleInitView");
            brIdNames.put(7, "taskCardBean");
            brIdNames.put(8, "taskItemCardBean");
        }
    }

    public static class LayoutIds {
        /**
         * Empty at start, so getLayoutId returns 0 for every name.
         */
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
    }
}
