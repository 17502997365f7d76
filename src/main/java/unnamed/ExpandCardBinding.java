/*
 * Wraps the daily news parent card's views in a data binding that observes nothing. The
 * constructor finds the views by id. Every binding hook answers that there is nothing to bind or
 * refresh, so executePendingBindings and invalidation leave the views as they are.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.uikit.hwrecyclerview.widget.HwRecyclerView;

import com.hihonor.feed.R;

/**
 * Binding for layout/dailynews_item_parent_adapter, a daily news report's card that holds a child
 * list (ExpandCardHolder in ReportsNewsCardAdapter): the list, the expand button under it and the
 * area around the button that takes the click. It binds no variable.
 */
public class ExpandCardBinding extends ViewDataBinding {
    @NonNull
    public final HwRecyclerView childRecyclerView;

    @NonNull
    public final TextView expandButton;

    @NonNull
    public final View expandArea;

    protected ExpandCardBinding(@NonNull View root) {
        // No binding component and zero observed fields, so the base class tracks no data.
        super((Object) null, root, 0);
        this.childRecyclerView = root.findViewById(R.id.childRecyclerView);
        this.expandButton = root.findViewById(R.id.expandButton);
        this.expandArea = root.findViewById(R.id.expand_layout);
        // Tags the root with this binding so that it can be fetched back from the view.
        setRootTag(root);
    }

    @NonNull
    public static ExpandCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching and then added by hand, only when asked and a parent exists,
        // so that bind always gets the layout's root.
        View root = inflater.inflate(R.layout.dailynews_item_parent_adapter, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExpandCardBinding bind(@NonNull View root) {
        return new ExpandCardBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // False tells the caller that no variable id is accepted.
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
