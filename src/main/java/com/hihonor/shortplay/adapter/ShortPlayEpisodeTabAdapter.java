/*
 * Renders one tab per group of episode numbers, titled by the group's first and last number. The
 * tab at selectedPosition is highlighted with accent text, a medium font and a visible indicator.
 * Nothing in this class changes selectedPosition, so whoever moves the selection must set it and
 * notify the adapter. A tab click hands its group to a TabClickListener built with this adapter.
 */
package com.hihonor.shortplay.adapter;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * episode适配器
 */
@NBSInstrumented
public class ShortPlayEpisodeTabAdapter extends RecyclerView.Adapter {
    /**
     * Each inner list is one tab; only its first and last entries are read, to build the title.
     */
    public List<List<Integer>> episodeGroups = new ArrayList<>();

    /**
     * Index of the highlighted tab; only the row at exactly this position gets the selected style.
     */
    public int selectedPosition;

    public OnTabClickListener itemClickListener;

    public interface OnTabClickListener {
        void onTabClick(List<Integer> episodes);
    }

    @Override
    public int getItemCount() {
        return ArrayUtil.getSize(episodeGroups);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EpisodeViewHolder viewHolder =
                new EpisodeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_short_play_episode_title, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        List<Integer> episodes = ArrayUtil.get(episodeGroups, position);
        // An empty group leaves the recycled tab as previously bound, without a new title or click
        // listener.
        if (!ArrayUtil.isEmpty(episodes)) {
            Integer front = ArrayUtil.get(episodes, 0);
            Integer rear = ArrayUtil.get(episodes, ArrayUtil.getSize(episodes) - 1);
            // Example: the group 1 to 30 gives "1-30", while a one-element group holding 31 gives
            // "31" because front equals rear.
            String title = front + "-" + rear;
            if (front != null && front.equals(rear)) {
                title = String.valueOf(front);
            }
            viewHolder.tabText.setText(title);
            if (selectedPosition == position) {
                viewHolder.tabText.setTextColor(UIUtils.getColor(R.color.magic_accent));
                // The font family name comes from a string resource, and the selected and
                // unselected tabs differ only in which family string they use.
                Typeface typeFace = Typeface.create(
                        UIUtils.getString(R.string.magic_text_font_family_medium), Typeface.NORMAL);
                viewHolder.tabText.setTypeface(typeFace);
                viewHolder.indicatorView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tabText.setTextColor(UIUtils.getColor(R.color.magic_color_text_secondary));
                Typeface typeFace = Typeface.create(
                        UIUtils.getString(R.string.magic_text_font_family_regular), Typeface.NORMAL);
                viewHolder.tabText.setTypeface(typeFace);
                viewHolder.indicatorView.setVisibility(View.GONE);
            }
            // Padding is set on every bind because holders move between positions; only the first
            // tab gets the smaller dp_8 start padding.
            if (position == 0) {
                viewHolder.itemView.setPaddingRelative(UIUtils.getDimensionPixelSize(R.dimen.dp_8),
                        UIUtils.getDimensionPixelSize(R.dimen.dp_12),
                        UIUtils.getDimensionPixelSize(R.dimen.dp_16),
                        UIUtils.getDimensionPixelSize(R.dimen.dp_12));
            } else {
                viewHolder.itemView.setPaddingRelative(UIUtils.getDimensionPixelSize(R.dimen.dp_16),
                        UIUtils.getDimensionPixelSize(R.dimen.dp_12),
                        UIUtils.getDimensionPixelSize(R.dimen.dp_16),
                        UIUtils.getDimensionPixelSize(R.dimen.dp_12));
            }
            viewHolder.itemView.setOnClickListener(new TabClickListener(this, episodes));
        }
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public View indicatorView;

        public TextView tabText;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            tabText = itemView.findViewById(R.id.episode_tab_tv);
            indicatorView = itemView.findViewById(R.id.indicator_view);
        }
    }
}
