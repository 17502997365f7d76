/*
 * Shows one numbered cell per episode and marks the episode whose id equals currentEpisodeId as
 * current. The current cell gets accent bold text and a Lottie play indicator that runs or pauses
 * according to playing. updateCurrentEpisode moves that mark by storing the id and play flag and
 * rebinding every row, so the old current cell is restyled as ordinary. Invalid episodes get
 * tertiary text and no lock badge, while valid ones show the lock badge while locked. Each cell's
 * click is given to an invalid-episode or an episode click handler built with this adapter.
 */
package com.hihonor.shortplay.adapter;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.ShortPlayEpisodeInfoBean;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 剧集适配器
 */
@NBSInstrumented
public class ShortPlayEpisodeAdapter extends RecyclerView.Adapter {
    public List<ShortPlayEpisodeInfoBean> episodes = new ArrayList<>();

    public Context context;

    public OnEpisodeClickListener itemClickListener;

    /**
     * Id of the episode drawn as current; only a row whose episode id equals it is highlighted, so
     * an id not in the list highlights nothing.
     */
    public long currentEpisodeId;

    /**
     * Whether the current row's animation plays or is paused when it is bound.
     */
    public boolean playing = true;

    public interface OnEpisodeClickListener {
        void onEpisodeClick(ShortPlayEpisodeInfoBean episode, long episodeId);

        void onInvalidEpisodeClick(ShortPlayEpisodeInfoBean episode);
    }

    public ShortPlayEpisodeAdapter(Context context) {
        this.context = context;
    }

    /**
     * 更新当前剧集状态
     *
     * @param episodeId 当前剧集id
     * @param isPlay 是否是开始播放
     */
    public void updateCurrentEpisode(long episodeId, boolean isPlay) {
        currentEpisodeId = episodeId;
        playing = isPlay;
        // A full rebind is needed because both the old and the new current row change; rebinding
        // only the new one would leave the old one highlighted.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ArrayUtil.getSize(episodes);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        EpisodeViewHolder viewHolder =
                new EpisodeViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_short_play_episode, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        EpisodeViewHolder viewHolder = (EpisodeViewHolder) holder;
        // A null episode leaves the recycled row as its previous bind set it.
        ShortPlayEpisodeInfoBean episode = ArrayUtil.get(episodes, position);
        if (episode != null) {
            long episodeId = episode.getEpisodeId();
            viewHolder.episodeNumText.setText(String.valueOf(episode.getOrder()));
            // Each branch sets every style the other one changes, so a recycled cell never keeps a
            // previous episode's highlight or animation.
            if (episodeId == currentEpisodeId) {
                viewHolder.itemView.setBackground(UIUtils.getDrawable(
                        R.drawable.short_play_current_play_episode_num_background));
                viewHolder.episodeNumText.setTextColor(UIUtils.getColor(R.color.magic_accent));
                Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD);
                viewHolder.episodeNumText.setTypeface(typeface);
                if (playing) {
                    viewHolder.playView.playAnimation();
                } else {
                    viewHolder.playView.pauseAnimation();
                }
                viewHolder.playView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.itemView.setBackground(
                        UIUtils.getDrawable(R.drawable.short_play_episode_num_background));
                viewHolder.episodeNumText.setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
                Typeface typeface = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL);
                viewHolder.episodeNumText.setTypeface(typeface);
                viewHolder.playView.cancelAnimation();
                viewHolder.playView.setVisibility(View.GONE);
            }

            // Runs after the highlight, so an invalid current episode keeps its highlight
            // background but gets tertiary text.
            if (episode.isInvalid()) {
                viewHolder.episodeNumText.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
                UIUtils.setVisibility(viewHolder.lockCornerLayout, false);
                viewHolder.itemView.setOnClickListener(new InvalidEpisodeClickListener(this, episode));
            } else {
                viewHolder.lockCornerLayout.setBackground(
                        UIUtils.getDrawable(R.drawable.short_play_lock_background));
                // The lock badge is shown only while getUnlocked() is 0.
                UIUtils.setVisibility(
                        viewHolder.lockCornerLayout, episode.getUnlocked() == 0);
                // A new listener object is set on every bind, replacing the one from the row's
                // previous position.
                viewHolder.itemView.setOnClickListener(new EpisodeClickListener(this, episode, episodeId));
            }
        }
    }

    public static class EpisodeViewHolder extends RecyclerView.ViewHolder {
        public TextView episodeNumText;

        public LottieAnimationView playView;

        public View lockCornerLayout;

        public EpisodeViewHolder(@NonNull View itemView) {
            super(itemView);
            episodeNumText = itemView.findViewById(R.id.episode_num_tv);
            lockCornerLayout = itemView.findViewById(R.id.lock_corner_layout);
            playView = itemView.findViewById(R.id.play_view);
            // Each start sets the max frame to 5 below the composition's end frame, cut to an int.
            // For example, an end frame of 60 gives 55 on every start.
            playView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    playView.setMaxFrame((int) (playView.getComposition().getEndFrame() - 5f));
                }

                @Override
                public void onAnimationEnd(Animator animation) {}

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
        }
    }
}
