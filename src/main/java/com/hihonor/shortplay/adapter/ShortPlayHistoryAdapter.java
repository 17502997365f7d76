/*
 * Shows a paged history list that mixes title rows with ShortPlayDetail cards, plus an optional
 * footer row one past the last item. Any entry that is not a ShortPlayDetail is a title row, and
 * its text is bound only when it is a String. setHistoryList replaces the list with the first page
 * and loadHistoryList appends later pages. loadStartData, loadMoreNoData and loadMoreFail set one
 * of three footer layout ids, which getItemViewType turns into view types 2 to 4 and
 * onCreateViewHolder inflates. Tapping a card starts ShortPlayDetailsActivity through the
 * listener, which must be a ShortPlayHistoryActivity.
 */
package com.hihonor.shortplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.LanguageUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;
import com.hihonor.shortplay.ui.ShortPlayHistoryActivity;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtil;
import unnamed.CoverImageUtil;

@NBSInstrumented
public class ShortPlayHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * ShortPlayDetail entries become cards; every other entry becomes a title row.
     */
    public List<Object> items = new ArrayList<>();

    public ItemClickListener itemClickListener;

    public final Context context;

    /**
     * Footer layout ids, where -1 means that footer kind is off; showFooter leaves at most one of
     * the three set.
     */
    public int loadingLayoutId = -1;

    public int noMoreLayoutId = -1;

    public int loadFailLayoutId = -1;

    /**
     * Only showFooter sets this, and no code here sets it back to false; the footer then
     * disappears only when all three ids are -1.
     */
    public boolean footEnabled = false;

    public ShortPlayHistoryAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer sits at index items.size(). With 10 items and loading on, getItemCount is 11
        // and position 10 gives type 2. Loading takes precedence over no-more, and any other case
        // (the fail footer) is type 4.
        if (footEnabled && position == items.size()) {
            if (loadingLayoutId != -1) {
                return 2;
            }
            if (noMoreLayoutId != -1) {
                return 3;
            }
            return 4;
        }

        if (items.get(position) instanceof ShortPlayDetail) {
            return 1;
        }

        // Any other entry, such as a String heading, is a title row.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // The base implementation calls the two-argument onBindViewHolder, so payload updates
        // still rebind the whole row.
        super.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        // Colours and the sign background are set again on every bind, so a recycled holder never
        // keeps values from its previous row.
        if (holder instanceof HistoryItemViewHolder) {
            ((HistoryItemViewHolder) holder).signText.setBackground(UIUtils.getDrawable(
                    LanguageUtil.isBO(context) ? R.drawable.shape_rect_short_play_sign_bo : R.drawable.shape_rect_short_play_sign));
            ((HistoryItemViewHolder) holder).signText.setTextColor(UIUtils.getColor(R.color.magic_text_primary_inverse));
            ((HistoryItemViewHolder) holder).nameText.setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
            ((HistoryItemViewHolder) holder).tipText.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
        } else if (holder instanceof FootLoadFailViewHolder) {
            ((FootLoadFailViewHolder) holder).tryAgainText.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
        } else if (holder instanceof FootNoMoreViewHolder) {
            ((FootNoMoreViewHolder) holder).noMoreText.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
        } else if (holder instanceof HistoryTitleHolder) {
            ((HistoryTitleHolder) holder).titleText.setTextColor(UIUtils.getColor(R.color.magic_color_primary));
        }
        if (holder instanceof HistoryTitleHolder) {
            // Title text is set only for String entries, and only the title at position 0 shows
            // the separator line.
            if (this.items.get(position) instanceof String) {
                ((HistoryTitleHolder) holder).titleText.setText((String) this.items.get(position));
                if (position == 0) {
                    ((HistoryTitleHolder) holder).lineView.setVisibility(View.VISIBLE);
                } else {
                    ((HistoryTitleHolder) holder).lineView.setVisibility(View.GONE);
                }
            }
        } else if (holder instanceof HistoryItemViewHolder) {
            // Type 1 is given only to ShortPlayDetail entries, so this cast matches the holder
            // type.
            ShortPlayDetail detail = (ShortPlayDetail) this.items.get(position);
            CoverImageUtil.loadCover(this.context, detail.getCoverUrl(), ((HistoryItemViewHolder) holder).coverImage, R.drawable.video_item_bg, R.drawable.video_item_bg);
            ((HistoryItemViewHolder) holder).nameText.setText(detail.getShortPlayName());
            ((HistoryItemViewHolder) holder).tipText.setText(this.context.getResources().getString(R.string.short_play_detail_order, detail.getOrder()));
            // The sign is shown only when the update status is 0.
            int updateStatus = detail.getUpdateStatus();
            if (updateStatus == 0) {
                ((HistoryItemViewHolder) holder).signText.setVisibility(View.VISIBLE);
            } else {
                ((HistoryItemViewHolder) holder).signText.setVisibility(View.GONE);
            }
            ((HistoryItemViewHolder) holder).signText.setBackground(UIUtils.getDrawable(
                    LanguageUtil.isBO(context) ? R.drawable.shape_rect_short_play_sign_bo : R.drawable.shape_rect_short_play_sign));
            ((HistoryItemViewHolder) holder).contentLayout.setOnClickListener(view -> onItemClick(detail, view));
        }
    }

    /**
     * Treats the listener as the hosting ShortPlayHistoryActivity. It sets that activity's
     * back-press state to 6, then starts ShortPlayDetailsActivity with the detail, its request id,
     * a from-history flag and source 3. If the start throws, the error is logged and the analytics
     * event is not sent.
     */
    private void onItemClick(ShortPlayDetail detail, View v) {
        ShortPlayHistoryActivity activity = (ShortPlayHistoryActivity) this.itemClickListener;
        try {
            activity.backPressedState = 6;
            Intent intent = new Intent(activity, ShortPlayDetailsActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("ShortPlayDetail", detail);
            bundle.putString("reqId", detail.getReqId());
            bundle.putBoolean("fromHistory", true);
            bundle.putInt("source", 3);
            intent.putExtras(bundle);
            activity.startActivity(intent);
            AnalyticsUtil.reportDetailEvent(detail, "0002", "1");
        } catch (Exception e) {
            LogUtil.e("ShortPlayHistoryActivity", "startActivitySafely Exception: ", e);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Returns null for any position outside items, including the footer position, and for title
     * rows.
     */
    public ShortPlayDetail getDetail(int position) {
        if (items != null && position >= 0 && position < items.size() && items.get(position) instanceof ShortPlayDetail) {
            return (ShortPlayDetail) items.get(position);
        }
        return null;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * The first page of the history (titles and short plays).
     */
    public void setHistoryList(List<Object> historyList) {
        // Clears and refills the same list object, so a list obtained earlier from getItems stays
        // current.
        items.clear();
        items.addAll(historyList);
        notifyDataSetChanged();
    }

    /**
     * A later page, after what is shown.
     */
    public void loadHistoryList(List<Object> historyList) {
        // Null or empty pages are ignored. For example, 10 items plus a page of 5 is announced as
        // 5 rows inserted at index 10, which moves any footer down.
        if (historyList == null || historyList.isEmpty()) {
            return;
        }
        int start = items.size();
        items.addAll(historyList);
        notifyItemRangeInserted(start, historyList.size());
    }

    /**
     * The footer says that more is loading.
     */
    public void loadStartData() {
        showFooter(R.layout.item_short_play_foot_load_more, -1, -1);
    }

    /**
     * The footer says that there is no more.
     */
    public void loadMoreNoData() {
        showFooter(-1, R.layout.item_short_play_foot_no_more, -1);
    }

    /**
     * The footer says that the next page failed to load.
     */
    public void loadMoreFail() {
        showFooter(-1, -1, R.layout.item_short_play_foor_load_fail);
    }

    private void showFooter(int loadingLayout, int noMoreLayout, int loadFailLayout) {
        // Resetting first makes the passed id the only one that can differ from -1; the full
        // rebind then recomputes the footer's view type.
        resetFootState();
        loadingLayoutId = loadingLayout;
        noMoreLayoutId = noMoreLayout;
        loadFailLayoutId = loadFailLayout;
        footEnabled = true;
        notifyDataSetChanged();
    }

    public void setOnItemClickedListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Clears the footer ids without notifying or touching footEnabled; the footer leaves the count
     * only on the next layout pass.
     */
    public void resetFootState() {
        loadingLayoutId = -1;
        noMoreLayoutId = -1;
        loadFailLayoutId = -1;
    }

    @Override
    public int getItemCount() {
        // The footer counts only while it is enabled and one of its layout ids is set.
        if (footEnabled && (loadingLayoutId != -1 || noMoreLayoutId != -1 || loadFailLayoutId != -1)) {
            return items.size() + 1;
        }
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A footer type whose layout id is no longer set when its holder is created falls back to
        // a title row.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_detail_list, null, false);
            return new HistoryItemViewHolder(itemView);
        } else if (viewType == 2 && loadingLayoutId != -1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(loadingLayoutId, parent, false);
            return new FootLoadingViewHolder(itemView);
        } else if (viewType == 3 && noMoreLayoutId != -1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(noMoreLayoutId, parent, false);
            return new FootNoMoreViewHolder(itemView);
        } else if (viewType == 4 && loadFailLayoutId != -1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(loadFailLayoutId, parent, false);
            return new FootLoadFailViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_history_time, parent, false);
            return new HistoryTitleHolder(itemView);
        }
    }

    public static class HistoryItemViewHolder extends RecyclerView.ViewHolder {

        public HwTextView signText;

        public ConstraintLayout contentLayout;

        public HwImageView coverImage;

        public HwTextView nameText;

        public HwTextView tipText;

        public HistoryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            signText = itemView.findViewById(R.id.tv_short_play_sign);
            contentLayout = itemView.findViewById(R.id.cl_content);
            coverImage = itemView.findViewById(R.id.iv_coverUrl);
            nameText = itemView.findViewById(R.id.tv_shortPlayName);
            tipText = itemView.findViewById(R.id.tv_tip);
        }
    }

    public static class HistoryTitleHolder extends RecyclerView.ViewHolder {
        public HwTextView titleText;
        public View lineView;

        public HistoryTitleHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_tip);
            lineView = itemView.findViewById(R.id.view_history_line);
        }
    }

    public static class FootLoadFailViewHolder extends RecyclerView.ViewHolder {
        public HwTextView tryAgainText;

        public FootLoadFailViewHolder(@NonNull View itemView) {
            super(itemView);
            tryAgainText = itemView.findViewById(R.id.tv_try_again);
        }
    }

    public static class FootLoadingViewHolder extends RecyclerView.ViewHolder {
        public FootLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class FootNoMoreViewHolder extends RecyclerView.ViewHolder {
        public HwTextView noMoreText;

        public FootNoMoreViewHolder(@NonNull View itemView) {
            super(itemView);
            noMoreText = itemView.findViewById(R.id.tv_no_more);
        }
    }

    /**
     * The click code casts the listener to ShortPlayHistoryActivity and does not call this method.
     */
    public interface ItemClickListener {
        void onEmptyAction();
    }

}
