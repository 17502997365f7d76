/*
 * Holds the exercise time card's views, each found once by id when the binding is made. The
 * inflate methods inflate the layout and pass its root to bind, which wraps it. The constructor
 * looks up every child through find, so a layout lacking any listed id fails at once instead of
 * leaving a null field.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.contentcard.myhealth.view.sport.view.CompensateTextView;
import com.hihonor.contentcard.myhealth.view.sport.view.SingleRingView;
import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/** View binding of layout/exercise_time_card, the exercise time card: the ring of exercise types, the total minutes and a line for each of up to four types. */
public final class ExerciseTimeCardBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * The same object as rootView, because the layout's root is the container itself.
     */
    @NonNull
    public final ConstraintLayout clContainer;

    @NonNull
    public final SingleRingView ringView;

    @NonNull
    public final CompensateTextView tvDuration;

    @NonNull
    public final HwTextView tvUnit;

    @NonNull
    public final LinearLayout llTypes;

    @NonNull
    public final HwTextView tvFirstType;

    @NonNull
    public final HwTextView tvSecondType;

    @NonNull
    public final LinearLayout llThirdType;

    @NonNull
    public final HwTextView tvThirdType;

    @NonNull
    public final HwTextView tvFourthType;

    /**
     * Lookups run in field order; the first missing id stops construction with its exception.
     */
    private ExerciseTimeCardBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        clContainer = rootView;
        ringView = find(rootView, R.id.ring_view);
        tvDuration = find(rootView, R.id.tv_duration);
        tvUnit = find(rootView, R.id.tv_unit);
        llTypes = find(rootView, R.id.ll_types);
        tvFirstType = find(rootView, R.id.tv_first_type);
        tvSecondType = find(rootView, R.id.tv_second_type);
        llThirdType = find(rootView, R.id.ll_third_type);
        tvThirdType = find(rootView, R.id.tv_third_type);
        tvFourthType = find(rootView, R.id.tv_fourth_type);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ExerciseTimeCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExerciseTimeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToParent false so the result is the layout's root, not the parent;
        // it is added by hand afterwards, and only when a parent was given.
        View root = inflater.inflate(R.layout.exercise_time_card, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExerciseTimeCardBinding bind(@NonNull View rootView) {
        // The root must be a ConstraintLayout, or this cast throws ClassCastException.
        return new ExerciseTimeCardBinding((ConstraintLayout) rootView);
    }

    /**
     * The result type comes from the field it is assigned to, so a view of another type fails with
     * ClassCastException at that assignment.
     */
    private static <V extends View> V find(View rootView, int id) {
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            // The resource name shows in the message which id the layout lacks.
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
