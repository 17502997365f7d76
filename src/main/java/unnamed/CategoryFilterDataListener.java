package unnamed;

import com.hihonor.shortplay.data.CategoryFilter;

import java.util.List;

/**
 * Told by the short-play channel's filter panel: the filter options chosen, and that the panel is
 * to close.
 */
public interface CategoryFilterDataListener {
    void onCacheCategoryFilterData(List<CategoryFilter.Option> cacheCategoryFilterList);

    void onRemoveFilterView();
}
