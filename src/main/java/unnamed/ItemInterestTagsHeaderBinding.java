/*
 * Wraps the header row of the interest tags list. It holds no views or data beyond the root, so it
 * offers only inflate and bind and never reports pending work.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.hihonor.feed.R;

/**
 * Binding for layout/item_interest_tags_header (the header row of the interest tags list, UserInterestTagsAdapter's).
 */
public class ItemInterestTagsHeaderBinding extends BaseViewBinding {

    /**
     * Passes no component and no observed fields, then tags root so the binding can be found from
     * it.
     */
    protected ItemInterestTagsHeaderBinding(@NonNull View root) {
        super((Object) null, root, 0);
        setRootTag(root);
    }

    @NonNull
    public static ItemInterestTagsHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates against parent so the row gets its layout params, but attaches it by hand only
        // when attachToParent is true and parent is non-null. With a null parent the view is
        // returned unattached.
        View root = inflater.inflate(R.layout.item_interest_tags_header, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemInterestTagsHeaderBinding bind(@NonNull View root) {
        // Each call makes a new binding around the given view.
        return new ItemInterestTagsHeaderBinding(root);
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
        // Always false: nothing is bound, and invalidateAll does nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
