/*
 * Data-binding mapper for the switches module. It maps binding variable ids to names and keeps
 * empty layout and tag tables, so it resolves no layouts itself. It hands the binding runtime
 * seven dependency mappers from other modules to answer those lookups instead.
 */
package com.hihonor.intelligent.switches;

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

    public static class BrIdNames {
        /**
         * Ids 0 to 8 are filled in when the class loads; convertBrIdToString gives null for an id
         * outside that range, because SparseArray.get returns null for a missing key.
         */
        public static final SparseArray brNames = new SparseArray(9);

        static {
            brNames.put(0, "_all");
            brNames.put(1, "calenderCardBean");
            brNames.put(2, "calenderItemCardBean");
            brNames.put(3, "importantDayView3");
            brNames.put(4, "position");
            brNames.put(5, "remindCardBean");
            brNames.put(6, "scheduleInitView");
            brNames.put(7, "taskCardBean");
            brNames.put(8, "taskItemCardBean");
        }
    }

    public static class LayoutIdMap {
        /**
         * Empty here, so every layout tag resolves to 0 for as long as nothing adds to it.
         */
        public static final HashMap layoutIds = new HashMap(0);
    }

    /**
     * A missing key reads as 0, so with no entries the tag check in both getDataBinder methods
     * never fails.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 7 equals the number of mappers added; each is a fresh instance on every call.
        ArrayList arrayList = new ArrayList(7);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.android.support.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        return (String) BrIdNames.brNames.get(i);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // Returns null in every case but one: the layout requires a tag and the view lacks one,
        // which raises an exception instead of returning.
        if (tagRequiredIds.get(i) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        // Null and unknown tags both give 0, meaning no layout.
        if (str == null) {
            return 0;
        }
        Integer num = (Integer) LayoutIdMap.layoutIds.get(str);
        return num != null ? num.intValue() : 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // The null and length checks come first so viewArr[0] is never read from an empty or
        // missing array; only that first view's tag is tested.
        if (viewArr == null || viewArr.length == 0 || tagRequiredIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
