/*
 * Wraps the privacy change notice's content view and exposes its abstract and conclusion text
 * views, looked up by id once at construction. With no variables or observed fields, its binding
 * passes only clear the pending flags.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;

/**
 * Binding for layout/change_notice_content_view, which the mine page's mapper builds: the privacy
 * change notice's abstract and conclusion texts.
 */
public class ChangeNoticeContentBinding extends ViewDataBinding {
    @NonNull
    public final TextView contentAbstract;

    @NonNull
    public final TextView contentConclusion;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public ChangeNoticeContentBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // Zero observable fields, so onFieldChange never has a change to handle.
        super(component, root, 0);
        this.contentAbstract = root.findViewById(R.id.change_notice_content_abstract);
        this.contentConclusion = root.findViewById(R.id.change_notice_content_conclusion);
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No binding variables exist, so every variable id is refused and no binding pass writes
        // either text.
        return false;
    }

    @Override
    protected void executeBindings() {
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
