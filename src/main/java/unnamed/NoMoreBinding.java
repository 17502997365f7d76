/*
 * Binds a footer layout whose root is itself a TextView. inflate inflates without attaching, adds
 * the row to the parent only when asked, and then binds. bind casts the given view, so any root
 * that is not a TextView throws ClassCastException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;

/**
 * View binding of memory_list_no_more, the "no more records" footer row of the memory history list.
 */
public final class NoMoreBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private NoMoreBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static NoMoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent but false takes the parent's layout params without attaching;
        // attaching is done by addView below.
        View root = inflater.inflate(R.layout.memory_list_no_more, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoMoreBinding bind(@NonNull View rootView) {
        return new NoMoreBinding((TextView) rootView);
    }
}
