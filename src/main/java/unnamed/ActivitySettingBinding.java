/*
 * Holds the views of activity_setting for a subclass. The constructor takes each view the subclass
 * found, in the declared parameter order, and stores it in the public final field of the same
 * name. It then looks up three more views itself, by id, in the root. The view model sits in the
 * protected mViewModel: setViewModel is left to subclasses, and getViewModel returns the field.
 * This base class never reads the model. Most parts of the page come as a RelativeLayout row, an
 * HnListCardLayout card and that row's title, switch or image.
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
import com.hihonor.uikit.phone.hwswitch.widget.HwSwitch;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of activity_setting, the settings page: the recommendation, advertising, message, location and
 * improvement switches, restore defaults, the default page, account detail, the collected and shared
 * data lists, update and about, under the blur pattern. SettingsBindingImpl is its implementation.
 */
public abstract class ActivitySettingBinding extends ViewDataBinding {
    /**
     * The about entry. aboutItemRoot is its card, aboutMoreImage its image and aboutTitleTv its
     * title.
     */
    @NonNull
    public final RelativeLayout aboutItem;

    @NonNull
    public final HnListCardLayout aboutItemRoot;

    @NonNull
    public final HwImageView aboutMoreImage;

    @NonNull
    public final HwTextView aboutTitleTv;

    /**
     * The advertising row, which pairs with advertisingSwitch and advertisingTitle below.
     * personalizedAdItem is the card the constructor receives for it.
     */
    @NonNull
    public final RelativeLayout advertisingLayout;

    @NonNull
    public final HwSwitch advertisingSwitch;

    @NonNull
    public final HwTextView advertisingTitle;

    /**
     * The blur pattern's bottom container, kept beside hnSettingBlurPattern and
     * hnSettingTopBlurPattern.
     */
    @NonNull
    public final HnBlurBottomContainer blurBottomContainer;

    /**
     * The restore-defaults button. recoveryItem and recoveryTitleTv are the card and title that
     * the constructor receives with it.
     */
    @NonNull
    public final HwButton btnRecover;

    /**
     * The collected-data entry: its image, row, the card passed as mboundView1, and its title.
     */
    @NonNull
    public final HwImageView collectDataImage;

    @NonNull
    public final RelativeLayout collectDataItem;

    @NonNull
    public final HnListCardLayout mboundView1;

    @NonNull
    public final HwTextView collectDataTitleTv;

    /**
     * The page's blur pattern and its top container. The toolbar's frame is held separately, in
     * settingToolBarContainer.
     */
    @NonNull
    public final HnBlurBasePattern hnSettingBlurPattern;

    @NonNull
    public final HnBlurTopContainer hnSettingTopBlurPattern;

    /**
     * The improvement plan row, its card and its switch. tvImprovementPlanSwitch, passed further
     * down the parameter list, is the text that goes with it.
     */
    @NonNull
    public final RelativeLayout improvementPlan;

    @NonNull
    public final HnListCardLayout improvementPlanItem;

    @NonNull
    public final HwSwitch improvementPlanSwitch;

    /**
     * The general section's container. llSettingContent is the content container inside the scroll
     * view's page.
     */
    @NonNull
    public final LinearLayout llGeneral;

    @NonNull
    public final LinearLayout llSettingContent;

    /**
     * The location card and row. locationSwitch and locationTitle are its switch and title.
     */
    @NonNull
    public final HnListCardLayout locationItem;

    @NonNull
    public final RelativeLayout locationLayout;

    @NonNull
    public final HwSwitch locationSwitch;

    @NonNull
    public final HwTextView locationTitle;

    /**
     * The default-page and account-detail cards with their titles. This class holds no switch for
     * either one.
     */
    @NonNull
    public final HnListCardLayout personalDefaultItem;

    @NonNull
    public final HwTextView personalDefaultTitleTv;

    @NonNull
    public final HnListCardLayout personalDetailItem;

    @NonNull
    public final HwTextView personalDetailTitleTv;

    @NonNull
    public final HnListCardLayout personalizedAdItem;

    /**
     * The personalized message card, row, switch and title.
     */
    @NonNull
    public final HnListCardLayout personalizedMsgItem;

    @NonNull
    public final RelativeLayout personalizedMsgLayout;

    @NonNull
    public final HwSwitch personalizedMsgSwitch;

    @NonNull
    public final HwTextView personalizedMsgTitle;

    /**
     * The recommendation row. personalizedRecommendationSwitch is its switch, and
     * personalizedRecommendationContent and tvPersonalizedRecommendationSwitch are its texts.
     */
    @NonNull
    public final RelativeLayout personalizedRecom;

    @NonNull
    public final HwTextView personalizedRecommendationContent;

    @NonNull
    public final HwSwitch personalizedRecommendationSwitch;

    @NonNull
    public final HnListCardLayout recoveryItem;

    @NonNull
    public final HwTextView recoveryTitleTv;

    /**
     * The root, the scroll view and the toolbar's frame of the page.
     */
    @NonNull
    public final LinearLayout settingRootLayout;

    @NonNull
    public final HwScrollView settingScroll;

    @NonNull
    public final FrameLayout settingToolBarContainer;

    /**
     * The shared-data entry: its image, row, the card passed as privacyPolicyHwTextView, and its
     * title.
     */
    @NonNull
    public final HwImageView shareDataImage;

    @NonNull
    public final RelativeLayout shareDataItem;

    @NonNull
    public final HnListCardLayout privacyPolicyHwTextView;

    @NonNull
    public final HwTextView shareDataTitleTv;

    @NonNull
    public final HwTextView tvImprovementPlanSwitch;

    /**
     * tvOther is a title text the constructor receives without a row or card of its own.
     */
    @NonNull
    public final HwTextView tvOther;

    @NonNull
    public final HwTextView tvPersonalizedRecommendationSwitch;

    /**
     * The update entry: its row, card, image, progress bar and title.
     */
    @NonNull
    public final RelativeLayout updateItem;

    @NonNull
    public final HnListCardLayout updateItemHnListCardLayout;

    @NonNull
    public final HwImageView updateMoreImage;

    @NonNull
    public final HwProgressBar updateProressbar;

    @NonNull
    public final HwTextView updateTitleTv;

    /** Shown below API 33 only (the page's older look). */
    @NonNull
    public final LinearLayout compatLayout;

    /** The recommendation's card, whose card type the page sets from API 33. */
    @NonNull
    public final HnListCardLayout settingCard;

    /** The strip under the content that stands for the navigation bar; hidden when there is none. */
    @NonNull
    public final View navigationBarSpace;

    /**
     * Null until a subclass stores a model. Within this class, only getViewModel reads it.
     */
    @Nullable
    protected SettingViewModel mViewModel;

    /**
     * localFieldCount goes straight to ViewDataBinding as the number of observed fields. The view
     * parameters are assigned by name, so a caller must pass them in exactly this order, or views
     * land in the wrong fields.
     */
    protected ActivitySettingBinding(Object bindingComponent, View root, int localFieldCount,
            RelativeLayout aboutItem,
            HnListCardLayout aboutItemRoot,
            HwImageView aboutMoreImage,
            HwTextView aboutTitleTv,
            RelativeLayout advertisingLayout,
            HwSwitch advertisingSwitch,
            HwTextView advertisingTitle,
            HnBlurBottomContainer blurBottomContainer,
            HwButton btnRecover,
            HwImageView collectDataImage,
            RelativeLayout collectDataItem,
            HnListCardLayout mboundView1,
            HwTextView collectDataTitleTv,
            HnBlurBasePattern hnSettingBlurPattern,
            HnBlurTopContainer hnSettingTopBlurPattern,
            RelativeLayout improvementPlan,
            HnListCardLayout improvementPlanItem,
            HwSwitch improvementPlanSwitch,
            LinearLayout llGeneral,
            LinearLayout llSettingContent,
            HnListCardLayout locationItem,
            RelativeLayout locationLayout,
            HwSwitch locationSwitch,
            HwTextView locationTitle,
            HnListCardLayout personalDefaultItem,
            HwTextView personalDefaultTitleTv,
            HnListCardLayout personalDetailItem,
            HwTextView personalDetailTitleTv,
            HnListCardLayout personalizedAdItem,
            HnListCardLayout personalizedMsgItem,
            RelativeLayout personalizedMsgLayout,
            HwSwitch personalizedMsgSwitch,
            HwTextView personalizedMsgTitle,
            RelativeLayout personalizedRecom,
            HwTextView personalizedRecommendationContent,
            HwSwitch personalizedRecommendationSwitch,
            HnListCardLayout recoveryItem,
            HwTextView recoveryTitleTv,
            LinearLayout settingRootLayout,
            HwScrollView settingScroll,
            FrameLayout settingToolBarContainer,
            HwImageView shareDataImage,
            RelativeLayout shareDataItem,
            HnListCardLayout privacyPolicyHwTextView,
            HwTextView shareDataTitleTv,
            HwTextView tvImprovementPlanSwitch,
            HwTextView tvOther,
            HwTextView tvPersonalizedRecommendationSwitch,
            RelativeLayout updateItem,
            HnListCardLayout updateItemHnListCardLayout,
            HwImageView updateMoreImage,
            HwProgressBar updateProressbar,
            HwTextView updateTitleTv) {
        super(bindingComponent, root, localFieldCount);
        this.aboutItem = aboutItem;
        this.aboutItemRoot = aboutItemRoot;
        this.aboutMoreImage = aboutMoreImage;
        this.aboutTitleTv = aboutTitleTv;
        this.advertisingLayout = advertisingLayout;
        this.advertisingSwitch = advertisingSwitch;
        this.advertisingTitle = advertisingTitle;
        this.blurBottomContainer = blurBottomContainer;
        this.btnRecover = btnRecover;
        this.collectDataImage = collectDataImage;
        this.collectDataItem = collectDataItem;
        this.mboundView1 = mboundView1;
        this.collectDataTitleTv = collectDataTitleTv;
        this.hnSettingBlurPattern = hnSettingBlurPattern;
        this.hnSettingTopBlurPattern = hnSettingTopBlurPattern;
        this.improvementPlan = improvementPlan;
        this.improvementPlanItem = improvementPlanItem;
        this.improvementPlanSwitch = improvementPlanSwitch;
        this.llGeneral = llGeneral;
        this.llSettingContent = llSettingContent;
        this.locationItem = locationItem;
        this.locationLayout = locationLayout;
        this.locationSwitch = locationSwitch;
        this.locationTitle = locationTitle;
        this.personalDefaultItem = personalDefaultItem;
        this.personalDefaultTitleTv = personalDefaultTitleTv;
        this.personalDetailItem = personalDetailItem;
        this.personalDetailTitleTv = personalDetailTitleTv;
        this.personalizedAdItem = personalizedAdItem;
        this.personalizedMsgItem = personalizedMsgItem;
        this.personalizedMsgLayout = personalizedMsgLayout;
        this.personalizedMsgSwitch = personalizedMsgSwitch;
        this.personalizedMsgTitle = personalizedMsgTitle;
        this.personalizedRecom = personalizedRecom;
        this.personalizedRecommendationContent = personalizedRecommendationContent;
        this.personalizedRecommendationSwitch = personalizedRecommendationSwitch;
        this.recoveryItem = recoveryItem;
        this.recoveryTitleTv = recoveryTitleTv;
        this.settingRootLayout = settingRootLayout;
        this.settingScroll = settingScroll;
        this.settingToolBarContainer = settingToolBarContainer;
        this.shareDataImage = shareDataImage;
        this.shareDataItem = shareDataItem;
        this.privacyPolicyHwTextView = privacyPolicyHwTextView;
        this.shareDataTitleTv = shareDataTitleTv;
        this.tvImprovementPlanSwitch = tvImprovementPlanSwitch;
        this.tvOther = tvOther;
        this.tvPersonalizedRecommendationSwitch = tvPersonalizedRecommendationSwitch;
        this.updateItem = updateItem;
        this.updateItemHnListCardLayout = updateItemHnListCardLayout;
        this.updateMoreImage = updateMoreImage;
        this.updateProressbar = updateProressbar;
        this.updateTitleTv = updateTitleTv;
        // These three views are not constructor parameters. They are looked up by id in root after
        // the others are stored, and findViewById returns null if root holds no view with that id.
        this.compatLayout = root.findViewById(R.id.compat_layout);
        this.settingCard = root.findViewById(R.id.setting_card);
        this.navigationBarSpace = root.findViewById(R.id.navigation_bar_space);
    }

    /**
     * How the model is stored, and whether a pass is scheduled, is left to the implementation.
     */
    public abstract void setViewModel(@Nullable SettingViewModel viewModel);

    /**
     * Returns mViewModel, which is null before any model is set.
     */
    @Nullable
    public SettingViewModel getViewModel() {
        return mViewModel;
    }
}
