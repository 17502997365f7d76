/*
 * Supplies the data binding lookups for a package that declares no binding layouts: the layout
 * table and the tag map are empty, and no dependent mappers are listed. Only the BR id table is
 * filled, which lets convertBrIdToString turn ids 0 to 10 back into property names.
 */
package com.hihonor.intelligent.feature.oobe;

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
    public static final SparseIntArray LAYOUT_IDS = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        return new ArrayList(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View view, int i) {
        // SparseIntArray.get returns 0 for a missing key, so while the table is empty every layout
        // id skips the branch and the method returns null.
        int i2 = LAYOUT_IDS.get(i);
        if (i2 > 0) {
            if (view.getTag() != null) {
                return null;
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent dataBindingComponent, View[] viewArr, int i) {
        // A null or empty array and an unknown layout both return null before any view is read, so
        // viewArr[0] is touched only when the array has an element.
        if (viewArr == null || viewArr.length == 0 || LAYOUT_IDS.get(i) <= 0 || viewArr[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public int getLayoutId(String str) {
        Integer layoutId;
        // A null tag and a tag absent from the map both give 0, the value that means no layout.
        if (str == null || (layoutId = OobeLayoutTagLookup.layoutIdByTag.get(str)) == null) {
            return 0;
        }
        return layoutId.intValue();
    }

    @Override
    public String convertBrIdToString(int i) {
        // Ids not in the table give null. For example, 5 gives position.
        return OobeBrIdLookup.brIdNames.get(i);
    }

    public static class OobeBrIdLookup {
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

    public static class OobeLayoutTagLookup {
        public static final HashMap<String, Integer> layoutIdByTag = new HashMap<>(0);
    }
}
