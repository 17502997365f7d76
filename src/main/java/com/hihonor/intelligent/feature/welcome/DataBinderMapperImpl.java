/*
 * Answers androidx data binding lookups for this module. Both getDataBinder overloads only enforce
 * the tag rule in tagRequiredIds and then return null. getLayoutId reads InnerLayoutIdLookup, and
 * convertBrIdToString reads the fixed InnerBrLookup table. With both id tables empty, every layout
 * id gives a null binding and every tag gives 0.
 */
package com.hihonor.intelligent.feature.welcome;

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
     * A positive value for a layout id means its root view must carry a tag; get returns 0 for ids
     * that are not stored.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // For a layoutId with no entry the lookup gives 0 and the && short-circuits, so view is
        // not dereferenced and even a null view reaches the null return.
        if (tagRequiredIds.get(layoutId) > 0 && view.getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        // Null and unknown tags both end as 0; the Integer is unboxed only when a value was found.
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Checked first so views[0] is never read from a null or empty array.
        if (views == null || views.length == 0) {
            return null;
        }
        if (tagRequiredIds.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // A fresh empty list on each call, so this module reports no dependent mappers.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(0);
        return result;
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Returns null for any id with no entry, e.g. 11, since the table covers only 0 to 10.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    /**
     * Maps binding variable ids to their names.
     */
    public static class InnerBrLookup {
        public static final SparseArray<String> sKeys = new SparseArray<String>(11);

        static {
            // Ids are local to this table and follow the names in sorted order, with "_all" at 0.
            sKeys.put(0, "_all");
            sKeys.put(1, "calenderCardBean");
            sKeys.put(2, "calenderItemCardBean");
            sKeys.put(3, "folderViewModel");
            sKeys.put(4, "importantDayView3");
            sKeys.put(5, "position");
            sKeys.put(6, "remindCardBean");
            sKeys.put(7, "scheduleInitView");
            sKeys.put(8, "taskCardBean");
            sKeys.put(9, "taskItemCardBean");
            sKeys.put(10, "viewModel");
        }
    }

}
