/*
 * View binding for the sport_card3_cold_start layout: inflate creates the layout unattached,
 * optionally adds it to the parent, then bind casts the root and finds the login TextView by id.
 * The root serves as both rootView and content. A missing login view raises NullPointerException
 * naming the resource.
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
import androidx.viewbinding.ViewBindings;

import com.hihonor.contentcard.myhealth.R;

public final class SportCard3ColdStartBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    /** The login text */
    @NonNull
    public final TextView loginText;

    public SportCard3ColdStartBinding(
            @NonNull LinearLayout linearLayout,
            @NonNull LinearLayout linearLayout2,
            @NonNull TextView textView) {
        this.rootView = linearLayout;
        this.content = linearLayout2;
        this.loginText = textView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SportCard3ColdStartBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating unattached and adding manually keeps the returned root equal to the inflated
        // layout; parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.sport_card3_cold_start, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SportCard3ColdStartBinding bind(@NonNull View rootView) {
        int id;
        // When the login view is not found the block simply ends, and control reaches the error
        // below with id still holding the missing resource id.
        missingId:
        {
            // The root itself is the content view, so a root that is not a LinearLayout fails here
            // with ClassCastException.
            LinearLayout content = (LinearLayout) rootView;
            id = R.id.my_sport_three_tv_login;
            TextView loginText = ViewBindings.findChildViewById(rootView, id);
            if (loginText != null) {
                return new SportCard3ColdStartBinding((LinearLayout) rootView, content, loginText);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
