/*
 * Data-binding mapper for this module: it names the binding variable ids, holds empty layout and
 * tag tables, and lists the mappers of the modules it depends on. The binding runtime asks it to
 * turn a variable id into a name, a layout tag into a layout id, or a view into a binding. With
 * both tables empty it never builds a binding of its own, so real bindings come from the mappers
 * returned by collectDependencies.
 */
package com.hihonor.intelligent.secondchannel;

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
         * Variable id to name table, filled once with ids 0 to 8 when the class loads;
         * SparseArray.get gives null for any other id, so convertBrIdToString(9) or
         * convertBrIdToString(-1) returns null.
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
         * Layout tag to layout id table; nothing is put into it here, so getLayoutId answers 0 for
         * every name while it stays empty.
         */
        public static final HashMap layoutIds = new HashMap(0);
    }

    /**
     * Layout ids whose root views must carry a tag; SparseIntArray.get returns 0 for a missing
     * key, so while this stays empty every lookup is 0 and neither getDataBinder overload throws.
     */
    public static final SparseIntArray tagRequiredIds = new SparseIntArray(0);

    @Override // androidx.databinding.DataBinderMapper
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 10 matches the ten mappers added below, and the list order is the order they
        // are handed back to the binding runtime.
        ArrayList arrayList = new ArrayList(10);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.android.support.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.appconfig.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.servicecore.network.DataBinderMapperImpl());
        return arrayList;
    }

    @Override // androidx.databinding.DataBinderMapper
    public String convertBrIdToString(int i) {
        return (String) BrIdNames.brNames.get(i);
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // No binding is ever built here: the result is null unless the layout needs a tag and the
        // view has none, which is the only case that throws.
        if (tagRequiredIds.get(i) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override // androidx.databinding.DataBinderMapper
    public int getLayoutId(String str) {
        // A null tag yields 0, the same answer as an unknown tag, so callers must treat 0 as no
        // layout.
        if (str == null) {
            return 0;
        }
        Integer num = (Integer) LayoutIdMap.layoutIds.get(str);
        return num != null ? num.intValue() : 0;
    }

    @Override // androidx.databinding.DataBinderMapper
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // The checks run left to right, so a null or empty array returns null before viewArr[0] is
        // read; only the first view's tag is checked.
        if (viewArr == null || viewArr.length == 0 || tagRequiredIds.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }
}
