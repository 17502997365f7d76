/*
 * Holds the about page's views for data binding. The implementation's constructor passes each view
 * in, and this constructor keeps each one in a public final field. The navigation bar placeholder
 * is the only view not passed in; it is found in the root by id. A view model and a click listener
 * are the two bindable variables. Their setters are left to the implementation, and the getters
 * read back whatever it has stored.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwcolumnlayout.widget.HwColumnRelativeLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of activity_about, the about page: the app's icon, version texts and mail, the open-
 * source, permission and privacy entries, the filing and copyright lines under the blur pattern.
 * AboutBinding is its implementation; its click listener is handed to the entries.
 */
public abstract class AboutLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout aboutLayoutRoot;

    @NonNull
    public final HwScrollView aboutScroll;

    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final HnBlurBasePattern hnAboutBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnAboutTopBlurPattern;

    @NonNull
    public final HwImageView ivAppIcon;

    @NonNull
    public final HwImageView ivJumpToClub;

    @NonNull
    public final RelativeLayout llAbout;

    @NonNull
    public final LinearLayout llAboutIcon;

    @NonNull
    public final HnListCardLayout imageOpensourceLayout;

    @NonNull
    public final HnListCardLayout rytpermissionLayout;

    @NonNull
    public final HwImageView openCodeImage;

    @NonNull
    public final RelativeLayout openCodeItem;

    @NonNull
    public final HwTextView openCodeTitleTv;

    @NonNull
    public final HwColumnRelativeLayout privacyContentList;

    @NonNull
    public final HnListCardLayout runtimePermissionLayout;

    @NonNull
    public final HwImageView privacyStatementImage;

    @NonNull
    public final RelativeLayout privacyStatementItem;

    @NonNull
    public final HwTextView privacyStatementTitle;

    @NonNull
    public final FrameLayout toolBarContainLayout;

    @NonNull
    public final HwTextView textVersionName;

    @NonNull
    public final HwTextView textVersionScreen;

    @NonNull
    public final HwTextView tvCopyright;

    @NonNull
    public final HwTextView tvFiling;

    @NonNull
    public final HwTextView vsersionLayout;

    @NonNull
    public final HwTextView tvMailTitle;

    @NonNull
    public final HwImageView userPermissionArrow;

    @NonNull
    public final HnListCardLayout versionUpdateList;

    @NonNull
    public final RelativeLayout userPermissionItem;

    @NonNull
    public final HwTextView userPermissionTitle;

    /** The strip under the content that stands for the navigation bar; hidden when there is none. */
    @NonNull
    public final View navigationBarPlaceholder;

    /**
     * Nothing in this class writes this field, so getViewModel returns null until the
     * implementation's setViewModel stores a value.
     */
    @Bindable
    protected AboutViewModel mViewModel;

    /**
     * This field, too, is written only by the implementation. getClickListener reads it back.
     */
    @Bindable
    protected View.OnClickListener mClickListener;

    /**
     * Each view is stored in the field of the same name, in parameter order. A subclass must pass
     * them in exactly this order: several neighbouring parameters share a type, such as the runs
     * of HwTextView, HwImageView and HnListCardLayout, so a swap would still compile but bind the
     * wrong view to a field.
     */
    protected AboutLayoutBinding(Object bindingComponent, View root, int localFieldCount,
            LinearLayout aboutLayoutRoot,
            HwScrollView aboutScroll,
            HnBlurBottomContainer blurBottomContainer,
            HnBlurBasePattern hnAboutBlurPattern,
            HnBlurTopContainer hnAboutTopBlurPattern,
            HwImageView ivAppIcon,
            HwImageView ivJumpToClub,
            RelativeLayout llAbout,
            LinearLayout llAboutIcon,
            HnListCardLayout imageOpensourceLayout,
            HnListCardLayout rytpermissionLayout,
            HwImageView openCodeImage,
            RelativeLayout openCodeItem,
            HwTextView openCodeTitleTv,
            HwColumnRelativeLayout privacyContentList,
            HnListCardLayout runtimePermissionLayout,
            HwImageView privacyStatementImage,
            RelativeLayout privacyStatementItem,
            HwTextView privacyStatementTitle,
            FrameLayout toolBarContainLayout,
            HwTextView textVersionName,
            HwTextView textVersionScreen,
            HwTextView tvCopyright,
            HwTextView tvFiling,
            HwTextView vsersionLayout,
            HwTextView tvMailTitle,
            HwImageView userPermissionArrow,
            HnListCardLayout versionUpdateList,
            RelativeLayout userPermissionItem,
            HwTextView userPermissionTitle) {
        // ViewDataBinding keeps the root view and the number of observable local fields that this
        // binding tracks.
        super(bindingComponent, root, localFieldCount);
        this.aboutLayoutRoot = aboutLayoutRoot;
        this.aboutScroll = aboutScroll;
        this.blurBottomContainer = blurBottomContainer;
        this.hnAboutBlurPattern = hnAboutBlurPattern;
        this.hnAboutTopBlurPattern = hnAboutTopBlurPattern;
        this.ivAppIcon = ivAppIcon;
        this.ivJumpToClub = ivJumpToClub;
        this.llAbout = llAbout;
        this.llAboutIcon = llAboutIcon;
        this.imageOpensourceLayout = imageOpensourceLayout;
        this.rytpermissionLayout = rytpermissionLayout;
        this.openCodeImage = openCodeImage;
        this.openCodeItem = openCodeItem;
        this.openCodeTitleTv = openCodeTitleTv;
        this.privacyContentList = privacyContentList;
        this.runtimePermissionLayout = runtimePermissionLayout;
        this.privacyStatementImage = privacyStatementImage;
        this.privacyStatementItem = privacyStatementItem;
        this.privacyStatementTitle = privacyStatementTitle;
        this.toolBarContainLayout = toolBarContainLayout;
        this.textVersionName = textVersionName;
        this.textVersionScreen = textVersionScreen;
        this.tvCopyright = tvCopyright;
        this.tvFiling = tvFiling;
        this.vsersionLayout = vsersionLayout;
        this.tvMailTitle = tvMailTitle;
        this.userPermissionArrow = userPermissionArrow;
        this.versionUpdateList = versionUpdateList;
        this.userPermissionItem = userPermissionItem;
        this.userPermissionTitle = userPermissionTitle;
        // This view is looked up by id anywhere under the inflated root rather than handed in. The
        // field holds whatever findViewById returns for R.id.navigation_bar_placeholder, which is
        // null for a layout without that id.
        this.navigationBarPlaceholder = root.findViewById(R.id.navigation_bar_placeholder);
    }

    /**
     * The implementation decides how the view model is stored and when the bound views refresh.
     * The annotation allows null.
     */
    public abstract void setViewModel(@Nullable AboutViewModel viewModel);

    /**
     * The implementation decides how the listener is stored; null is allowed.
     */
    public abstract void setClickListener(@Nullable View.OnClickListener clickListener);

    @Nullable
    public View.OnClickListener getClickListener() {
        // This is the listener last stored by the implementation's setter, or null if none has
        // been stored.
        return mClickListener;
    }

    @Nullable
    public AboutViewModel getViewModel() {
        // Returns null until the implementation's setViewModel has stored a view model.
        return mViewModel;
    }
}
