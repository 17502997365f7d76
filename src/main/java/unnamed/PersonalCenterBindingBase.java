/*
 * Holds every view of the personal center layout in a public final field, so the page reaches each
 * view directly, and leaves all binding of data to an implementation class. The implementation
 * finds the views and passes them to the constructor in the order the fields are declared. The
 * constructor stores each one, then looks up three more views by id in the root. The view model
 * sits in a protected field that only the implementation's setViewModel can change here, and
 * getViewModel reads it back.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.feature_person.R;
import com.hihonor.uikit.hwprogressbar.widget.HwProgressBar;
import com.hihonor.uikit.hwscrollview.widget.HwScrollView;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBasePattern;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurBottomContainer;
import com.hihonor.uikit.phone.hnblurbasepattern.widget.HnBlurTopContainer;
import com.hihonor.uikit.phone.hnlistcardlayout.widget.HnListCardLayout;
import com.hihonor.uikit.phone.hwbutton.widget.HwButton;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of activity_personal_center, the personal center: the account head and nickname, the entries
 * to YOYO advice, the news service, the cards, the information flow, the mine page, the account detail,
 * the settings and the helper, under the blur pattern. PersonalCenterBinding is its implementation.
 */
public abstract class PersonalCenterBindingBase extends ViewDataBinding {
    /**
     * Each field from here is final and assigned once by the constructor from the matching
     * argument, so adding a view means adding a field, a constructor parameter and an assignment
     * together.
     */
    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    @NonNull
    public final HwButton btnLogin;

    @NonNull
    public final HnListCardLayout cardsItem;

    @NonNull
    public final HwImageView cardsItemMoreImage;

    @NonNull
    public final HwTextView cardsItemTitle;

    @NonNull
    public final View emptyView;

    @NonNull
    public final HwTextView helperTitleView;

    /**
     * The helper entry has two views of different types, a RelativeLayout and a list card, and the
     * constructor takes them as neighbouring arguments.
     */
    @NonNull
    public final RelativeLayout helperItem;

    @NonNull
    public final HnListCardLayout helperItemHnListCardLayout;

    @NonNull
    public final HwImageView updateMoreImage;

    @NonNull
    public final HwProgressBar updateProgressBar;

    @NonNull
    public final HwTextView tipTitleView;

    @NonNull
    public final HnBlurBasePattern hnBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnBlurTop;

    @NonNull
    public final HnListCardLayout infoFlow;

    @NonNull
    public final HwImageView infoFlowMoreImage;

    @NonNull
    public final HwTextView infoFlowTitle;

    /**
     * linRootView and llContent are both LinearLayouts and sit next to each other in the
     * constructor, so passing them in swapped order still compiles but puts each view in the
     * other's field.
     */
    @NonNull
    public final LinearLayout linRootView;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final HnListCardLayout mineItem;

    @NonNull
    public final HwImageView mineItemMoreImage;

    @NonNull
    public final HwTextView mineTitleView;

    @NonNull
    public final HnListCardLayout personalDetailItem;

    @NonNull
    public final HwImageView personalDetailMoreImage;

    @NonNull
    public final HwTextView personalDetailTitleView;

    @NonNull
    public final HwImageView personalHead;

    @NonNull
    public final RelativeLayout personalInfoLl;

    @NonNull
    public final HwTextView userNickNameView;

    @NonNull
    public final HwScrollView scrollView;

    @NonNull
    public final HnListCardLayout serviceItem;

    @NonNull
    public final RelativeLayout settingsItem;

    @NonNull
    public final HnListCardLayout settingsItemRoot;

    @NonNull
    public final HwImageView settingsMoreImage;

    @NonNull
    public final HwTextView settingsTitleView;

    @NonNull
    public final FrameLayout toolBarContainLayout;

    @NonNull
    public final HwTextView tvSubTitle;

    @NonNull
    public final HnListCardLayout yoyoAdviseItem;

    @NonNull
    public final HwTextView yoyoTitleView;

    /** The news service entry's title, the one view that the implementation binds without a slot. */
    @NonNull
    public final HwTextView serviceTitleView;

    /** The line under the account row. */
    @NonNull
    public final View accountDivider;

    /** The strip that stands for the navigation bar when the device shows none. */
    @NonNull
    public final View viewCustomNavigationBarBg;

    /**
     * Nullable and protected: the constructor never assigns it, so it stays null until the
     * implementation stores a model.
     */
    @Nullable
    protected PersonalViewModel viewModel;

    /**
     * Many neighbouring parameters share a type, such as the HwTextView titles and the
     * HnListCardLayout cards, so the compiler cannot catch a call that passes them in the wrong
     * order. Each view must go to its own field.
     */
    protected PersonalCenterBindingBase(Object bindingComponent, View root, int localFieldCount,
            HnBlurBottomContainer blurBottomContainer,
            HwButton btnLogin,
            HnListCardLayout cardsItem,
            HwImageView cardsItemMoreImage,
            HwTextView cardsItemTitle,
            View emptyView,
            HwTextView helperTitleView,
            RelativeLayout helperItem,
            HnListCardLayout helperItemHnListCardLayout,
            HwImageView updateMoreImage,
            HwProgressBar updateProgressBar,
            HwTextView tipTitleView,
            HnBlurBasePattern hnBlurPattern,
            HnBlurTopContainer hnBlurTop,
            HnListCardLayout infoFlow,
            HwImageView infoFlowMoreImage,
            HwTextView infoFlowTitle,
            LinearLayout linRootView,
            LinearLayout llContent,
            HnListCardLayout mineItem,
            HwImageView mineItemMoreImage,
            HwTextView mineTitleView,
            HnListCardLayout personalDetailItem,
            HwImageView personalDetailMoreImage,
            HwTextView personalDetailTitleView,
            HwImageView personalHead,
            RelativeLayout personalInfoLl,
            HwTextView userNickNameView,
            HwScrollView scrollView,
            HnListCardLayout serviceItem,
            RelativeLayout settingsItem,
            HnListCardLayout settingsItemRoot,
            HwImageView settingsMoreImage,
            HwTextView settingsTitleView,
            FrameLayout toolBarContainLayout,
            HwTextView tvSubTitle,
            HnListCardLayout yoyoAdviseItem,
            HwTextView yoyoTitleView) {
        // The base ViewDataBinding gets the root and the number of observable slots the
        // implementation tracks, and it must be built before any field is set.
        super(bindingComponent, root, localFieldCount);
        // Plain stores with no checks, so each field holds whatever view the implementation passed
        // in, including null.
        this.blurBottomContainer = blurBottomContainer;
        this.btnLogin = btnLogin;
        this.cardsItem = cardsItem;
        this.cardsItemMoreImage = cardsItemMoreImage;
        this.cardsItemTitle = cardsItemTitle;
        this.emptyView = emptyView;
        this.helperTitleView = helperTitleView;
        this.helperItem = helperItem;
        this.helperItemHnListCardLayout = helperItemHnListCardLayout;
        this.updateMoreImage = updateMoreImage;
        this.updateProgressBar = updateProgressBar;
        this.tipTitleView = tipTitleView;
        this.hnBlurPattern = hnBlurPattern;
        this.hnBlurTop = hnBlurTop;
        this.infoFlow = infoFlow;
        this.infoFlowMoreImage = infoFlowMoreImage;
        this.infoFlowTitle = infoFlowTitle;
        this.linRootView = linRootView;
        this.llContent = llContent;
        this.mineItem = mineItem;
        this.mineItemMoreImage = mineItemMoreImage;
        this.mineTitleView = mineTitleView;
        this.personalDetailItem = personalDetailItem;
        this.personalDetailMoreImage = personalDetailMoreImage;
        this.personalDetailTitleView = personalDetailTitleView;
        this.personalHead = personalHead;
        this.personalInfoLl = personalInfoLl;
        this.userNickNameView = userNickNameView;
        this.scrollView = scrollView;
        this.serviceItem = serviceItem;
        this.settingsItem = settingsItem;
        this.settingsItemRoot = settingsItemRoot;
        this.settingsMoreImage = settingsMoreImage;
        this.settingsTitleView = settingsTitleView;
        this.toolBarContainLayout = toolBarContainLayout;
        this.tvSubTitle = tvSubTitle;
        this.yoyoAdviseItem = yoyoAdviseItem;
        this.yoyoTitleView = yoyoTitleView;
        // These three views are not passed in but are searched for in the root's view tree, so the
        // root must already be inflated with its children when the constructor runs.
        this.serviceTitleView = root.findViewById(R.id.service_title_view);
        this.accountDivider = root.findViewById(R.id.account_divider);
        this.viewCustomNavigationBarBg = root.findViewById(R.id.view_custom_navigation_bar_bg);
    }

    /**
     * Abstract, so how a new model is stored and when the views are rebound is up to the
     * implementation.
     */
    public abstract void setViewModel(@Nullable PersonalViewModel viewModel);

    /**
     * Returns the protected field as it stands, so the result is null until the implementation has
     * stored a model.
     */
    @Nullable
    public PersonalViewModel getViewModel() {
        return viewModel;
    }
}
