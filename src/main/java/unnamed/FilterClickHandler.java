package unnamed;

import com.hihonor.shortplay.adapter.ShortPlayFilterAdapter;
import com.hihonor.shortplay.view.ShortPlayFilterView;

/**
 * The filter panel's option clicks: the adapter changes the panel's selection through it.
 */
public class FilterClickHandler implements ShortPlayFilterAdapter.FilterClickListener {
    public final ShortPlayFilterView filterView;

    public FilterClickHandler(ShortPlayFilterView filterView) {
        this.filterView = filterView;
    }
}
