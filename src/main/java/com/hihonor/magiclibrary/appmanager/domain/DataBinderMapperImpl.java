/*
 * Answers data binding's lookups for this module by listing other mappers to consult and by
 * mapping layout names, layout ids and binding variable ids, but the tables as built here register
 * no layouts. getDataBinder returns null unless layoutTagRequirements holds a positive entry for
 * the id and the view has no tag, in which case it throws. getLayoutId returns 0 for every name in
 * the empty LayoutIdLookup table, and convertBrIdToString resolves only id 0.
 */
package com.hihonor.magiclibrary.appmanager.domain;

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
     * Keyed by layout id, where a positive value means the layout's root view must carry a tag. It
     * is created empty, so get returns the default 0 for every id and both tag checks below are
     * skipped.
     */
    public static final SparseIntArray layoutTagRequirements = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 7 matches the seven mappers added below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<DataBinderMapper>(7);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.magiclibrary.appmanager.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.magiclibrary.core.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.magiclibrary.tracker.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.magiclibrary.utils.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.magiclibrary.widget.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return arrayList;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view,
                                         int n) {
        int n2 = layoutTagRequirements.get(n);
        // Even when a tag is required and present, no binding is built here. The check only turns
        // an untagged view into an exception.
        if (n2 > 0) {
            if (view.getTag() != null) {
                return null;
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public int getLayoutId(String string2) {
        // Null and unknown names both give 0. The null check on the boxed lookup result keeps the
        // return statement from unboxing null.
        if (string2 == null) {
            return 0;
        }
        Integer n = LayoutIdLookup.layoutIds.get(string2);
        if (n == null) {
            return 0;
        }
        return n;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] arrview,
                                         int n) {
        int n2;
        // A null or empty array returns null before the table is read. Only the first view's tag
        // is checked.
        if (arrview == null || arrview.length == 0 || (n2 = layoutTagRequirements.get(n)) <= 0) {
            return null;
        }
        if (arrview[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public String convertBrIdToString(int n) {
        // SparseArray.get returns null for absent keys, so id 0 gives "_all" and any other id,
        // such as 3, gives null.
        return BindingVariableNames.bindingVariableNames.get(n);
    }

    public static class BindingVariableNames {
        public static final SparseArray<String> bindingVariableNames = new SparseArray(1);

        static {
            bindingVariableNames.put(0, "_all");
        }
    }

    public static class LayoutIdLookup {
        public static final HashMap<String, Integer> layoutIds = new HashMap(0);
    }
}
