/*
 * Wraps the inflated footer row. inflate builds the row, bind finds the one required text view and
 * throws when it is absent, and the root is kept as the LinearLayout it must be.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;

/**
 * View binding of memory_list_loading, the "loading more" footer row of the memory history list.
 */
public final class LoadingBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView loadingText;

    private LoadingBinding(@NonNull LinearLayout rootView, @NonNull TextView loadingText) {
        this.rootView = rootView;
        this.loadingText = loadingText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates the row unattached and adds it to the parent itself; with attachToParent true,
        // parent must not be null.
        View root = inflater.inflate(R.layout.memory_list_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        TextView loadingText = rootView.findViewById(R.id.loading_text);
        if (loadingText == null) {
            // The message names the missing id by its resource name; a root that is not a
            // LinearLayout fails at the cast below instead.
            throw new NullPointerException("Missing required view with ID: "
                    + rootView.getResources().getResourceName(R.id.loading_text));
        }
        return new LoadingBinding((LinearLayout) rootView, loadingText);
    }
}
