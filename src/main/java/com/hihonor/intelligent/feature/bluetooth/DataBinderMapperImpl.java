/*
 * Maps data-binding ids for this module and points the framework to four other modules' mappers.
 * Layout lookups go through emptyMap and LayoutIdLookup, both created empty, so while they stay
 * empty getDataBinder returns null and getLayoutId returns 0. BrIdNameTable combines the small ids
 * 0 to 10 with three large ids, and convertBrIdToString resolves either kind through the same
 * table. Since this mapper resolves no layouts itself, binding a layout rests on the mappers that
 * collectDependencies returns.
 */
package com.hihonor.intelligent.feature.bluetooth;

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
    public static final SparseIntArray emptyMap = new SparseIntArray(0);

    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutIds = new HashMap<>(0);
    }

    public static class BrIdNameTable {
        /**
         * Capacity 14 matches the fourteen entries below; SparseArray keeps its keys sorted, so
         * the large ids placed among the small ones still resolve by plain key lookup.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<>(14);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "calenderCardBean");
            brIdNames.put(2, "calenderItemCardBean");
            brIdNames.put(3, "folderViewModel");
            brIdNames.put(4, "importantDayView3");
            brIdNames.put(8126464, "isFirstPos");
            brIdNames.put(5, "position");
            brIdNames.put(6, "remindCardBean");
            brIdNames.put(7, "scheduleInitView");
            brIdNames.put(8, "taskCardBean");
            brIdNames.put(9, "taskItemCardBean");
            // The large ids are separate keys from 0 to 10, so 8126465 gives "viewData" while 10
            // gives "viewModel".
            brIdNames.put(8126465, "viewData");
            brIdNames.put(10, "viewModel");
            // "viewmodel" and "viewModel" differ in case, so they sit under distinct ids, 8126466
            // and 10, and one does not replace the other.
            brIdNames.put(8126466, "viewmodel");
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 4 fits the four mappers added; each is a fresh instance on every call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(4);
        result.add(new com.hihonor.batterycard.DataBinderMapperImpl());
        result.add(new com.hihonor.batterycore.grs.DataBinderMapperImpl());
        result.add(new com.hihonor.batterycore.services.DataBinderMapperImpl());
        result.add(new com.hihonor.magichomecore.utils.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // A layout id missing from emptyMap reads as 0, so the tag check is skipped and the method
        // ends in null.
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
        // Checked first so views[0] below is never read from a null or empty array.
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
        // Unknown ids return null; for example 8126467 has no entry here.
        return BrIdNameTable.brIdNames.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Any tag not in the map, as well as a null tag, resolves to 0.
        Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }
}
