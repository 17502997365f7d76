package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of item_hot_list_card_icon (a hot list card's row with an icon: icon, title, subtitle
 * and the first row's divider). HotListCardIconBinding is its implementation.
 */
public abstract class ItemBindingBase2 extends ViewDataBinding {
    @NonNull
    public final HwImageView ivHotListCardIcon;

    @NonNull
    public final HwTextView subtitle;

    @NonNull
    public final HwTextView tvHotListCardIconTitle;

    @NonNull
    public final View divider;

    protected ItemBindingBase2(Object bindingComponent, View root, int localFieldCount,
            HwImageView ivHotListCardIcon, HwTextView subtitle, HwTextView tvHotListCardIconTitle,
            View divider) {
        super(bindingComponent, root, localFieldCount);
        this.ivHotListCardIcon = ivHotListCardIcon;
        this.subtitle = subtitle;
        this.tvHotListCardIconTitle = tvHotListCardIconTitle;
        this.divider = divider;
    }
}
