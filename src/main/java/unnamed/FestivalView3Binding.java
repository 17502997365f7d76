/*
 * Holds the festival row's views as fields, built by inflate or by the constructor on a given
 * root, each view found once by id. Nothing is bound to them, so the dirty flags only mark a
 * pending rebind pass, set by invalidateAll and cleared by executeBindings.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;

/** Binding for layout/festival_view_3, the schedule card's festival row: its background picture, icon, name and days; it binds no variable. */
public class FestivalView3Binding extends ViewDataBinding {
    @NonNull
    public final LinearLayout festivalContent;

    @NonNull
    public final ImageView ivFestivalBg;

    @NonNull
    public final ImageView ivFestivalIcon;

    @NonNull
    public final TextView tvFestivalName;

    @NonNull
    public final TextView tvFestivalDays;

    /** Pending changes: set by invalidateAll, and all set until the first pass. */
    private long mDirtyFlags = -1;

    public FestivalView3Binding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The content row is found by id rather than taken from the root, so it can be the root or
        // any view under it.
        festivalContent = root.findViewById(R.id.festival_content);
        ivFestivalBg = root.findViewById(R.id.iv_festival_bg);
        ivFestivalIcon = root.findViewById(R.id.iv_festival_icon);
        tvFestivalName = root.findViewById(R.id.tv_festival_name);
        tvFestivalDays = root.findViewById(R.id.tv_festival_days);
        root.setTag(null);
        setRootTag(root);
    }

    @NonNull
    public static FestivalView3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FestivalView3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here; attaching happens below, so the binding is
        // always built on the row's own root.
        View root = inflater.inflate(R.layout.festival_view_3, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return new FestivalView3Binding(null, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
            // Marks a change; requestRebind then schedules the pass whose executeBindings clears
            // it.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction, since the flags start at -1, until the first pass runs.
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
