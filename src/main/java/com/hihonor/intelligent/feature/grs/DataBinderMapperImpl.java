/*
 * Answers data-binding lookups for this module, which has no layouts, no binding-variable tags and
 * no dependent mappers. Binding ids 0 to 2 are named "_all", "itemModel" and "viewModel"; every
 * other lookup yields null or 0.
 */
package com.hihonor.intelligent.feature.grs;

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
     * Empty, so get(i) returns 0 for any layout id until an entry is put.
     */
    public static final SparseIntArray brIdTags = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // This module declares no other mappers for the framework to consult.
        return new ArrayList<>(0);
    }

    public static final class BrIdNames {
        public static final SparseArray<String> namesById;

        static {
            SparseArray<String> sparseArray = new SparseArray<>(3);
            namesById = sparseArray;
            sparseArray.put(0, "_all");
            // Names exist only for ids 0, 1 and 2, so convertBrIdToString returns null for any
            // other id.
            namesById.put(1, "itemModel");
            namesById.put(2, "viewModel");
        }
    }

    public static final class LayoutIds {
        public static final HashMap<String, Integer> idsByName = new HashMap<>(0);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // With brIdTags empty this returns null. The exception is reached only for an id with a
        // positive entry and an untagged view.
        if (brIdTags.get(i) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null or unknown name gives 0, and with idsByName empty that covers every name.
        if (str == null || (num = LayoutIds.idsByName.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // A null or empty array returns null before index 0 is read, and otherwise the first view
        // gets the same check as the single-view overload.
        if (viewArr == null || viewArr.length == 0 || brIdTags.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final String convertBrIdToString(int i) {
        return BrIdNames.namesById.get(i);
    }
}
