package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

/**
 * The pages of the small-video player: the tapped video first, then the videos loaded after it, a
 * page each (a video, a video ad, a picture ad, or an empty page for an item it cannot show), and a
 * last page that tells whether more can come. It keeps which page plays and its holder.
 */
public class SmallVideoPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The player loads no more than this many videos.
     */
    public static final int MAX_VIDEOS = 200;

    private static final int TYPE_VIDEO = 0;

    private static final int TYPE_PIC_AD = 2;

    private static final int TYPE_VIDEO_AD = 3;

    private static final int TYPE_BLANK = 4;

    private static final int TYPE_FOOTER = 5;

    private final Context context;

    private final List<NewsModel> items = new ArrayList<>();

    private int curPlayPosition;

    private SmallVideoBaseViewHolder currentHolder;

    private FooterHolder footerHolder;

    private TargetManager.Target target;

    private Runnable shareListener;

    private OnItemBindViewListener bindViewListener;

    private ViewRecycledListener viewRecycledListener;

    public SmallVideoPlayerAdapter(Context context, NewsModel firstVideo) {
        this.context = context;
        if (firstVideo != null) {
            items.add(firstVideo);
        }
    }

    /**
     * Adds the loaded videos that the pages do not show yet, after the others.
     */
    public void setItems(List<NewsModel> videos) {
        if (videos == null) {
            return;
        }
        for (NewsModel video : videos) {
            if (video != null && items.size() < MAX_VIDEOS && !contains(video)) {
                items.add(video);
            }
        }
    }

    private boolean contains(NewsModel video) {
        for (NewsModel item : items) {
            if (Objects.equals(item.getNewsId(), video.getNewsId()) && Objects.equals(item.getCpId(), video.getCpId())) {
                return true;
            }
        }
        return false;
    }

    public List<NewsModel> getItems() {
        return items;
    }

    public Optional<NewsModel> getItem(int position) {
        return position >= 0 && position < items.size() ? Optional.ofNullable(items.get(position)) : Optional.empty();
    }

    public int getVideoCount() {
        return items.size();
    }

    @Override
    public int getItemCount() {
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= items.size()) {
            return TYPE_FOOTER;
        }
        switch (VideoTypeResolver.resolveType(items.get(position))) {
            case VideoTypeResolver.TYPE_VIDEO:
                return TYPE_VIDEO;
            case VideoTypeResolver.TYPE_VIDEO_AD:
                return TYPE_VIDEO_AD;
            case VideoTypeResolver.TYPE_PIC_AD:
                return TYPE_PIC_AD;
            default:
                return TYPE_BLANK;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Runnable share = () -> {
            if (shareListener != null) {
                shareListener.run();
            }
        };
        switch (viewType) {
            case TYPE_VIDEO:
                return new SmallVideoViewHolder(context, share);
            case TYPE_VIDEO_AD:
                return new SmallVideoAdViewHolder(context, share);
            case TYPE_PIC_AD:
                return new PicAdViewHolder(context, share);
            case TYPE_FOOTER:
                footerHolder = new FooterHolder(context);
                return footerHolder;
            default:
                return new BlankViewHolder(context);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ((FooterHolder) holder).refreshState();
            return;
        }
        if (bindViewListener != null) {
            bindViewListener.onBindView(holder, position);
        }
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // The footer is the adapter's own, as in onBindViewHolder: the activity's listener takes
        // the video and ad holders only
        if (viewRecycledListener != null && !(holder instanceof FooterHolder)) {
            viewRecycledListener.onViewRecycled(holder);
        }
    }

    public int getCurPlayPosition() {
        return curPlayPosition;
    }

    public void setCurPlayPosition(int position) {
        curPlayPosition = position;
    }

    public SmallVideoBaseViewHolder getCurrentHolder() {
        return currentHolder;
    }

    public void setCurrentHolder(SmallVideoBaseViewHolder holder) {
        currentHolder = holder;
    }

    /**
     * The last page, once it was made.
     */
    public FooterHolder getFooterHolder() {
        return footerHolder;
    }

    public void setTarget(TargetManager.Target pageTarget) {
        target = pageTarget;
    }

    public TargetManager.Target getTarget() {
        return target;
    }

    public void setShareListener(Runnable listener) {
        shareListener = listener;
    }

    public void setOnItemBindViewListener(OnItemBindViewListener listener) {
        bindViewListener = listener;
    }

    public void setViewRecycledListener(ViewRecycledListener listener) {
        viewRecycledListener = listener;
    }

    /**
     * The screen is gone: the pages no longer call it back.
     */
    public void release() {
        bindViewListener = null;
        viewRecycledListener = null;
        shareListener = null;
        currentHolder = null;
    }

    /**
     * Binds a page's data (the screen does it, as it also starts the page's video).
     */
    public interface OnItemBindViewListener {
        void onBindView(RecyclerView.ViewHolder holder, int position);
    }

    public interface ViewRecycledListener {
        void onViewRecycled(RecyclerView.ViewHolder holder);
    }

    /**
     * The last page: no more videos when the player holds as many as it loads, else a later try.
     */
    public class FooterHolder extends RecyclerView.ViewHolder {
        private final TextView stateView;

        FooterHolder(Context context) {
            super(new TextView(context));
            stateView = (TextView) itemView;
            stateView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            stateView.setGravity(Gravity.CENTER);
            stateView.setTextColor(Color.WHITE);
            stateView.setBackgroundColor(Color.BLACK);
        }

        public void refreshState() {
            stateView.setText(items.size() >= MAX_VIDEOS ? R.string.short_video_no_more : R.string.short_video_retry_later);
        }
    }
}
