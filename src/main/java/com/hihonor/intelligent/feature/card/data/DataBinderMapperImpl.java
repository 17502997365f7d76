/*
 * Maps data-binding ids for this module and lists the thirteen mappers of modules it depends on.
 * emptyMap and LayoutIdLookup are created empty, so while they stay empty getDataBinder returns
 * null and getLayoutId returns 0 for every input, leaving layout binding to those dependency
 * mappers. BrIdNameTable holds nine ids numbered 0 to 8, and convertBrIdToString looks names up
 * there. The numbering here is this module's own: the same name can sit under another id in
 * another module's table, so ids resolve only against the table of the mapper that issued them.
 */
package com.hihonor.intelligent.feature.card.data;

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
         * Capacity 9 matches ids 0 to 8 put below; this table has no "folderViewModel", so
         * "importantDayView3" sits at 3 and every later name is one lower than in tables that
         * include it.
         */
        public static final SparseArray<String> brIdNames = new SparseArray<>(9);

        static {
            brIdNames.put(0, "_all");
            brIdNames.put(1, "calenderCardBean");
            brIdNames.put(2, "calenderItemCardBean");
            brIdNames.put(3, "importantDayView3");
            brIdNames.put(4, "position");
            brIdNames.put(5, "remindCardBean");
            brIdNames.put(6, "scheduleInitView");
            brIdNames.put(7, "taskCardBean");
            brIdNames.put(8, "taskItemCardBean");
        }
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // Capacity 13 matches the mappers added; the list includes the androidx base adapters
        // mapper along with mappers from the app's own modules, each built anew per call.
        ArrayList<DataBinderMapper> result = new ArrayList<>(13);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.appconfig.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.card.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.monitorlink.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.feature.card.domain.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.switches.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId) {
        // SparseIntArray.get gives 0 for a missing key; 0 fails the > 0 test, so no tag is
        // required and null comes back.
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
        // Null or empty arrays return null before views[0] is touched, since indexing them would
        // throw.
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
        // For example 4 returns "position" and 9, being past the last id, returns null.
        return BrIdNameTable.brIdNames.get(localId);
    }

    @Override
    public int getLayoutId(String tag) {
        if (tag == null) {
            return 0;
        }
        // Unlisted tags fall back to 0, matching the null-tag branch above.
        Integer tmpVal = LayoutIdLookup.layoutIds.get(tag);
        return tmpVal == null ? 0 : tmpVal.intValue();
    }
}
