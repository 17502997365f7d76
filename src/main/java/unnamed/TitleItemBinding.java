/*
 * Data binding for an interest-tags group title row that holds only its title TextView. The layout
 * declares no variables, so every binding hook is a no-op: setVariable accepts nothing, nothing is
 * ever pending, and no field change leads to a rebind. Callers set the title text on titleView
 * directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;

/**
 * Binding for layout/item_interest_tags_title (a group title of the interest tags list, UserInterestTagsAdapter's).
 */
public class TitleItemBinding extends ViewDataBinding {
    @NonNull
    public final TextView titleView;

    protected TitleItemBinding(@NonNull View root) {
        // Zero is passed as the count of observed fields, which fits the onFieldChange below that
        // always answers false.
        super((Object) null, root, 0);
        this.titleView = root.findViewById(R.id.title_view);
        setRootTag(root);
    }

    @NonNull
    public static TitleItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is added to the parent by hand so that bind receives the row rather than the
        // parent that an attaching inflate would return.
        View root = inflater.inflate(R.layout.item_interest_tags_title, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleItemBinding bind(@NonNull View root) {
        return new TitleItemBinding(root);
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
