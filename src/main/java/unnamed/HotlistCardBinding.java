/*
 * Declares an abstract data-binding base for a card layout and exposes its views as final non-null
 * fields: a frame container, a custom constraint layout, a content LinearLayout, an included
 * header binding and a recycler view. A concrete subclass resolves the views and passes all of
 * them through the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.feature.hotlistcard.presentation.ui.view.CustomViewConstrainLayout;
import com.hihonor.uikit.phone.hwrecyclerview.widget.HwRecyclerView;

public abstract class HotlistCardBinding extends ViewDataBinding {

    @NonNull
    public final FrameLayout hotlistContainer;

    @NonNull
    public final CustomViewConstrainLayout cardContainer;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final HotListCardContentBinding headerView;

    @NonNull
    public final HwRecyclerView recyclerView;

    /**
     * Stores each view as given, with no lookup or check; localFieldCount goes unchanged to
     * ViewDataBinding.
     */
    public HotlistCardBinding(Object obj, View view, int localFieldCount,
            FrameLayout frameLayout, CustomViewConstrainLayout customViewConstrainLayout,
            LinearLayout linearLayout, HotListCardContentBinding hotListCardContentBinding,
            HwRecyclerView hwRecyclerView) {
        super(obj, view, localFieldCount);
        this.hotlistContainer = frameLayout;
        this.cardContainer = customViewConstrainLayout;
        this.contentLayout = linearLayout;
        this.headerView = hotListCardContentBinding;
        this.recyclerView = hwRecyclerView;
    }
}
