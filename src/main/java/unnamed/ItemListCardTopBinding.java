/*
 * Wraps a daily report's column heading. inflate or bind creates it, and the constructor finds the
 * name text once by id. No pass runs, so the holder writes the text and its background directly.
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
 * Binding for layout/item_list_card_top, the column name heading a daily news report's list card
 * (ColumnTopItemViewHolder in ReportsNewsCardAdapter). It binds no variable: the holder sets the
 * name and its background.
 */
public class ItemListCardTopBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvColumnName;

    protected ItemListCardTopBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // Found by id under root once; later text changes go straight to this view.
        this.tvColumnName = root.findViewById(R.id.tv_column_name);
        setRootTag(root);
    }

    @NonNull
    public static ItemListCardTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params; added to parent only when attachToParent is
        // true and parent is non-null.
        View root = inflater.inflate(R.layout.item_list_card_top, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemListCardTopBinding bind(@NonNull View root) {
        return new ItemListCardTopBinding(root);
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
        // Always false, since there is nothing to bind and invalidateAll does nothing.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
