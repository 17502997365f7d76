/*
 * Data-binding class for the item_ad_little_video_detail layout. It holds final references to the
 * layout's views and a bindable MediaAdData item. The static inflate methods inflate the layout
 * through ViewDataBinding.inflateInternal and cast the result to this type, and a concrete
 * subclass supplies setItem. Views are handed to the constructor, which stores each parameter in
 * exactly one field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.adsdk.base.widget.base.AdFlagCloseView;
import com.hihonor.adsdk.base.widget.download.HnDownloadButton;
import com.hihonor.adsdk.picturetextad.PictureTextAdRootView;
import com.hihonor.feed.R;
import com.hihonor.feed.exposure.view.AdExposureConstraintLayout;
import com.hihonor.feed.widget.AdPlayerContainer;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class ItemAdLittleVideoDetailBinding extends ViewDataBinding {

  /**
   * This class never assigns the item itself; setItem is the abstract entry point for it.
   */
  @Bindable public MediaAdData mItem;

  /**
   * All 23 view fields are final and marked non-null; each is set once in the constructor and
   * cannot be replaced afterward.
   */
  @NonNull
  public final AdFlagCloseView adFlag;

  @NonNull
  public final HwImageView adBigPicture;

  @NonNull
  public final AdExposureConstraintLayout clItem;

  @NonNull
  public final HwTextView buttonText;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final PictureTextAdRootView adRootView;

  @NonNull
  public final AdPlayerContainer adPlayerContainer;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final HwTextView descriptionText;

  @NonNull
  public final ConstraintLayout itemLayout;

  @NonNull
  public final LinearLayout actionContainer;

  @NonNull
  public final ConstraintLayout priceLayout;

  @NonNull
  public final HwTextView subtitleText;

  @NonNull
  public final ConstraintLayout bottomLayout;

  @NonNull
  public final HwTextView countText;

  @NonNull
  public final HwTextView introText;

  @NonNull
  public final ConstraintLayout playerLayout;

  @NonNull
  public final PictureTextAdRootView adMediaView;

  @NonNull
  public final HwTextView titleText;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final HnDownloadButton adDownload;

  @NonNull
  public final HwTextView adTagText;

  @NonNull
  public final HwTextView priceText;

  /**
   * The parameter order differs from the field order. Pass views in this order: image, download
   * button, flag close view, two picture-text roots, player, top container, the layouts, then
   * eight text views (title, subtitle, price, intro, description, ad tag, count, button). Several
   * parameters share a type, so swapping any of them still compiles but binds the wrong view.
   */
  public ItemAdLittleVideoDetailBinding(Object obj, View view, int i, HwImageView hwImageView, HnDownloadButton hnDownloadButton, AdFlagCloseView adFlagCloseView, PictureTextAdRootView pictureTextAdRootView, AdPlayerContainer adPlayerContainer, PictureTextAdRootView pictureTextAdRootView2, LinearLayout linearLayout, ConstraintLayout constraintLayout, AdExposureConstraintLayout adExposureConstraintLayout, ConstraintLayout constraintLayout2, LinearLayout linearLayout2, ConstraintLayout constraintLayout3, ConstraintLayout constraintLayout4, ConstraintLayout constraintLayout5, ConstraintLayout constraintLayout6, HwTextView hwTextView, HwTextView hwTextView2, HwTextView hwTextView3, HwTextView hwTextView4, HwTextView hwTextView5, HwTextView hwTextView6, HwTextView hwTextView7, HwTextView hwTextView8) {
    // super receives the binding component, the root view and the int count passed through from
    // the caller.
    super(obj, view, i);
    this.adBigPicture = hwImageView;
    this.adDownload = hnDownloadButton;
    this.adFlag = adFlagCloseView;
    // Of the two PictureTextAdRootView parameters, the one before the player container becomes
    // adMediaView and the one after it becomes adRootView.
    this.adMediaView = pictureTextAdRootView;
    this.adPlayerContainer = adPlayerContainer;
    this.adRootView = pictureTextAdRootView2;
    // The first LinearLayout becomes topContainer, and the second, which follows bottomLayout,
    // becomes actionContainer.
    this.topContainer = linearLayout;
    // The six ConstraintLayout parameters map in order to contentLayout, bottomLayout, itemLayout,
    // priceLayout, playerLayout and footerLayout, with the exposure layout clItem between the
    // first two.
    this.contentLayout = constraintLayout;
    this.clItem = adExposureConstraintLayout;
    this.bottomLayout = constraintLayout2;
    this.actionContainer = linearLayout2;
    this.itemLayout = constraintLayout3;
    this.priceLayout = constraintLayout4;
    this.playerLayout = constraintLayout5;
    this.footerLayout = constraintLayout6;
    this.titleText = hwTextView;
    this.subtitleText = hwTextView2;
    this.priceText = hwTextView3;
    this.introText = hwTextView4;
    this.descriptionText = hwTextView5;
    this.adTagText = hwTextView6;
    this.countText = hwTextView7;
    this.buttonText = hwTextView8;
  }

  @NonNull
  @Deprecated
  public static ItemAdLittleVideoDetailBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
    return (ItemAdLittleVideoDetailBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_ad_little_video_detail, viewGroup, z, obj);
  }

  /**
   * Abstract: a concrete subclass decides how a new item is stored and bound.
   */
  public abstract void setItem(@Nullable MediaAdData mediaAdData);

  @NonNull
  public static ItemAdLittleVideoDetailBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
    return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
  }
}
