/*
 * Base data binding for a featured-service item view: it keeps the root's exposure layout, frame
 * container, image and title views in final fields, and a subclass pushes a FeaturedService into
 * them through setService.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.hihonor.intelligent.feature.fastserviceapp.data.model.FeaturedService;
import com.hihonor.intelligent.widget.exposure.view.ExposureLinearLayout;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

public abstract class FeaturedServiceBinding extends ViewDataBinding {
    /**
     * Current bound service; it may be null, since setService accepts null.
     */
    @Bindable
    public FeaturedService mService;
    @NonNull
    public final ExposureLinearLayout exposureLayout;
    @NonNull
    public final FrameLayout container;
    @NonNull
    public final HwImageView image;
    @NonNull
    public final HwTextView title;

    /**
     * The views arrive already resolved by the subclass and are only stored here; localFieldCount
     * goes straight to ViewDataBinding.
     */
    public FeaturedServiceBinding(Object bindingComponent, View root, int localFieldCount, ExposureLinearLayout exposureLayout, FrameLayout container, HwImageView hwImageView, HwTextView hwTextView) {
        super(bindingComponent, root, localFieldCount);
        this.exposureLayout = exposureLayout;
        this.container = container;
        this.image = hwImageView;
        this.title = hwTextView;
    }

    public abstract void setService(@Nullable FeaturedService featuredService);
}
