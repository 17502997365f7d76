/*
 * Wraps one inflated guide page so its picture, title and text views can be reached as fields. It
 * binds no data, so its only state is the dirty flag that a rebind pass clears.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/item_guidance as GuidePagerAdapter reads it: one page of the mine page's
 * guide, its picture, title and text.
 */
public class ItemGuidanceBinding extends ViewDataBinding {
    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView detail;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    /**
     * Looks the three views up by id under root, then tags root so the binding can be found from
     * it. There is no invalidateAll call, yet the -1 start value already reports pending work
     * until the first pass runs.
     */
    public ItemGuidanceBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.image = root.findViewById(R.id.iv_introduce_image);
        this.title = root.findViewById(R.id.tv_introduce_title);
        this.detail = root.findViewById(R.id.tv_introduce_desc);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout has no variable, so every id is refused with false.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the flag under the same lock that invalidateAll and hasPendingBindings use, so
        // the three stay consistent across threads; nothing is copied into the views.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
