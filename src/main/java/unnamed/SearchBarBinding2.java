/*
 * Data-binding holder for a search bar layout: a SearchBarView with left, center and right
 * FrameLayout containers plus a ConstraintLayout.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.mainpage.presentation.ui.SearchBarView;

public abstract class SearchBarBinding2 extends ViewDataBinding {
    @NonNull
    public final FrameLayout centerContainer;
    @NonNull
    public final FrameLayout rightContainer;
    @NonNull
    public final SearchBarView searchBar;
    @NonNull
    public final FrameLayout leftContainer;
    @NonNull
    public final ConstraintLayout contentLayout;

    /**
     * The three FrameLayout parameters go to the left, center and right containers in that order,
     * with the ConstraintLayout between the first two; swapping two of them still compiles but
     * binds the wrong view.
     */
    public SearchBarBinding2(Object obj, View view, int i, FrameLayout frameLayout, ConstraintLayout constraintLayout, FrameLayout frameLayout2, SearchBarView searchBarView, FrameLayout frameLayout3) {
        super(obj, view, i);
        this.leftContainer = frameLayout;
        this.contentLayout = constraintLayout;
        this.centerContainer = frameLayout2;
        this.searchBar = searchBarView;
        this.rightContainer = frameLayout3;
    }
}
