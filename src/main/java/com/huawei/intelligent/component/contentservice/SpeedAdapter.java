/*
 * Lists playback speeds as centered text rows, one per entry of the given list, with the row at
 * selectedIndex marked selected and bold. A tap hands the row's current place in the list to the
 * listener. setSelectedIndex only stores the index, so the caller must notify the adapter for the
 * marks to be redrawn.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Locale;

/**
 * The news FM's speeds to choose from (such as "1.2x"), the chosen one marked.
 */
public class SpeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;

    private final List<Float> speeds;

    private final OnItemClickListener listener;

    /**
     * Starts at 0, so the first row is marked until set; an index outside the list marks no row.
     */
    private int selectedIndex;

    public SpeedAdapter(Context context, List<Float> speeds, OnItemClickListener listener) {
        this.context = context;
        this.speeds = speeds;
        this.listener = listener;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    @Override
    public int getItemCount() {
        return speeds.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // 16 dp worked out by hand: at density 2.75 that is 44 px after the cast truncates.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // Locale.ROOT keeps the decimal point; %s prints the Float as its toString, so 1.0f gives
        // "1.0x" and 1.25f gives "1.25x".
        row.setText(String.format(Locale.ROOT, "%sx", speeds.get(position)));
        row.setSelected(position == selectedIndex);
        row.setTypeface(null, position == selectedIndex ? android.graphics.Typeface.BOLD
                : android.graphics.Typeface.NORMAL);
        row.setOnClickListener(view -> {
            // The position is read at tap time rather than kept from binding, so a row that moved
            // since it was bound still reports its current place; NO_POSITION, while the row is
            // being removed or laid out, drops the tap.
            int index = holder.getAdapterPosition();
            if (index != RecyclerView.NO_POSITION) {
                listener.onItemClick(index);
            }
        });
    }

    /**
     * Told of the speed tapped, by its place in the list.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
