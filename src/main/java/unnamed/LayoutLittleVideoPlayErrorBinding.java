/*
 * Wraps an already inflated error overlay and finds its icon and text by id; it holds no state to
 * bind, so invalidation, the pending check and the binding pass all do nothing.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.feed.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * The binding of layout_little_video_play_error, the error overlay over a little video (included
 * as errorStatus in item_little_video_detail): its retry icon and its text.
 */
public class LayoutLittleVideoPlayErrorBinding extends ViewDataBinding {
    @NonNull
    public final HwImageView errorIcon;

    @NonNull
    public final HwTextView errorText;

    public LayoutLittleVideoPlayErrorBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.errorIcon = root.findViewById(R.id.error_icon);
        this.errorText = root.findViewById(R.id.error_text);
        setRootTag(root);
    }

    /**
     * Binds a view inflated elsewhere, such as the included overlay, without inflating anything.
     */
    @NonNull
    public static LayoutLittleVideoPlayErrorBinding bind(@NonNull View root) {
        return new LayoutLittleVideoPlayErrorBinding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        // No dirty flags are kept, so a rebind is never pending.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Built with local field count 0, so no observable field reports here.
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
