/*
 * Each change to the grid's list goes through setData, insertItem(s) or removeItem, and each is
 * paired with the matching RecyclerView notify call so the shown rows stay in step with mDataList.
 * Click handlers are attached once per holder and find the tapped row only when the tap happens. A
 * tap copies the video's fields from its NewsModel into the player intent's extras.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The small-video grid: a cover and title per video. A tap opens the video in the small-video
 * player, which hands the video last shown back under request code 10003; the "more" button asks
 * the listener for the complaint page. The adapter keeps its own copy of the list: the page mirrors
 * each removal in its list through onItemRemoved.
 */
public class DoubleRowFlowAdapter extends RecyclerView.Adapter<DoubleRowFlowAdapter.VideoViewHolder> {
    public static final int REQUEST_CODE_PLAYER = 10003;

    /**
     * The player is named by a string, so the adapter needs no compile-time reference to it. If no
     * activity has this name, the start below throws ActivityNotFoundException, which is caught
     * and logged.
     */
    public static final String PLAYER_ACTIVITY =
        "com.huawei.intelligent.component.contentservice.inner.modules.smallvideo.player.SmallVideoPlayerActivity";

    private static final String TAG = "DoubleRowFlowAdapter";

    private final Context mContext;

    private final List<NewsModel> mDataList;

    private final RecyclerView mRecyclerView;

    private final String mSourcePage;

    private OnItemActionListener mListener;

    public DoubleRowFlowAdapter(Context context, List<NewsModel> dataList, RecyclerView recyclerView,
            String sourcePage) {
        mContext = context;
        // Copying means later changes to the caller's list do not reach the grid, and a null list
        // gives an empty grid.
        mDataList = dataList == null ? new ArrayList<>() : new ArrayList<>(dataList);
        mRecyclerView = recyclerView;
        mSourcePage = sourcePage;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        mListener = listener;
    }

    public List<NewsModel> getDataList() {
        return mDataList;
    }

    public void setData(List<NewsModel> list) {
        mDataList.clear();
        if (list != null) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertItem(int position, NewsModel model) {
        // The position is clamped into 0..size. For example, with 5 items a position of 9 becomes
        // 5 (an append), and -2 becomes 0.
        int at = Math.max(0, Math.min(position, mDataList.size()));
        mDataList.add(at, model);
        notifyItemInserted(at);
    }

    public void insertItems(int position, List<NewsModel> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        int at = Math.max(0, Math.min(position, mDataList.size()));
        mDataList.addAll(at, list);
        // The notified range starts at the clamped position and spans the inserted count, e.g.
        // inserting 3 items at 2 notifies rows 2 to 4.
        notifyItemRangeInserted(at, list.size());
    }

    public void removeItem(int position) {
        // An out-of-range position changes nothing: there is no notify and the listener is not
        // called.
        if (position < 0 || position >= mDataList.size()) {
            return;
        }
        mDataList.remove(position);
        notifyItemRemoved(position);
        // The listener gets the same position after the adapter's own list has already dropped the
        // item, so the page can remove the item at that index from its own list.
        if (mListener != null) {
            mListener.onItemRemoved(position);
        }
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_small_video_double_row, parent, false);
        VideoViewHolder holder = new VideoViewHolder(view);
        // The listeners are set here rather than in onBindViewHolder and hold no position. The row
        // is looked up at click time, so taps stay right after inserts or removals move the row.
        view.setOnClickListener(this::onItemClick);
        holder.more.setOnClickListener(this::onMoreClick);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int position) {
        NewsModel model = mDataList.get(position);
        holder.title.setText(model.getNewsTitle());
        Glide.with(mContext).load(model.getPic1()).placeholder(R.drawable.placeholder_s).into(holder.cover);
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private int positionOf(View view) {
        View item = view;
        // The walk climbs from the tapped view (such as the "more" icon inside the item layout)
        // until its parent is the RecyclerView, because getChildAdapterPosition only accepts the
        // RecyclerView's direct children.
        while (item.getParent() instanceof View && item.getParent() != mRecyclerView) {
            item = (View) item.getParent();
        }
        return mRecyclerView.getChildAdapterPosition(item);
    }

    private void onMoreClick(View view) {
        int position = positionOf(view);
        // NO_POSITION comes back for a row that is being removed or is not yet laid out; such a
        // tap is ignored.
        if (mListener != null && position != RecyclerView.NO_POSITION) {
            mListener.onComplaintClick(view, mDataList.get(position), position);
        }
    }

    private void onItemClick(View view) {
        int position = positionOf(view);
        // startActivityForResult needs an Activity, so a grid built with any other context ignores
        // taps.
        if (position == RecyclerView.NO_POSITION || !(mContext instanceof Activity)) {
            return;
        }
        NewsModel model = mDataList.get(position);
        Intent intent = new Intent();
        intent.setClassName(mContext, PLAYER_ACTIVITY);
        // These keys are the names under which the player reads the video's fields, so they must
        // not be renamed on one side only.
        intent.putExtra("new_id", model.getNewsId());
        intent.putExtra("cp_id", model.getCpId());
        intent.putExtra("url", model.getNewsUrl());
        intent.putExtra("cp_name", model.getCpName());
        intent.putExtra("title", model.getNewsTitle());
        intent.putExtra("imageUrl", model.getPic1());
        intent.putExtra("news_digest", model.getNewsDigest());
        intent.putExtra("news_type", model.getNewsType());
        intent.putExtra("news_source", model.getSource());
        intent.putExtra("news_video_url", model.getVideoUrl());
        intent.putExtra("unlikeReason", model.getUnlikeReason());
        intent.putExtra("complainReason", model.getComplainReason());
        intent.putExtra("channelId", model.getChannelId());
        intent.putExtra("news_card_type", model.getType());
        intent.putExtra("news_template", model.getTemplate());
        intent.putExtra("strategy_id", model.getStrategyId());
        intent.putExtra("request_id", model.getRequestId());
        // The page that opened the player goes along with the video's fields.
        intent.putExtra("page_key", mSourcePage);
        try {
            ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_PLAYER);
        } catch (ActivityNotFoundException e) {
            LogUtil.e(TAG, "onItemClick: no small-video player");
        }
    }

    /**
     * What the page does when the grid drops a video or asks for its complaint page.
     */
    public interface OnItemActionListener {
        void onItemRemoved(int position);

        void onComplaintClick(View view, NewsModel newsModel, int position);
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;

        final TextView title;

        final ImageView more;

        VideoViewHolder(View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.small_video_cover);
            title = itemView.findViewById(R.id.small_video_title);
            more = itemView.findViewById(R.id.small_video_more);
        }
    }
}
