/*
 * Holds the important-day card's four views in final fields, filled from the constructor's
 * arguments. A subclass passes them in, so callers reach them without looking them up. inflate
 * builds the layout through the data-binding library and returns that layout's binding, typed as
 * this base.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwimageview.widget.HwImageView;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * Binding of layout/important_day_view_2, the important-day card: the day's icon, title and time.
 * ImportantDayBinding is its generated implementation.
 */
public abstract class ImportantDayBindingBase extends ViewDataBinding {
    @NonNull
    public final HwTextView tvImportantDayTime;

    @NonNull
    public final HwImageView ivImportantDayIcon;

    @NonNull
    public final HwTextView tvImportantDayTitle;

    @NonNull
    public final ConstraintLayout rootLayout;

    /**
     * localFieldCount goes unchanged to ViewDataBinding; the views are stored as given.
     */
    public ImportantDayBindingBase(Object bindingComponent, View root, int localFieldCount, HwTextView tvImportantDayTime,
            HwImageView ivImportantDayIcon, HwTextView tvImportantDayTitle, ConstraintLayout rootLayout) {
        super(bindingComponent, root, localFieldCount);
        this.tvImportantDayTime = tvImportantDayTime;
        this.ivImportantDayIcon = ivImportantDayIcon;
        this.tvImportantDayTitle = tvImportantDayTitle;
        this.rootLayout = rootLayout;
    }

    @NonNull
    public static ImportantDayBindingBase inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller adds the root to its own
        // view group; the cast assumes the layout's binding extends this class.
        return (ImportantDayBindingBase) ViewDataBinding.inflateInternal(inflater, R.layout.important_day_view_2, null, false,
                DataBindingUtil.getDefaultComponent());
    }
}
