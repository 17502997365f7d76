/*
 * Wraps the little-video row's title bar, title, sticky layout, video list and divider. inflate or
 * bind creates it, and the constructor finds every view once by id. The binding writes nothing and
 * never has pending work, so the view holder drives all five views itself.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.feed.R;
import com.hihonor.feed.widget.DZStickyNavLayouts;

/**
 * Binding for layout/item_little_video_card_list, the little-video row of a channel list
 * (LittleVideoViewHolder's; ChoicePreLoadCacheManager inflates it ahead): the title bar and title,
 * the sticky layout that opens the video list when pulled past its end, the row's list of video
 * cards (item_little_video_card) and the divider under it.
 */
public class ItemLittleVideoCardListBinding extends ViewDataBinding {
    @NonNull
    public final View titleBar;
    @NonNull
    public final TextView title;
    @NonNull
    public final DZStickyNavLayouts refreshLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View bottomDivider;

    protected ItemLittleVideoCardListBinding(@NonNull View root) {
        super((Object) null, root, 0);
        // All five lookups search under root by id. Each field is filled once here and never
        // refreshed, so a view the layout lacks stays null.
        this.titleBar = root.findViewById(R.id.title_bar);
        this.title = root.findViewById(R.id.title);
        this.refreshLayout = root.findViewById(R.id.refresh_layout);
        this.recyclerView = root.findViewById(R.id.recycler_view);
        this.bottomDivider = root.findViewById(R.id.bottom_divider);
        setRootTag(root);
    }

    @NonNull
    public static ItemLittleVideoCardListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for layout params; added to parent only when attachToParent is
        // true and parent is non-null, otherwise returned unattached.
        View root = inflater.inflate(R.layout.item_little_video_card_list, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLittleVideoCardListBinding bind(@NonNull View root) {
        // Each call makes a new binding around the given view.
        return new ItemLittleVideoCardListBinding(root);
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
