/*
 * Maps data-binding variable ids to names for this module and lists the mappers it depends on, so
 * lookups can be chained across modules. viewTagIds and LayoutIds.layoutIdMap are static and start
 * empty. While they stay empty, both getDataBinder overloads return null and getLayoutId returns
 * 0. BrIds holds nine id-to-name pairs, which convertBrIdToString reads. collectDependencies
 * returns fresh instances of the base adapters mapper and the core mapper.
 */
package com.hihonor.intelligent.contract.welcome;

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
     * A positive value for a layout id means the root view must carry a tag. SparseIntArray.get
     * returns 0 for an absent key, so while this is empty no layout needs a tag.
     */
    public static final SparseIntArray viewTagIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Example: a layoutId missing from viewTagIds yields 0, so the check fails and the method
        // returns null without reading the view.
        if (viewTagIds.get(layoutId) > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String layoutName) {
        // A null name returns 0 before the map lookup is reached.
        if (layoutName == null) {
            return 0;
        }
        Integer tmpVal = LayoutIds.layoutIdMap.get(layoutName);
        // The null check keeps unboxing from failing, so an unknown name gives 0, the same result
        // as a null name.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view, int layoutId) {
        // The conditions run left to right, so view[0] is read only after null and empty arrays
        // are ruled out. The exception is thrown only for a listed layout whose first view has no
        // tag.
        if(view == null || view.length == 0 || viewTagIds.get(layoutId) <= 0 || view[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Ids outside 0 to 8 give null, because SparseArray.get returns null for a missing key.
        String tmpVal = BrIds.brIdNames.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        return result;
    }

    public static class BrIds {
        /**
         * Id 0 is "_all" and ids 1 to 8 follow the names in sorted order.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<String>(9);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put( 1, "calenderCardBean");
            brIdNames.put( 2, "calenderItemCardBean");
            brIdNames.put( 3, "importantDayView3");
            brIdNames.put( 4, "position");
            brIdNames.put( 5, "remindCardBean");
            brIdNames.put( 6, "scheduleInitView");
            brIdNames.put( 7, "taskCardBean");
            brIdNames.put( 8, "taskItemCardBean");
        }
    }

    public static class LayoutIds {
        public static final HashMap<String, Integer> layoutIdMap = new HashMap<String, Integer>(0);
    }
}
