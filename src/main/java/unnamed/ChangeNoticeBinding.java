/*
 * Holds the change notice dialog's views, found by id once when the binding is built, for its
 * callers to fill and wire. The layout declares no binding variables or observed fields, so the
 * binding passes have nothing to write and only clear the pending flags. inflate builds the view
 * tree, and bind wraps one that already exists.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/** Binding for layout/change_notice: the views that its callers reach, looked up by id. */
public class ChangeNoticeBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final LinearLayout dialogContainer;
    @NonNull
    public final HwTextView titleView;
    @NonNull
    public final HwTextView contentView;
    @NonNull
    public final HwTextView conclusionView;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button agreeButton;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    protected ChangeNoticeBinding(@NonNull View root) {
        // No component and zero observable fields, so onFieldChange is never given a change to
        // handle.
        super((Object) null, root, 0);
        // The root itself must be a RelativeLayout; any other root type makes this cast throw
        // ClassCastException.
        this.rootLayout = (RelativeLayout) root;
        this.dialogContainer = root.findViewById(R.id.dialog_container);
        this.titleView = root.findViewById(R.id.title_view);
        this.contentView = root.findViewById(R.id.content_view);
        this.conclusionView = root.findViewById(R.id.conclusion_view);
        this.cancelButton = root.findViewById(R.id.cancel_button);
        this.agreeButton = root.findViewById(R.id.agree_button);
        setRootTag(root);
    }

    @NonNull
    public static ChangeNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangeNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated detached. The view is added by hand only when attachToParent is set and
        // a parent is given, so a null parent with attachToParent true yields an unattached view.
        View root = inflater.inflate(R.layout.change_notice, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangeNoticeBinding bind(@NonNull View root) {
        return new ChangeNoticeBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables are declared, so every id is refused.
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
