package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.hihonor.magiclibrary.mainpage.presentation.ui.ScrollTopSearchView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding of the magic library's search bar (layout magic_library_search_bar_view_layout), which
 * SearchBarBinding3 fills: the touch cover, the back button and its layout, the search view and
 * the settings button and its layout.
 */
public abstract class SearchBarBindingBase extends ViewDataBinding {
    @NonNull
    public final View nullView;
    @NonNull
    public final HwImageView searchIcon;
    @NonNull
    public final ConstraintLayout backLayout;
    @NonNull
    public final ScrollTopSearchView searchView;
    @NonNull
    public final HwImageView settingIcon;
    @NonNull
    public final FrameLayout settingLayout;

    protected SearchBarBindingBase(Object bindingComponent, View root, int localFieldCount, View nullView,
            HwImageView searchIcon, ConstraintLayout backLayout, ScrollTopSearchView searchView,
            HwImageView settingIcon, FrameLayout settingLayout) {
        super(bindingComponent, root, localFieldCount);
        this.nullView = nullView;
        this.searchIcon = searchIcon;
        this.backLayout = backLayout;
        this.searchView = searchView;
        this.settingIcon = settingIcon;
        this.settingLayout = settingLayout;
    }
}
