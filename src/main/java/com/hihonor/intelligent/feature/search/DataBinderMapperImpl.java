/*
 * Resolves the search module's layouts to their generated binding classes. At class load,
 * searchLayoutIndexes maps each of the eight R.layout ids to a local case number from 1 to 8.
 * SearchLayoutIds maps tag strings back to those layout ids. The single-view getDataBinder goes
 * from layout id to case number, then checks the view's tag and creates the binding for that case.
 * The binding class for a case does not always share the layout's name: activity_search builds
 * SearchBarBinding and search_card_child_item builds SearchCardBinding. SearchBrIds names the
 * binding variable ids for convertBrIdToString.
 */
package com.hihonor.intelligent.feature.search;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_search.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.SearchBarBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentSearchDefaultBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.FragmentSearchResultBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.SearchFastChildItemBinding;
import com.hihonor.intelligent.feature.fastserviceapp.databinding.SearchIconChildItemBinding;
import unnamed.SearchCardBinding;
import unnamed.ItemSearchMoreBinding;
import unnamed.ActivitySearchMoreListBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public List<DataBinderMapper> collectDependencies() {
        // This mapper pulls in no other module mappers, so only the eight layouts listed below
        // resolve through it.
        return new ArrayList<>(0);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An unregistered layout id reads as 0 from the SparseIntArray and ends in null. For
        // example, R.layout.fragment_search_result gives 4, so the view's tag must be
        // "layout/fragment_search_result_0" and a FragmentSearchResultBinding is returned.
        int localizedLayoutId = searchLayoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            // A layout this mapper knows but an untagged view is treated as a hard error, while an
            // unknown layout only yields null.
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // Each case accepts exactly one tag string. Any other tag, even one that
                    // belongs to another layout in this module, throws IllegalArgumentException.
                    if ("layout/activity_search_0".equals(tag)) {
                        return new SearchBarBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
                }
                case  2: {
                    if ("layout/activity_search_more_list_0".equals(tag)) {
                        return new ActivitySearchMoreListBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_search_more_list is invalid. Received: " + tag);
                }
                case  3: {
                    if ("layout/fragment_search_default_0".equals(tag)) {
                        return new FragmentSearchDefaultBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_default is invalid. Received: " + tag);
                }
                case  4: {
                    if ("layout/fragment_search_result_0".equals(tag)) {
                        return new FragmentSearchResultBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_search_result is invalid. Received: " + tag);
                }
                case  5: {
                    if ("layout/item_search_more_0".equals(tag)) {
                        return new ItemSearchMoreBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_search_more is invalid. Received: " + tag);
                }
                case  6: {
                    if ("layout/search_card_child_item_0".equals(tag)) {
                        // The binding class built here is SearchCardBinding, not a class named
                        // after search_card_child_item, so a rename must keep this pairing.
                        return new SearchCardBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_card_child_item is invalid. Received: " + tag);
                }
                case  7: {
                    if ("layout/search_fast_child_item_0".equals(tag)) {
                        return new SearchFastChildItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_fast_child_item is invalid. Received: " + tag);
                }
                case  8: {
                    if ("layout/search_icon_child_item_0".equals(tag)) {
                        return new SearchIconChildItemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for search_icon_child_item is invalid. Received: " + tag);
                }
            }
        }
        // Reached only for layout ids outside searchLayoutIndexes, because every known case either
        // returns or throws.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // A null tag would make the HashMap lookup return null anyway. The early return gives 0,
        // the same result as an unknown tag.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = SearchLayoutIds.tagToLayoutId.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A null or empty array yields null before views[0] is read, which avoids an index error.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = searchLayoutIndexes.get(layoutId);
        if(localizedLayoutId > 0) {
            // Only the first view's tag is checked. The method returns null for every layout, so
            // none of these layouts is bound from several root views.
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Unknown ids return null from SparseArray.get rather than throwing.
        String tmpVal = SearchBrIds.brNames.get(localId);
        return tmpVal;
    }

    /**
     * The initial capacity of 8 matches the eight layouts put below. The case numbers must stay
     * equal to the switch labels in getDataBinder.
     */
    public static final SparseIntArray searchLayoutIndexes = new SparseIntArray(8);

    static {
        searchLayoutIndexes.put(R.layout.activity_search, 1);
        searchLayoutIndexes.put(R.layout.activity_search_more_list, 2);
        searchLayoutIndexes.put(R.layout.fragment_search_default, 3);
        searchLayoutIndexes.put(R.layout.fragment_search_result, 4);
        searchLayoutIndexes.put(R.layout.item_search_more, 5);
        searchLayoutIndexes.put(R.layout.search_card_child_item, 6);
        searchLayoutIndexes.put(R.layout.search_fast_child_item, 7);
        searchLayoutIndexes.put(R.layout.search_icon_child_item, 8);
    }

    /**
     * The tag keys here must be spelled exactly like the strings compared in getDataBinder, or
     * getLayoutId and getDataBinder will disagree about which layout a view holds.
     */
    public static class SearchLayoutIds {
        public static final HashMap<String, Integer> tagToLayoutId;

        static {
            tagToLayoutId = new HashMap<String, Integer>(8);
            tagToLayoutId.put("layout/activity_search_0", R.layout.activity_search);
            tagToLayoutId.put("layout/activity_search_more_list_0", R.layout.activity_search_more_list);
            tagToLayoutId.put("layout/fragment_search_default_0", R.layout.fragment_search_default);
            tagToLayoutId.put("layout/fragment_search_result_0", R.layout.fragment_search_result);
            tagToLayoutId.put("layout/item_search_more_0", R.layout.item_search_more);
            tagToLayoutId.put("layout/search_card_child_item_0", R.layout.search_card_child_item);
            tagToLayoutId.put("layout/search_fast_child_item_0", R.layout.search_fast_child_item);
            tagToLayoutId.put("layout/search_icon_child_item_0", R.layout.search_icon_child_item);
        }
    }

    /**
     * brNames holds 0 to 2 and two larger ids, 6684672 and 6684673, which are looked up by exact
     * key.
     */
    public static class SearchBrIds {
        public static final SparseArray<String> brNames;

        static {
            final SparseArray<String> tmpVal = new SparseArray<>(5);
            tmpVal.put(0, "_all");
            tmpVal.put(1, "itemModel");
            tmpVal.put(6684672, "searchDefaultViewModel");
            tmpVal.put(6684673, "searchResultViewModel");
            tmpVal.put(2, "viewModel");
            brNames = tmpVal;
        }
    }
}
