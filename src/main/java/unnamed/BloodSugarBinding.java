/*
 * Gives typed access to the data card's views: inflate or bind produces an instance, the private
 * constructor finds each view once by id, and getRoot returns the card container. find stops
 * construction with a NullPointerException naming the missing id, so a layout lacking any of these
 * views fails at bind time rather than later on use.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.contentcard.myhealth.R;
import com.hihonor.contentcard.myhealth.presentation.ui.widget.HealthCardContainerConstraintLayout;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/**
 * View binding of layout/health_layout_data_item, the health page's data card: HealthDataViewHolder
 * binds it and hands it to the binders of each data type (BloodSugarBinder, BodyTempBinder, ...).
 */
public final class BloodSugarBinding implements ViewBinding {
    @NonNull
    public final HealthCardContainerConstraintLayout rootView;

    @NonNull
    public final HealthCardContainerConstraintLayout clContainer;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final HwTextView tvTitle;

    @NonNull
    public final HwTextView tvTime;

    @NonNull
    public final HwTextView tvValueOne;

    @NonNull
    public final HwTextView tvUnitOne;

    @NonNull
    public final HwTextView tvUnitSecondary;

    @NonNull
    public final HwTextView tvValueTwo;

    @NonNull
    public final HwTextView tvUnitTwo;

    @NonNull
    public final HwTextView tvState;

    @NonNull
    public final FrameLayout chartContainer;

    private BloodSugarBinding(@NonNull HealthCardContainerConstraintLayout rootView) {
        this.rootView = rootView;
        // The layout's root is itself the container, so clContainer and rootView are the same
        // object.
        clContainer = rootView;
        ivBackground = find(rootView, R.id.iv_background);
        tvTitle = find(rootView, R.id.tv_title);
        tvTime = find(rootView, R.id.tv_time);
        tvValueOne = find(rootView, R.id.tv_value_one);
        tvUnitOne = find(rootView, R.id.tv_unit_one);
        tvUnitSecondary = find(rootView, R.id.tv_unit_secondary);
        tvValueTwo = find(rootView, R.id.tv_value_two);
        tvUnitTwo = find(rootView, R.id.tv_unit_two);
        tvState = find(rootView, R.id.tv_state);
        chartContainer = find(rootView, R.id.chart_container);
    }

    @NonNull
    @Override
    public HealthCardContainerConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BloodSugarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach false so the parent's layout params are still applied; the
        // view is then added by hand only when attaching was asked for and a parent exists.
        View root = inflater.inflate(R.layout.health_layout_data_item, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BloodSugarBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException if the root is not a
        // HealthCardContainerConstraintLayout.
        return new BloodSugarBinding((HealthCardContainerConstraintLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        // ViewBindings looks through the root's children rather than the root itself, so the root
        // is never returned here.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
