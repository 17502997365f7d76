/*
 * Data binding for one interest tag, where the inflated root view is itself the ToggleButton.
 * inflate adds the view to the parent by hand when asked, and bind then wraps it. The layout
 * declares no variables, so setVariable, the pending check and field changes all answer false, and
 * the rebind hooks do nothing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;

/**
 * Binding for layout/item_interest_tags (one interest tag, a toggle, UserInterestTagsAdapter's).
 */
public class ToggleItemBaseBinding extends ViewDataBinding {
    @NonNull
    public final ToggleButton toggleButton;

    protected ToggleItemBaseBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // The root element of the layout must be a ToggleButton; bind on any other view throws
        // ClassCastException.
        this.toggleButton = (ToggleButton) root;
        setRootTag(root);
    }

    @NonNull
    public static ToggleItemBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // It is inflated without attaching so that the tag view, not its parent, reaches bind.
        View root = inflater.inflate(R.layout.item_interest_tags, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToggleItemBaseBinding bind(@NonNull View root) {
        return new ToggleItemBaseBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
