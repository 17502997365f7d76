/*
 * Binds a list of NewsModel items to rows by reading each item's type: 401 and 402 use the header
 * layout, and every other type is a ranked news row. Ranks and the positions passed to the item
 * listener count only the news, skipping a header at the start of the list. Side padding comes
 * from the optional HotModelSettings and is applied to every row, header included.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotModelSettings;
import com.huawei.intelligent.component.contentservice.inner.modules.main.view.hot.model.HotSearchWord;

import java.util.ArrayList;
import java.util.List;

/**
 * The today's-hot list: its header (type 401: the list's picture, compact once the list is
 * scrolled past it), then the news, ranked. A tap on the header (or a footer, type 402) goes to
 * the change callback; a tap on a news row, or on its "not interested" button, to the item
 * listener with the news' position among the news.
 */
public class HotListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Compared against NewsModel.getType() of each item.
     */
    public static final int TYPE_HEADER = 401;

    public static final int TYPE_FOOTER = 402;

    /**
     * The view type for any item whose type is neither 401 nor 402.
     */
    private static final int TYPE_NEWS = 0;

    private final Context mContext;

    private List<NewsModel> mData = new ArrayList<>();

    private ViewChangeCallback mChangeCallback;

    private NewsViewHolder.ItemClickListener mItemClickListener;

    private HotModelSettings mHotModelSettings;

    public HotListAdapter(Context context) {
        mContext = context;
    }

    public void setChangeCallback(ViewChangeCallback changeCallback) {
        mChangeCallback = changeCallback;
    }

    public void setItemClickListener(NewsViewHolder.ItemClickListener itemClickListener) {
        mItemClickListener = itemClickListener;
    }

    /**
     * The list the view holds (the adapter shows it as it changes).
     */
    public void setData(List<NewsModel> data) {
        // A null list becomes an empty one, so getItemCount and get never see null.
        mData = data == null ? new ArrayList<>() : data;
        // Rebinds every row; the header's compact state and every rank are recomputed.
        notifyDataSetChanged();
    }

    /**
     * The side margins that keep the rows clear of the screen's curved or cut edges.
     */
    public void setHotModelSettings(HotModelSettings hotModelSettings) {
        mHotModelSettings = hotModelSettings;
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    @Override
    public int getItemViewType(int position) {
        int type = mData.get(position).getType();
        return type == TYPE_HEADER || type == TYPE_FOOTER ? type : TYPE_NEWS;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_NEWS) {
            return new NewsViewHolder(inflater.inflate(R.layout.item_hot_list_news, parent, false));
        }
        // Header and footer share the header layout; the anonymous subclass exists because
        // RecyclerView.ViewHolder is abstract.
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_hot_list_header, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (mHotModelSettings != null) {
            // Relative padding: start and end take the settings' margins, while top and bottom
            // keep the layout's own values.
            holder.itemView.setPaddingRelative(mHotModelSettings.getLeft(), holder.itemView.getPaddingTop(),
                    mHotModelSettings.getRight(), holder.itemView.getPaddingBottom());
        }
        NewsModel model = mData.get(position);
        if (!(holder instanceof NewsViewHolder)) {
            ImageView picture = holder.itemView.findViewById(R.id.hot_list_header_picture);
            // Compact only when the item is a HotSearchWord whose isChangeImg is true; for any
            // other header or footer model the picture stays visible.
            boolean isCompact = model instanceof HotSearchWord && ((HotSearchWord) model).isChangeImg();
            picture.setVisibility(isCompact ? View.GONE : View.VISIBLE);
            holder.itemView.setOnClickListener(view -> {
                if (mChangeCallback != null) {
                    // The position is read at click time, not captured at bind time, so it stays
                    // right after rows move.
                    mChangeCallback.onViewChange(view, holder.getAdapterPosition());
                }
            });
            return;
        }
        NewsViewHolder newsHolder = (NewsViewHolder) holder;
        // Example: with a header at position 0, the row at position 3 gets newsPosition 2 and
        // shows rank "3"; without a header the same row shows "4".
        int newsPosition = position - firstNewsPosition();
        newsHolder.rank.setText(String.valueOf(newsPosition + 1));
        newsHolder.title.setText(model.getNewsTitle());
        // A non-empty cpName is preferred, and source is the fallback.
        newsHolder.source.setText(TextUtils.isEmpty(model.getCpName()) ? model.getSource() : model.getCpName());
        newsHolder.itemView.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                // The same header offset is subtracted at click time, so the listener gets the
                // news' index among the news.
                mItemClickListener.onItemClick(view, view, holder.getAdapterPosition() - firstNewsPosition());
            }
        });
        newsHolder.unlike.setOnClickListener(view -> {
            if (mItemClickListener != null) {
                mItemClickListener.onUnLikeClick(newsHolder.itemView, view,
                        holder.getAdapterPosition() - firstNewsPosition());
            }
        });
    }

    private int firstNewsPosition() {
        // A header is counted only when it is the first item; a header anywhere else does not
        // shift the ranks.
        return !mData.isEmpty() && mData.get(0).getType() == TYPE_HEADER ? 1 : 0;
    }
}
