package unnamed;

import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding that the mine page's DataBinderMapperImpl builds for layout/layout_subscribe_item:
 * SubscribeItemBinding as MineEditAdapter reads it.
 */
public class LayoutSubscribeItemBinding extends SubscribeItemBinding {
    public LayoutSubscribeItemBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root);
    }
}
