/*
 * Answers data-binding lookups for a module that declares no bound layouts of its own. It lists
 * twelve other mappers through collectDependencies and keeps an empty layout-type table, so both
 * getDataBinder overloads return null after at most a tag check. It answers BR id-to-name queries
 * from a fixed table, and getLayoutId reads a lookup map that is created empty.
 */
package com.hihonor.intelligent.feature.agcard.domain;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * dataBinder 委托类
 *
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps layout ids to local type numbers. Nothing in this class adds entries, so get returns
     * SparseIntArray's default of 0 and the tag check is skipped unless entries are added from
     * outside.
     */
    public static final SparseIntArray viewTypes = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        // The capacity of 12 matches the twelve mappers added below, and each of them resolves its
        // own module's layouts and BR ids.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(12);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.hihonor.android.support.DataBinderMapperImpl());
        result.add(new com.hihonor.contentcard.myschedule.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.base.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.card.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.contract.monitorlink.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.core.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.libappmarketinstall.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.switches.DataBinderMapperImpl());
        result.add(new com.hihonor.intelligent.utils.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.iconview.DataBinderMapperImpl());
        result.add(new com.hihonor.servicecore.mock.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // An id with no entry gives 0, so the method skips the tag check and returns null.
        int localizedLayoutId = viewTypes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag returns 0, the same result an unknown tag gets from the lookup below.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read, since reading it would
        // throw.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = viewTypes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get returns null for ids not in the table: 2 gives calenderItemCardBean and
        // 9 gives null.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    public static class InnerBrLookup {
        /**
         * Ids 0 to 8 are named in alphabetical order. The same name can carry a different id in
         * another mapper: position is 4 here but 5 in the presentation mapper.
         */
        public static final SparseArray<String> sKeys = new SparseArray<String>(9);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "calenderCardBean");
            sKeys.put(2, "calenderItemCardBean");
            sKeys.put(3, "importantDayView3");
            sKeys.put(4, "position");
            sKeys.put(5, "remindCardBean");
            sKeys.put(6, "scheduleInitView");
            sKeys.put(7, "taskCardBean");
            sKeys.put(8, "taskItemCardBean");
        }
    }

    public static class InnerLayoutIdLookup {
        /**
         * Created with capacity 0 and filled nowhere in this class, so getLayoutId returns 0 for
         * every tag unless entries are put in from outside.
         */
        public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(0);
    }
}
