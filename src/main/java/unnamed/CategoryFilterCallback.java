package unnamed;

import com.hihonor.shortplay.data.CategoryFilter;
import com.hihonor.shortplay.view.ShortPlayFilterView;

import java.util.List;

/**
 * The short-play channel's filter options as the server lists them, shown on the filter panel
 * (its no-data tip when there are none).
 */
public class CategoryFilterCallback {
    private final ShortPlayFilterView filterView;

    public CategoryFilterCallback(ShortPlayFilterView filterView) {
        this.filterView = filterView;
    }

    public void onResult(List<CategoryFilter.Option> filters) {
        filterView.showFilterData(filters);
    }
}
