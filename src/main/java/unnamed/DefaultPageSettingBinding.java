/*
 * Data-binding base for the default-page setting layout: it keeps a final reference to each bound
 * view plus the bindable view model. The constructor receives every view already found, so the
 * view fields are filled once and never change for the binding's life. Only the view model changes
 * after construction, and storing it is left to the subclass through setViewModel. getViewModel
 * reads whatever that subclass last stored.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.hwradiobutton.widget.HwRadioButton;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of activity_default_page_setting (the default entry page setting: the service and
 * "mine" choices under the blur pattern). DefaultSettingBinding is its implementation.
 */
public abstract class DefaultPageSettingBinding extends ViewDataBinding {
    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final HwImageView defaultPageImage;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Same type as defaultSettingServiceItem, so only the constructor's argument order keeps the
     * two choice rows from being swapped.
     */
    @NonNull
    public final HnListCardLayout defaultSettingMineItem;

    @NonNull
    public final HwTextView defaultSettingMineTitle;

    @NonNull
    public final HwScrollView defaultSettingScroll;

    @NonNull
    public final HnListCardLayout defaultSettingServiceItem;

    @NonNull
    public final RelativeLayout defaultSettingServiceLayout;

    @NonNull
    public final HwTextView defaultSettingServiceTitle;

    @NonNull
    public final TextView defaultPageTitle;

    @NonNull
    public final FrameLayout toolbarContainer;

    @NonNull
    public final HnBlurBasePattern hnDefaultSettingBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnDefaultSettingTopBlurPattern;

    /**
     * One of two LinearLayout fields, with rootLayout; a mix-up between them would compile without
     * complaint.
     */
    @NonNull
    public final LinearLayout settingContent;

    /**
     * mineCheck and serviceCheck share the type HwRadioButton. As with the two choice rows, only
     * the constructor's argument positions tell them apart.
     */
    @NonNull
    public final HwRadioButton mineCheck;

    @NonNull
    public final HwRadioButton serviceCheck;

    @NonNull
    public final View navigationBarSpace;

    /**
     * Bindable so the layout's expressions can read it. The constructor never sets it, so it stays
     * null until the subclass stores a model, and getViewModel returns null until then.
     */
    @Bindable
    protected DefaultPageSettingViewModel viewModel;

    /**
     * bindingComponent, root and localFieldCount go unchanged to ViewDataBinding, and each view
     * argument is stored in the field of its name. Arguments of the same type, such as the two
     * HnListCardLayout or two LinearLayout views, must come in this exact order, or the fields
     * would silently point at the wrong views.
     */
    protected DefaultPageSettingBinding(Object bindingComponent, View root, int localFieldCount,
            HnBlurBottomContainer blurBottomContainer, HwImageView defaultPageImage, LinearLayout rootLayout,
            HnListCardLayout defaultSettingMineItem, HwTextView defaultSettingMineTitle,
            HwScrollView defaultSettingScroll, HnListCardLayout defaultSettingServiceItem,
            RelativeLayout defaultSettingServiceLayout, HwTextView defaultSettingServiceTitle,
            TextView defaultPageTitle, FrameLayout toolbarContainer, HnBlurBasePattern hnDefaultSettingBlurPattern,
            HnBlurTopContainer hnDefaultSettingTopBlurPattern, LinearLayout settingContent, HwRadioButton mineCheck,
            HwRadioButton serviceCheck, View navigationBarSpace) {
        super(bindingComponent, root, localFieldCount);
        this.blurBottomContainer = blurBottomContainer;
        this.defaultPageImage = defaultPageImage;
        this.rootLayout = rootLayout;
        this.defaultSettingMineItem = defaultSettingMineItem;
        this.defaultSettingMineTitle = defaultSettingMineTitle;
        this.defaultSettingScroll = defaultSettingScroll;
        this.defaultSettingServiceItem = defaultSettingServiceItem;
        this.defaultSettingServiceLayout = defaultSettingServiceLayout;
        this.defaultSettingServiceTitle = defaultSettingServiceTitle;
        this.defaultPageTitle = defaultPageTitle;
        this.toolbarContainer = toolbarContainer;
        this.hnDefaultSettingBlurPattern = hnDefaultSettingBlurPattern;
        this.hnDefaultSettingTopBlurPattern = hnDefaultSettingTopBlurPattern;
        this.settingContent = settingContent;
        this.mineCheck = mineCheck;
        this.serviceCheck = serviceCheck;
        this.navigationBarSpace = navigationBarSpace;
    }

    /**
     * Abstract: the subclass decides how the model is stored into viewModel. Null is accepted,
     * which clears the model.
     */
    public abstract void setViewModel(@Nullable DefaultPageSettingViewModel viewModel);

    @Nullable
    public DefaultPageSettingViewModel getViewModel() {
        return viewModel;
    }
}
