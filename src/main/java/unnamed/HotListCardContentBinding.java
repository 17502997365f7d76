package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding of hot_list_card_title, the hot list card's header (included in hot_list_card_layout):
 * the board's logo and title, the "more" tag with its arrow and the red dot.
 * HotListCardTitleBinding is its implementation.
 */
public abstract class HotListCardContentBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView logoView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView tagView;

    @NonNull
    public final ImageView moreIcon;

    @NonNull
    public final ImageView redDotView;

    protected HotListCardContentBinding(Object bindingComponent, View root, int localFieldCount,
            HwImageView logoView, TextView titleView, TextView tagView, ImageView moreIcon,
            ImageView redDotView) {
        super(bindingComponent, root, localFieldCount);
        this.logoView = logoView;
        this.titleView = titleView;
        this.tagView = tagView;
        this.moreIcon = moreIcon;
        this.redDotView = redDotView;
    }
}
