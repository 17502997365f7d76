/*
 * Maps this module's data-binding variable ids to their names but declares no layouts of its own.
 * convertBrIdToString is answered from the BR table. The two layout tables are empty, so layout
 * lookups find nothing, and no dependent mappers are collected.
 */
package com.hihonor.intelligent.feature.monitorlink;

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
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    public static class InnerBrLookup {
        /**
         * Keys 0 through 10 hold the names, so convertBrIdToString(3) yields folderViewModel and
         * any id outside that range yields null.
         */
        public static final SparseArray<String> sKeys = new SparseArray<>(11);

        static {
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

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(0);
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        String str = InnerBrLookup.sKeys.get(i);
        return str;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // SparseIntArray.get gives 0 for a missing key, so while the table is empty every id fails
        // the positive check and null comes back. A registered layout whose root view has no tag
        // would throw instead.
        int i2 = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        if (i2 <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        if (str == null) {
            return 0;
        }
        Integer num = InnerLayoutIdLookup.sKeys.get(str);
        // An unknown name gets the same 0 that a null name gets.
        int intValue = num != null ? num.intValue() : 0;
        return intValue;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // Follows the same rule as the single-view overload, checked on the first view; a null or
        // empty array returns null before the array is indexed.
        if (viewArr == null || viewArr.length == 0 || INTERNAL_LAYOUT_ID_LOOKUP.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
