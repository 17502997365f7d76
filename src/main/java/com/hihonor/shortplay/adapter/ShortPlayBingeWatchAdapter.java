/*
 * Backs a RecyclerView list of ShortPlayDetail rows that can end in one footer row for the
 * loading, no more or load failed state. getItemCount and getItemViewType agree on the footer: it
 * exists only while showFooter is true and at least one footer layout id is set, and it is always
 * the last position. onCreateViewHolder inflates the matching footer layout or the item layout.
 * onBindViewHolder restyles each row on every bind and sends item clicks straight into
 * ShortPlayBingeWatchActivity. The fields are public and no method here notifies the adapter, so a
 * caller that changes items or footer state must notify it itself.
 */
package com.hihonor.shortplay.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.util.DeviceUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.ShortPlayDetail;
import com.hihonor.shortplay.ui.ShortPlayBingeWatchActivity;
import com.hihonor.shortplay.ui.ShortPlayDetailsActivity;
import com.hihonor.uikit.hwimageview.widget.HwImageView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.AnalyticsUtil;
import unnamed.CoverImageUtil;

@NBSInstrumented
public class ShortPlayBingeWatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for ordinary detail rows; it is also returned for every position while no footer
     * is shown.
     */
    private final int TYPE_DEFAULT_VIEW = 1;

    /**
     * The three footer view types; getItemViewType picks at most one of them, and only for the
     * last position.
     */
    private final int TYPE_LOADING = 2;

    private final int TYPE_NO_MORE = 3;

    private final int TYPE_LOADING_FAIL = 4;

    public final Context context;

    /**
     * Footer layout resource ids, where -1 means unset. A set id both enables the footer row and
     * selects its type, checked in the order loading, no more, load failed.
     */
    public int loadingLayoutRes = -1;

    public int noMoreLayoutRes = -1;

    public int loadFailLayoutRes = -1;

    /**
     * Footer switch; getItemCount also needs at least one footer layout id set before it counts
     * the footer.
     */
    public boolean showFooter = false;

    /**
     * Rows in display order, read by adapter position; when the footer is present it sits at
     * position items.size().
     */
    public List<ShortPlayDetail> items = new ArrayList<>();

    /**
     * Must be a ShortPlayBingeWatchActivity, because the row click handler casts it to that class.
     */
    public OnItemClickedListener onItemClickedListener;

    public interface OnItemClickedListener {
        void showTitle();
    }

    public ShortPlayBingeWatchAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns null instead of throwing for a null list or an out-of-range position, such as the
     * footer position items.size().
     */
    public ShortPlayDetail getItem(int pos) {
        if (items != null && pos >= 0 && pos < items.size() && items.get(pos) instanceof ShortPlayDetail) {
            return items.get(pos);
        }
        return null;
    }

    /**
     * Unsets all footer layouts, so getItemCount stops counting the footer even if showFooter
     * stays true; it does not notify the adapter.
     */
    public void clearFootState() {
       loadingLayoutRes = -1;
       noMoreLayoutRes = -1;
       loadFailLayoutRes = -1;
    }

    @Override
    public int getItemCount() {
        // Example: 10 items with showFooter true and noMoreLayoutRes set gives 11. With all three
        // ids at -1 it gives 10, whatever showFooter is.
        return showFooter && (loadingLayoutRes != -1 || noMoreLayoutRes != -1 || loadFailLayoutRes != -1)
                ? items.size() + 1 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position can be a footer, and only while showFooter is true.
        if (!showFooter || position != getItemCount() - 1) {
            return TYPE_DEFAULT_VIEW;
        } else {
            // When several ids are set, loading wins over no more, which wins over load failed. If
            // none is set, the last item still reaches this branch and gets TYPE_LOADING_FAIL,
            // which onCreateViewHolder turns into an item row because loadFailLayoutRes is -1.
            if (loadingLayoutRes != -1) {
                return TYPE_LOADING;
            } else if (noMoreLayoutRes != -1) {
                return TYPE_NO_MORE;
            } else {
                return TYPE_LOADING_FAIL;
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Tags the row for the NBS instrumentation, then lets the default implementation forward
        // to the two-argument onBindViewHolder, so payloads never narrow a rebind to a partial
        // update.
        NBSActionInstrumentation.setRowTagForList(holder, position);
        super.onBindViewHolder(holder, position, payloads);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each footer type also re-checks its layout id, so a type whose id has been reset to -1
        // falls back to the item layout instead of inflating resource -1.
        if (viewType == TYPE_LOADING && loadingLayoutRes != -1) {
            return new FootLoadingViewHolder(LayoutInflater.from(parent.getContext()).inflate(loadingLayoutRes, parent, false));
        } else if (viewType == TYPE_NO_MORE && noMoreLayoutRes != -1) {
            return new FootNoMoreViewHolder(LayoutInflater.from(parent.getContext()).inflate(noMoreLayoutRes, parent, false));
        } else if (viewType == TYPE_LOADING_FAIL && loadFailLayoutRes != -1) {
            return new FootLoadFailViewHolder(LayoutInflater.from(parent.getContext()).inflate(loadFailLayoutRes, parent, false));
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_detail_list, null,
                    false);
            return new BingeItemViewHolder(view);
        }
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        NBSActionInstrumentation.setRowTagForList(viewHolder, position);
        LogUtil.d("ShortPlayBingeWatchAdapter", "setNightMode");
        // Styling is applied on every bind rather than at creation, so the dark or light
        // background for the invalid overlay is chosen anew each time a row is rebound.
        boolean isBinge = viewHolder instanceof BingeItemViewHolder;
        if (isBinge) {
            BingeItemViewHolder bingeViewholder = (BingeItemViewHolder) viewHolder;
            bingeViewholder.signText.setBackgroundResource(R.drawable.shape_rect_short_play_sign);
            bingeViewholder.signText.setTextColor(UIUtils.getColor(R.color.magic_text_primary_inverse));
            bingeViewholder.nameText.setTextColor(UIUtils.getColor(R.color.magic_color_text_primary));
            bingeViewholder.tipText.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
            VectorDrawableCompat drawable = VectorDrawableCompat.create(context.getResources(),
                    R.drawable.icsvg_short_play_binge_list_unvalid, null);
            drawable.setTint(context.getResources().getColor(R.color.color_short_play_invalid));
            bingeViewholder.invalidIcon.setImageDrawable(drawable);
            if (DeviceUtil.isDarkModeCompat(context)) {
                bingeViewholder.invalidLayout.setBackgroundResource(R.drawable.short_play_unvalid_bg_dark);
            } else {
                bingeViewholder.invalidLayout.setBackgroundResource(R.drawable.short_play_unvalid_bg);
            }
        } else if (viewHolder instanceof FootLoadingViewHolder) {
            // 不需处理
        } else if (viewHolder instanceof FootNoMoreViewHolder) {
            FootNoMoreViewHolder noMoreViewHolder = (FootNoMoreViewHolder) viewHolder;
            noMoreViewHolder.noMoreText.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
        } else if (viewHolder instanceof FootLoadFailViewHolder) {
            FootLoadFailViewHolder loadFailViewHolder = (FootLoadFailViewHolder) viewHolder;
            loadFailViewHolder.tryAgainText.setTextColor(UIUtils.getColor(R.color.magic_color_text_tertiary));
        } else if (viewHolder instanceof BingeTitleHolder) {
            BingeTitleHolder titleHolder = (BingeTitleHolder) viewHolder;
            titleHolder.seeMore.setTextColor(UIUtils.getColor(R.color.magic_color_primary));
        }
        if (isBinge) {
            // Only item rows reach here, and the footer is always last, so position is below
            // items.size().
            ShortPlayDetail item = items.get(position);
            // Status 0 marks an unavailable play: tip and sign are hidden, the invalid overlay is
            // shown and no cover is loaded. Any other status loads the cover and shows the order
            // out of the episode count.
            if (item.getStatus() != 0) {
                ((BingeItemViewHolder) viewHolder).tipText.setVisibility(View.VISIBLE);
                ((BingeItemViewHolder) viewHolder).signText.setVisibility(View.VISIBLE);
                CoverImageUtil.loadCover(context, item.getCoverUrl(), ((BingeItemViewHolder) viewHolder).coverImage,
                    R.drawable.video_item_bg, R.drawable.video_item_bg);
                ((BingeItemViewHolder) viewHolder).tipText.setText(context.getResources().getString(
                    R.string.short_play_detail_order_total, item.getOrder(), item.getEpisodeCount()));
                // The sign badge made visible just above is kept only while the update status is
                // 0.
                if (item.getUpdateStatus() == 0) {
                    ((BingeItemViewHolder) viewHolder).signText.setVisibility(View.VISIBLE);
                } else {
                    ((BingeItemViewHolder) viewHolder).signText.setVisibility(View.GONE);
                }
                ((BingeItemViewHolder) viewHolder).invalidLayout.setVisibility(View.GONE);
            } else {
                ((BingeItemViewHolder) viewHolder).tipText.setVisibility(View.GONE);
                ((BingeItemViewHolder) viewHolder).signText.setVisibility(View.GONE);
                ((BingeItemViewHolder) viewHolder).invalidLayout.setVisibility(View.VISIBLE);
            }
            ((BingeItemViewHolder) viewHolder).nameText.setText(item.getShortPlayName());
            ((BingeItemViewHolder) viewHolder).contentLayout.setOnClickListener(view -> {
                // The tapped play becomes the activity's currentDetail, with detailLoaded reset,
                // before either branch runs, so both paths start from this item.
                ShortPlayBingeWatchActivity activity = (ShortPlayBingeWatchActivity) onItemClickedListener;
                activity.currentDetail = item;
                activity.detailLoaded = false;
                // An unavailable play is reported with flag "0" and only shows the invalid dialog;
                // it never opens the details screen.
                if (item.getStatus() == 0) {
                    AnalyticsUtil.reportClick(item, "0004", "0");
                    activity.showInvalidDialog();
                } else {
                    try {
                        activity.backPressedState = 6;
                        Intent intent = new Intent(activity, ShortPlayDetailsActivity.class);
                        Bundle bundle = new Bundle();
                        // The category name is written onto the list item itself before it is
                        // serialized into the bundle, so the row's object keeps "other"
                        // afterwards.
                        item.setCategoryName("other");
                        bundle.putSerializable("ShortPlayDetail", item);
                        bundle.putString("reqId", item.getReqId());
                        bundle.putInt("source", 5);
                        intent.putExtras(bundle);
                        activity.activityLauncher.launch(intent);
                        // This report sits after the launch inside the try, so a launch that
                        // throws is logged but not reported with flag "1".
                        AnalyticsUtil.reportClick(item, "0004", "1");
                    } catch (Exception e) {
                        LogUtil.e("ShortPlayBingeWatchActivity", "startActivitySafely Exception: ", e);
                    }
                }
                NBSActionInstrumentation.onClickEventExit();
            });
        }
    }

    public static class FootLoadingViewHolder extends RecyclerView.ViewHolder {

        public FootLoadingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Footer for the end of the list; only its text color is set on each bind.
     */
    public static class FootNoMoreViewHolder extends RecyclerView.ViewHolder {

        public HwTextView noMoreText;

        public FootNoMoreViewHolder(@NonNull View itemView) {
            super(itemView);

            noMoreText = itemView.findViewById(R.id.tv_no_more);
        }
    }

    /**
     * Footer shown after a failed load; only its try-again text is styled on bind.
     */
    public static class FootLoadFailViewHolder extends RecyclerView.ViewHolder {

        public HwTextView tryAgainText;

        public FootLoadFailViewHolder(@NonNull View itemView) {
            super(itemView);

            tryAgainText = itemView.findViewById(R.id.tv_try_again);
        }
    }

    /**
     * Holds the views of one detail row. They are looked up once when the row is created, so
     * binding does no view searches.
     */
    public static class BingeItemViewHolder extends RecyclerView.ViewHolder {

        public HwTextView signText;

        public ConstraintLayout contentLayout;

        public HwImageView coverImage;

        public HwTextView nameText;

        public HwTextView tipText;

        public RelativeLayout invalidLayout;

        public HwImageView invalidIcon;

        public BingeItemViewHolder(@NonNull View itemView) {
            super(itemView);

            signText = itemView.findViewById(R.id.tv_short_play_sign);
            contentLayout = itemView.findViewById(R.id.cl_content);
            coverImage = itemView.findViewById(R.id.iv_coverUrl);
            invalidLayout = itemView.findViewById(R.id.rl_invalid);
            invalidIcon = itemView.findViewById(R.id.ic_invalid);
            nameText = itemView.findViewById(R.id.tv_shortPlayName);
            tipText = itemView.findViewById(R.id.tv_tip);
        }
    }

    public static class BingeTitleHolder extends RecyclerView.ViewHolder {
        // never assigned
        HwTextView seeMore;

        protected BingeTitleHolder() {
            super(null);
        }
    }
}
