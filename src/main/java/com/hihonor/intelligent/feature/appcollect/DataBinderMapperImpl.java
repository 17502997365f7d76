/*
 * Maps data-binding ids for this module on behalf of the androidx data binding framework. Layout
 * lookups go through emptyMap and LayoutIdLookup, both created empty, so while they stay empty
 * getDataBinder yields null and getLayoutId yields 0 for every input. convertBrIdToString reads
 * BrIdNameTable, which is filled once in its static initializer. collectDependencies reports no
 * other mappers, so a lookup made through this mapper goes nowhere else.
 */
package com.hihonor.intelligent.feature.appcollect;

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
     * Created with no entries, so while it stays empty get returns its default 0 and both tag
     * checks below are skipped.
     */
    public static final SparseIntArray emptyMap = new SparseIntArray(0);

    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    public static class BrIdNameTable {
        /**
         * Capacity 11 matches the eleven ids 0 to 10 put below.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<>(11);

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
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // SparseIntArray.get returns 0 for a missing key and 0 fails the > 0 test, so an unknown
        // id such as 5 falls straight through to null.
        int localizedLayoutId = emptyMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must "
                        + "have a tag");
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
            int layoutId) {
        // Null or empty input returns early, before views[0] is read, which would otherwise throw.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = emptyMap.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must "
                        + "have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // A listed id returns its name, for example 3 gives "folderViewModel"; any other id, such
        // as 11, gives null.
        return BrIdNameTable.brIdNames.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // A tag with no entry maps to 0, the same as a null tag above.
        Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }
}
