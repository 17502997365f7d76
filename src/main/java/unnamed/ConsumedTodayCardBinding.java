/*
 * Binds the calories-consumed-today card's layout to typed fields. Inflate always inflates the
 * layout detached, adds the root to the parent only when asked, then hands it to bind. Bind casts
 * the root to a LinearLayout and looks up the two text views by id, failing at once if either is
 * missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.hihonor.hiboard.R;
import com.hihonor.uikit.phone.hwtextview.widget.HwTextView;

/** View binding of layout/consumed_today_card, the calories-consumed-today card: its value and its goal or hint. */
public final class ConsumedTodayCardBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout sportLayout;

    @NonNull
    public final HwTextView tvData;

    @NonNull
    public final HwTextView tvGoal;

    private ConsumedTodayCardBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // sportLayout is the root itself, not a child found by id, so both fields name the same
        // view.
        sportLayout = rootView;
        tvData = find(rootView, R.id.tv_data);
        tvGoal = find(rootView, R.id.tv_goal);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ConsumedTodayCardBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ConsumedTodayCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false and adding the view afterwards still applies the parent's layout
        // params, and returns the card's root rather than the parent.
        View root = inflater.inflate(R.layout.consumed_today_card, parent, false);
        // A null parent with attachToParent true skips the add instead of throwing.
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ConsumedTodayCardBinding bind(@NonNull View rootView) {
        // If the layout's root is not a LinearLayout, the cast throws ClassCastException.
        return new ConsumedTodayCardBinding((LinearLayout) rootView);
    }

    private static <V extends View> V find(View rootView, int id) {
        // A missing id throws a NullPointerException naming the resource, so a layout out of step
        // with this binding fails when bound, not on first use.
        V view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return view;
    }
}
