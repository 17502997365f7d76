/*
 * Holds the views of the magic library settings page for data binding, plus one bindable view
 * model. The constructor stores the eleven views it is handed; two of them go under two field
 * names each. It then finds the folder divider and the navigation bar space by id in the root.
 * setViewModel and getViewModel are aliases of the settings view model's setter and getter, so
 * both pairs of names reach the same mSettingsViewModel.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.ViewModel;

import com.hihonor.magiclibrary.sdk.R;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of the magic library settings page (magic_library_setting.xml). MagicLibrarySettingsBinding
 * hands in the views in its super call; SettingActivity reads them under the names below.
 */
public abstract class AbstractMagicLibrarySettingsBinding extends ViewDataBinding {
    @NonNull
    public final ViewStubProxy folderLayoutStub;

    @NonNull
    public final HnBlurBottomContainer magicLibraryBlurBottomContainer;

    /** The card that holds the folder layout stub. */
    @NonNull
    public final HnListCardLayout magicLibraryFolderLayout;

    @NonNull
    public final HnListCardLayout folderStubContainer;

    @NonNull
    public final LinearLayout magicLibraryLlGeneral;

    @NonNull
    public final LinearLayout magicLibraryLlSettingContent;

    @NonNull
    public final LinearLayout settingLayout;

    @NonNull
    public final HnBlurBasePattern magicLibrarySettingBlurPattern;

    /** The root of the page. */
    @NonNull
    public final LinearLayout generalLayout;

    @NonNull
    public final HwScrollView magicLibrarySettingScroll;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final HnBlurTopContainer magicLibrarySettingTopBlurPattern;

    @NonNull
    public final HwTextView tvInformationTitle;

    @NonNull
    public final View folderDivider;

    @NonNull
    public final View navigationBarSpace;

    /** The page's SettingViewModel (held as ViewModel while SettingViewModel is out of the build). */
    @Bindable
    protected ViewModel mSettingsViewModel;

    /**
     * The subclass must pass the views in this parameter order. Several neighbouring parameters
     * share a type, such as the LinearLayouts, so a swap would compile but bind the wrong view.
     */
    protected AbstractMagicLibrarySettingsBinding(Object bindingComponent, View root, int localFieldCount,
            ViewStubProxy folderLayoutStub, HnBlurBottomContainer blurBottomContainer,
            HnListCardLayout folderLayout, LinearLayout llGeneral, LinearLayout llSettingContent,
            HnBlurBasePattern settingBlurPattern, LinearLayout generalLayout, HwScrollView settingScroll,
            FrameLayout toolBarContainer, HnBlurTopContainer topBlurPattern, HwTextView informationTitle) {
        super(bindingComponent, root, localFieldCount);
        this.folderLayoutStub = folderLayoutStub;
        this.magicLibraryBlurBottomContainer = blurBottomContainer;
        this.magicLibraryFolderLayout = folderLayout;
        // The same folderLayout object is stored here and in magicLibraryFolderLayout, so the two
        // fields are one card and a change made through either shows in the other.
        this.folderStubContainer = folderLayout;
        this.magicLibraryLlGeneral = llGeneral;
        this.magicLibraryLlSettingContent = llSettingContent;
        // This is the same LinearLayout as magicLibraryLlSettingContent, kept under a second name.
        this.settingLayout = llSettingContent;
        this.magicLibrarySettingBlurPattern = settingBlurPattern;
        this.generalLayout = generalLayout;
        this.magicLibrarySettingScroll = settingScroll;
        this.toolbarContainer = toolBarContainer;
        this.magicLibrarySettingTopBlurPattern = topBlurPattern;
        this.tvInformationTitle = informationTitle;
        // This view and the next are found by id under the root rather than passed in. Each field
        // holds null when the layout lacks that id.
        this.folderDivider = root.findViewById(R.id.folder_divider);
        this.navigationBarSpace = root.findViewById(R.id.navigation_bar_space);
    }

    /**
     * The subclass implements this setter, and setViewModel also routes through it.
     */
    public abstract void setSettingsViewModel(@Nullable ViewModel settingsViewModel);

    @Nullable
    public ViewModel getSettingsViewModel() {
        return mSettingsViewModel;
    }

    /** SettingActivity's name for the same variable. */
    public void setViewModel(@Nullable ViewModel viewModel) {
        // The call goes through the abstract setter rather than writing mSettingsViewModel
        // directly, so the implementation's handling of the value applies to both names.
        setSettingsViewModel(viewModel);
    }

    @Nullable
    public ViewModel getViewModel() {
        // Reads the same field as getSettingsViewModel, which is null until a setter has stored a
        // view model.
        return mSettingsViewModel;
    }
}
