/*
 * Answers data-binding lookups for this module, which registers no layouts and no binding-variable
 * tags of its own. Its own lookups therefore resolve to null or 0, and the binding framework
 * consults the five mappers returned by collectDependencies instead. Only binding id 0 has a name,
 * "_all".
 */
package com.hihonor.intelligent.contract.tracker;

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
     * Keyed by layout id. It is empty, so get(i) returns SparseIntArray's default of 0 for every
     * key until an entry is put.
     */
    public static final SparseIntArray brIdTags = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // The capacity of 5 matches the five mappers added below.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(5);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.contract.feature.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.contract.grs.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.contract.http.DataBinderMapperImpl());
        arrayList.add(new com.hihonor.intelligent.contract.token.DataBinderMapperImpl());
        return arrayList;
    }

    public static final class BrIdNames {
        public static final SparseArray<String> namesById;

        static {
            SparseArray<String> sparseArray = new SparseArray<>(1);
            namesById = sparseArray;
            sparseArray.put(0, "_all");
        }
    }

    public static final class LayoutIds {
        public static final HashMap<String, Integer> idsByName = new HashMap<>(0);
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // While brIdTags is empty, get(i) is 0 and this returns null. The exception is reached
        // only for a layout id with a positive entry and a view that has no tag.
        if (brIdTags.get(i) <= 0 || view.getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final int getLayoutId(String str) {
        Integer num;
        // A null name and an unknown name both give 0. With idsByName empty, every name gives 0.
        if (str == null || (num = LayoutIds.idsByName.get(str)) == null) {
            return 0;
        }
        return num.intValue();
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // Applies the single-view check to the first view. A null or empty array returns null
        // before index 0 is read.
        if (viewArr == null || viewArr.length == 0 || brIdTags.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public final String convertBrIdToString(int i) {
        // Only id 0 is stored, so SparseArray.get returns null for any other id.
        return BrIdNames.namesById.get(i);
    }
}
