package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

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
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Abstract binding for the big-cover ad item layout. It holds thirteen views and one nested
 * ItemTextListBinding as final fields, plus two bindable variables that a subclass applies. The
 * static inflate methods inflate item_ad_big_cover and return the binding that ViewDataBinding
 * creates for it.
 */
public abstract class ItemAdBigCoverBinding extends ViewDataBinding {

   @NonNull
   public final AdFlagCloseView adFlagCloseLeft;

   @NonNull
   public final AdFlagCloseView adFlagCloseRight;

   @NonNull
   public final ConstraintLayout constraintContainer;

   @NonNull
   public final HwImageView rivCover;

   @NonNull
   public final View divider;

   /**
    * This is the binding of an included layout, not a view; its own views are reached through it.
    */
   @NonNull
   public final ItemTextListBinding cardLayout;

   @NonNull
   public final HnDownloadButton adDownload;

   @NonNull
   public final HwTextView descriptionText;

   @NonNull
   public final AdExposureConstraintLayout exposureContainer;

   @NonNull
   public final FrameLayout frameContainer;

   @NonNull
   public final LinearLayout linearContainer;

   @NonNull
   public final PictureTextAdRootView adLayout;

   @NonNull
   public final RelativeLayout relativeContainer;

   @NonNull
   public final HwTextView tvTitle;

   /**
    * Boxed, so null is a valid value distinct from false; setShowAdFlag takes the same nullable
    * type.
    */
   @Bindable
   public Boolean showAdFlag;

   @Bindable
   public MediaAdData data;

   /**
    * The parameter order differs from the field declarations, for example adDownload comes second,
    * so positional arguments must follow this list and not the field list.
    */
   public ItemAdBigCoverBinding(Object binderComponent, View rootView, int localFieldCount,
                                AdFlagCloseView adFlagCloseLeft, HnDownloadButton adDownload, AdFlagCloseView adFlagCloseRight,
                                PictureTextAdRootView adLayout, ConstraintLayout constraintContainer,
                                AdExposureConstraintLayout exposureContainer, ItemTextListBinding cardLayout, View divider,
                                LinearLayout linearContainer, FrameLayout frameContainer, RelativeLayout relativeContainer,
                                HwImageView rivCover, HwTextView tvTitle, HwTextView descriptionText) {
      super(binderComponent, rootView, localFieldCount);

      this.adFlagCloseLeft = adFlagCloseLeft;
      this.adDownload = adDownload;
      this.adFlagCloseRight = adFlagCloseRight;
      this.adLayout = adLayout;
      this.constraintContainer = constraintContainer;
      this.exposureContainer = exposureContainer;
      this.cardLayout = cardLayout;
      this.divider = divider;
      this.linearContainer = linearContainer;
      this.frameContainer = frameContainer;
      this.relativeContainer = relativeContainer;
      this.rivCover = rivCover;
      this.tvTitle = tvTitle;
      this.descriptionText = descriptionText;
   }

   public abstract void setShowAdFlag(@Nullable Boolean showAdFlag);

   public abstract void setData(@Nullable MediaAdData data);

   @NonNull
   public static ItemAdBigCoverBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup container, boolean attachToRoot) {
      // Uses the default DataBindingComponent set on DataBindingUtil, which is null when none was
      // set.
      return inflateWithComponent(inflater, container, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   /**
    * Still the path that inflate goes through, for callers that supply their own component.
    */
   @Deprecated
   @NonNull
   public static ItemAdBigCoverBinding inflateWithComponent(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup container, boolean attachToRoot,
                                                            @Nullable Object binderComponent) {
      // inflateInternal inflates item_ad_big_cover into the container, attaching it only when
      // attachToRoot is true, and returns the binding for that layout, typed through its generic
      // return.
      return ViewDataBinding.inflateInternal(inflater, R.layout.item_ad_big_cover, container, attachToRoot, binderComponent);
   }
}
