/*
 * Holds typed references to the views of the AI declaration row. inflate builds the row from its
 * layout and passes it to bind, which looks up six required child views by id and throws at once
 * if any is missing. As a result, every public field is non-null once an instance exists.
 */
package com.hihonor.hiboard.feature_memory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.hiboard.R;

/**
 * View binding of item_ai_declaration, the memory record's AI declaration row with its like and
 * dislike buttons and their animations (MemoryFeedbackAdapter).
 */
public final class ItemAiDeclarationBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final ImageView likeButton;

    @NonNull
    public final LottieAnimationView likeAnim;

    @NonNull
    public final ImageView dislikeButton;

    @NonNull
    public final LottieAnimationView dislikeAnim;

    /**
     * Reached only through bind, so each field is set from a view that has already been found.
     */
    private ItemAiDeclarationBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
            @NonNull TextView hintView, @NonNull ImageView likeButton, @NonNull LottieAnimationView likeAnim,
            @NonNull ImageView dislikeButton, @NonNull LottieAnimationView dislikeAnim) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.hintView = hintView;
        this.likeButton = likeButton;
        this.likeAnim = likeAnim;
        this.dislikeButton = dislikeButton;
        this.dislikeAnim = dislikeAnim;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAiDeclarationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated without attaching so that the row's root, not the parent, comes back; it is
        // attached by hand below, and parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.item_ai_declaration, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAiDeclarationBinding bind(@NonNull View rootView) {
        // The order of the ids matches the constructor's arguments (index 0 is the title, 5 the
        // dislike animation), so the two must change together.
        int[] ids = {R.id.title_view, R.id.hint_view, R.id.like_button, R.id.like_anim, R.id.dislike_button,
                R.id.dislike_anim};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // Names the missing view by its resource name, so a layout lacking a view fails
                // here rather than later.
                throw new NullPointerException("Missing required view with ID: "
                        + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // These casts throw ClassCastException if a view in the layout has another type or the
        // root is not a LinearLayout.
        return new ItemAiDeclarationBinding((LinearLayout) rootView, (TextView) views[0], (TextView) views[1],
                (ImageView) views[2], (LottieAnimationView) views[3], (ImageView) views[4],
                (LottieAnimationView) views[5]);
    }
}
