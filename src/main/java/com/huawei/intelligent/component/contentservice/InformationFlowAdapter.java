package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.text.TextUtils;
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

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of a "my information" list (the favourites, or the history): a news with its picture,
 * title and source; swiping a row open shows its share and delete buttons. The page hands the
 * same list to this adapter and to its ChooseAdapter, so a position names one news in both.
 */
public class InformationFlowAdapter extends RecyclerView.Adapter<InformationFlowAdapter.ItemHolder> {
    private final Context mContext;

    private final boolean mIsHistory;

    private final ItemActionListener mListener;

    private List<NewsModel> mDataList = new ArrayList<>();

    private boolean mIsEditMode;

    /**
     * @param isHistory true for the browsing history (its rows show the digest), false for the favourites
     */
    public InformationFlowAdapter(Context context, boolean isHistory, ItemActionListener listener) {
        mContext = context;
        mIsHistory = isHistory;
        mListener = listener;
    }

    public void setDataList(List<NewsModel> dataList) {
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        notifyDataSetChanged();
    }

    /**
     * Takes the news out of the list (the ChooseAdapter sharing the list may have done so already).
     */
    public void removeData(NewsModel item, int position) {
        if (position >= 0 && position < mDataList.size() && mDataList.get(position) == item) {
            mDataList.remove(position);
        }
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void removeDataList(List<NewsModel> items) {
        if (items != null) {
            mDataList.removeAll(new ArrayList<>(items));
        }
    }

    public void clearData() {
        mDataList.clear();
    }

    /**
     * The list's type in the exposure reports: "1" the favourites, "2" the history.
     */
    public String getExposureInfo() {
        return mIsHistory ? "2" : "1";
    }

    /**
     * While the page edits, the rows neither open nor swipe their buttons.
     */
    public void enterEditMode() {
        mIsEditMode = true;
        notifyDataSetChanged();
    }

    public void exitEditMode() {
        mIsEditMode = false;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(mContext).inflate(R.layout.item_information_flow, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        NewsModel item = mDataList.get(position);
        holder.itemView.scrollTo(0, 0);
        holder.title.setText(item.getNewsTitle());
        holder.source.setText(TextUtils.isEmpty(item.getCpName()) ? item.getSource() : item.getCpName());
        holder.digest.setVisibility(mIsHistory && !TextUtils.isEmpty(item.getNewsDigest()) ? View.VISIBLE : View.GONE);
        holder.digest.setText(item.getNewsDigest());
        if (TextUtils.isEmpty(item.getPic1())) {
            holder.picture.setVisibility(View.GONE);
        } else {
            holder.picture.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(item.getPic1()).into(holder.picture);
        }
        holder.content.setOnClickListener(view -> {
            if (!mIsEditMode) {
                mListener.itemClick(item, holder.getAdapterPosition());
            }
        });
        holder.share.setOnClickListener(view -> mListener.share(item, holder.getAdapterPosition()));
        holder.delete.setOnClickListener(view -> mListener.deleteItemSuccess(item, holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * A row: its content, then its swipe menu (SlideRecyclerView slides a row of these two children).
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        final View content;
        final ImageView picture;
        final TextView title;
        final TextView digest;
        final TextView source;
        final View share;
        final View delete;

        ItemHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.information_item_content);
            picture = itemView.findViewById(R.id.information_item_picture);
            title = itemView.findViewById(R.id.information_item_title);
            digest = itemView.findViewById(R.id.information_item_digest);
            source = itemView.findViewById(R.id.information_item_source);
            share = itemView.findViewById(R.id.information_item_share);
            delete = itemView.findViewById(R.id.information_item_delete);
        }
    }
}
