/*
 * Answers data binding's runtime lookups for this module from static tables: BR variable ids to
 * names, layout tag names to layout ids, and layout ids to binding classes. Both getDataBinder
 * overloads consult INTERNAL_LAYOUT_ID_LOOKUP first and return null whenever it yields no positive
 * id.
 */
package com.hihonor.intelligent.feature.recommend;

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
     * Maps a layout id to an internal index; SparseIntArray.get returns 0 for a missing key, which
     * both binder methods treat as no match.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(0);

    public static class InnerBrLookup {
        /**
         * The index is the BR variable id, and 0 is the reserved "_all" entry; convertBrIdToString
         * reads ids with no entry back as null.
         */
        public static final SparseArray<String> sKeys = new SparseArray<>(12);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "calenderCardBean");
            sKeys.put(2, "calenderItemCardBean");
            sKeys.put(3, "folderViewModel");
            sKeys.put(4, "importantDayView3");
            sKeys.put(5, "itemModel");
            sKeys.put(6, "position");
            sKeys.put(7, "remindCardBean");
            sKeys.put(8, "scheduleInitView");
            sKeys.put(9, "taskCardBean");
            sKeys.put(10, "taskItemCardBean");
            sKeys.put(11, "viewModel");
        }
    }

    public static class InnerLayoutIdLookup {
        public static final HashMap<String, Integer> sKeys = new HashMap<>(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        int i2 = INTERNAL_LAYOUT_ID_LOOKUP.get(i);
        // A view that already carries a tag yields null here; a mapped layout whose view has no
        // tag throws instead.
        if (i2 <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        Integer num;
        // Null and unknown names both give 0, the value that means no layout.
        if (str == null || (num = InnerLayoutIdLookup.sKeys.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // A null or empty array returns null before any indexing; after that, only the first
        // view's tag is checked.
        if (viewArr == null || viewArr.length == 0) {
            return null;
        }
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList<>(0);
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        return InnerBrLookup.sKeys.get(i);
    }
}
