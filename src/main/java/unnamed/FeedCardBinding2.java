/*
 * Holds typed references to the views of a feed card layout and two bindable variables. The views
 * include an ExposureConstraintLayout, a divider, frames for cover, media and badge content, an
 * info container, a play icon, three rounded images, and title and source texts. The constructor
 * passes the binding component, root and local field count to ViewDataBinding and stores all
 * twelve views in final fields. Subclasses supply the item and the load-more flag through the two
 * abstract setters.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.exposure.view.ExposureConstraintLayout;
import com.hihonor.feed.widget.roundimage.RoundedImageView;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class FeedCardBinding2 extends ViewDataBinding {

  @NonNull
  public final ExposureConstraintLayout exposureLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout coverContainer;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final FrameLayout badgeContainer;

  @NonNull
  public final RelativeLayout infoContainer;

  @NonNull
  public final HwImageView playIcon;

  @NonNull
  public final RoundedImageView image1;

  @NonNull
  public final RoundedImageView image2;

  @NonNull
  public final RoundedImageView image3;

  @NonNull
  public final HwTextView titleText;

  @NonNull
  public final HwTextView sourceText;

  @Bindable
  public FeedItem item;

  /**
   * This is a boxed Boolean, so it can be null as well as true or false, and readers must handle
   * all three.
   */
  @Bindable
  public Boolean loadMore;

  public FeedCardBinding2(Object bindingComponent, View root, int localFieldCount,
      ExposureConstraintLayout exposureLayout, View divider, FrameLayout coverContainer,
      FrameLayout mediaContainer, FrameLayout badgeContainer,
      RelativeLayout infoContainer, HwImageView playIcon, RoundedImageView image1,
      RoundedImageView image2, RoundedImageView image3, HwTextView titleText,
      HwTextView sourceText) {
    super(bindingComponent, root, localFieldCount);
    this.exposureLayout = exposureLayout;
    this.divider = divider;
    this.coverContainer = coverContainer;
    this.mediaContainer = mediaContainer;
    this.badgeContainer = badgeContainer;
    this.infoContainer = infoContainer;
    this.playIcon = playIcon;
    this.image1 = image1;
    this.image2 = image2;
    this.image3 = image3;
    this.titleText = titleText;
    this.sourceText = sourceText;
  }

  /**
   * Both setters take nullable values, and the fields hold null until they are assigned.
   */
  public abstract void setItem(@Nullable FeedItem item);

  public abstract void setLoadMore(@Nullable Boolean loadMore);

}
