package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding that the mine page's DataBinderMapperImpl builds for layout/layout_mine_privacy_bubble: PrivacyBubbleBinding as
 * MineFloorAdapter reads it.
 */
public class LayoutMinePrivacyBubbleBinding extends PrivacyBubbleBinding {
    public LayoutMinePrivacyBubbleBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
    }
}
