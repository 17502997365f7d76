/*
 * Binds the second empty sport card layout the same way as its sibling: the root LinearLayout is
 * the only bound view, and it is stored as both rootView and content. inflate attaches the root
 * only for a true flag and a non-null parent. bind performs no child lookups, so its only failure
 * is a cast error on a root of another type.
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

/** View binding of layout/sport_card_empty_two, a sport card with no data yet; a tap on its content opens the health app. */
public final class SportCardEmptyTwoBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    private SportCardEmptyTwoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        content = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SportCardEmptyTwoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SportCardEmptyTwoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false gives the root the parent's layout params without
        // attaching it yet.
        View root = inflater.inflate(R.layout.sport_card_empty_two, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportCardEmptyTwoBinding bind(@NonNull View rootView) {
        return new SportCardEmptyTwoBinding((LinearLayout) rootView);
    }
}
