/*
 * Exposes the views of the two-column card, one set per column, to the holder that fills them. The
 * binding carries no variables and tracks no dirty state, so every data binding callback is a
 * no-op. All content, including which columns or play icons show, is set by the holder through
 * these fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import com.hihonor.feed.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;

/**
 * Binding for layout/item_double_cover_card_list (the two-column card, info class "205",
 * DoubleCoverViewHolder's): each column's item, cover, play icon, title and author.
 */
public class ItemDoubleCoverCardListBinding extends ViewDataBinding {
    @NonNull
    public final View clItemLeft;
    @NonNull
    public final View clItemRight;
    @NonNull
    public final HwImageView rivCoverLeft;
    @NonNull
    public final HwImageView rivCoverRight;
    @NonNull
    public final ImageView ivPlayIcLeft;
    @NonNull
    public final ImageView ivPlayIcRight;
    @NonNull
    public final TextView tvTitleLeft;
    @NonNull
    public final TextView tvTitleRight;
    @NonNull
    public final TextView tvAuthorLeft;
    @NonNull
    public final TextView tvAuthorRight;

    /**
     * Each field is found by id once, here. The left and right ids must each be present in the
     * layout.
     */
    protected ItemDoubleCoverCardListBinding(@NonNull View root) {
        // No component and no observed fields: this binding never reacts to data changes.
        super((Object) null, root, 0);
        this.clItemLeft = root.findViewById(R.id.cl_item_left);
        this.clItemRight = root.findViewById(R.id.cl_item_right);
        this.rivCoverLeft = root.findViewById(R.id.riv_cover_left);
        this.rivCoverRight = root.findViewById(R.id.riv_cover_right);
        this.ivPlayIcLeft = root.findViewById(R.id.iv_play_ic_left);
        this.ivPlayIcRight = root.findViewById(R.id.iv_play_ic_right);
        this.tvTitleLeft = root.findViewById(R.id.tv_title_left);
        this.tvTitleRight = root.findViewById(R.id.tv_title_right);
        this.tvAuthorLeft = root.findViewById(R.id.tv_author_left);
        this.tvAuthorRight = root.findViewById(R.id.tv_author_right);
        setRootTag(root);
    }

    @NonNull
    public static ItemDoubleCoverCardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflation lets the parent supply layout params. The root is then
        // added explicitly only when asked and a parent is given.
        View root = inflater.inflate(R.layout.item_double_cover_card_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDoubleCoverCardListBinding bind(@NonNull View root) {
        return new ItemDoubleCoverCardListBinding(root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * Empty on purpose: there are no variables, so a pass has nothing to write.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    /**
     * Always false, so executePendingBindings never runs a pass for this binding.
     */
    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
