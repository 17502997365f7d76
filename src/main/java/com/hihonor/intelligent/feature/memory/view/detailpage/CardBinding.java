/*
 * Holds typed references to the views of one memory_list_item row. inflate builds the layout and
 * passes it to bind, which looks up each required child by id and fails fast with the missing id's
 * name. The binding keeps the root view for ItemViewHolder.
 */
package com.hihonor.intelligent.feature.memory.view.detailpage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.hihonor.hiboard.R;

/**
 * View binding of memory_list_item, a record row of the memory history list (MemoryListAdapter).
 */
public final class CardBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout itemContainer;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final TextView summaryText;

    @NonNull
    public final TextView deviceText;

    @NonNull
    public final ImageView deleteButton;

    private CardBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout itemContainer,
            @NonNull TextView titleText, @NonNull TextView timeText, @NonNull TextView summaryText,
            @NonNull TextView deviceText, @NonNull ImageView deleteButton) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.titleText = titleText;
        this.timeText = timeText;
        this.summaryText = summaryText;
        this.deviceText = deviceText;
        this.deleteButton = deleteButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The layout is inflated with attach set to false and added to the parent afterwards, so
        // the inflater always returns the row itself and never the parent.
        View root = inflater.inflate(R.layout.memory_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CardBinding bind(@NonNull View rootView) {
        // The position of each id in this array fixes which views index it fills, and so which
        // constructor argument and cast it reaches, e.g. views[5] becomes deleteButton.
        int[] ids = {R.id.item_container, R.id.title_text, R.id.time_text, R.id.summary_text,
                R.id.device_text, R.id.delete_button};
        View[] views = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            views[i] = rootView.findViewById(ids[i]);
            if (views[i] == null) {
                // The message names the resource whose view is missing, e.g. the delete button's
                // id.
                throw new NullPointerException("Missing required view with ID: "
                        + rootView.getResources().getResourceName(ids[i]));
            }
        }
        // The root must be a LinearLayout, and each child must be of the class it is cast to here;
        // otherwise a ClassCastException is thrown.
        return new CardBinding((LinearLayout) rootView, (LinearLayout) views[0], (TextView) views[1],
                (TextView) views[2], (TextView) views[3], (TextView) views[4], (ImageView) views[5]);
    }
}
