/*
 * Keeps the news shown in a list and, apart from it, the news the user has chosen, and draws one
 * check row per news. Taps on a row add or remove its news from the choice, redraw that row and
 * report the new count to the listener. Changes to the list prune the choice so it only holds news
 * still listed. The query methods split the list or the choice by whether an item's type is
 * FavoriteStore.ITEM_TYPE_UNREAD, returning an empty Optional when nothing matches.
 */
package com.huawei.intelligent.component.contentservice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The check column of a "my information" list in edit mode: one row beside each row of the
 * InformationFlowAdapter (the same list, the same row height); a tap chooses or frees the news,
 * and the page hears the number chosen.
 */
public class ChooseAdapter extends RecyclerView.Adapter<ChooseAdapter.ChooseHolder> {
    /**
     * Hears the number of chosen news after each tap on a row.
     */
    private final ItemActionListener mListener;

    private final Context mContext;

    private List<NewsModel> mDataList = new ArrayList<>();

    /**
     * Matched by equals; setDataList and removeData keep it within the shown list.
     */
    private final List<NewsModel> mChooseList = new ArrayList<>();

    public ChooseAdapter(ItemActionListener listener, Context context, boolean isHistory) {
        mListener = listener;
        mContext = context;
    }

    public void setDataList(List<NewsModel> dataList) {
        // The given list itself is kept, not copied, so removals made through another holder of it
        // show here too; null becomes an empty list.
        mDataList = dataList == null ? new ArrayList<>() : dataList;
        // Drops chosen news the new list no longer holds, so getChooseCount and isChooseAll stay
        // right.
        mChooseList.retainAll(mDataList);
        notifyDataSetChanged();
    }

    /**
     * Takes the news out of the list (the InformationFlowAdapter sharing the list may have done so
     * already) and out of the choice.
     */
    public void removeData(NewsModel item, int position) {
        // Removes only when that place still holds this very object, so a news already taken out
        // by a sharer of the list is not removed a second time.
        if (position >= 0 && position < mDataList.size() && mDataList.get(position) == item) {
            mDataList.remove(position);
        }
        mChooseList.remove(item);
        notifyItemRemoved(position);
        // Rebinds the rows after the gap so their tap handlers see their new places; with 5 left
        // after removing place 2, rows 2 to 4 rebind.
        notifyItemRangeChanged(position, mDataList.size() - position);
    }

    public void removeDataList(List<NewsModel> items) {
        if (items != null) {
            mDataList.removeAll(new ArrayList<>(items));
        }
    }

    public void clearData() {
        mDataList.clear();
        mChooseList.clear();
    }

    /**
     * The chosen news (the page clears it after a delete).
     */
    public List<NewsModel> getChooseList() {
        return mChooseList;
    }

    public int getChooseCount() {
        return mChooseList.size();
    }

    public boolean isChooseAll() {
        // An empty list never counts as all chosen; only sizes are compared.
        return !mDataList.isEmpty() && mChooseList.size() == mDataList.size();
    }

    public void setChooseAll(boolean isChooseAll) {
        mChooseList.clear();
        if (isChooseAll) {
            mChooseList.addAll(mDataList);
        }
        notifyDataSetChanged();
    }

    /**
     * The whole list; with newsOnly, without the unread content (the items of the recently-read store).
     */
    public Optional<List<NewsModel>> getDataList(boolean newsOnly) {
        if (!newsOnly) {
            return Optional.of(mDataList);
        }
        // With newsOnly, only the items that are not of the unread type are kept.
        return select(mDataList, false);
    }

    public Optional<List<NewsModel>> getChosenNewsModels() {
        return select(mChooseList, false);
    }

    public Optional<List<NewsModel>> getChosenRecentlyModels() {
        return select(mChooseList, true);
    }

    public Optional<List<NewsModel>> getUnchosenModels() {
        List<NewsModel> unchosen = new ArrayList<>(mDataList);
        unchosen.removeAll(mChooseList);
        return unchosen.isEmpty() ? Optional.empty() : Optional.of(unchosen);
    }

    public boolean isUnreadContentChosen() {
        return getChosenRecentlyModels().isPresent();
    }

    private static Optional<List<NewsModel>> select(List<NewsModel> items, boolean unread) {
        List<NewsModel> selected = new ArrayList<>();
        for (NewsModel item : items) {
            // An item is taken when its being of the unread type matches the flag: true keeps only
            // unread items, false all the others.
            if ((item.getItemType() == FavoriteStore.ITEM_TYPE_UNREAD) == unread) {
                selected.add(item);
            }
        }
        return selected.isEmpty() ? Optional.empty() : Optional.of(selected);
    }

    @NonNull
    @Override
    public ChooseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChooseHolder(LayoutInflater.from(mContext).inflate(R.layout.item_information_choose, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChooseHolder holder, int position) {
        NewsModel item = mDataList.get(position);
        boolean isChosen = mChooseList.contains(item);
        holder.check.setImageResource(isChosen ? R.drawable.ic_all_choose : R.drawable.ic_not_all_choose);
        // The handler keeps this bind's item and place, so removeData must rebind the rows that
        // move.
        holder.itemView.setOnClickListener(view -> {
            if (mChooseList.contains(item)) {
                mChooseList.remove(item);
            } else {
                mChooseList.add(item);
            }
            // Only this row is redrawn; choosing a third news, for example, reports 3.
            notifyItemChanged(position);
            mListener.isChooseStatus(mChooseList.size());
        });
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public static class ChooseHolder extends RecyclerView.ViewHolder {
        final ImageView check;

        ChooseHolder(View itemView) {
            super(itemView);
            check = itemView.findViewById(R.id.information_choose_check);
        }
    }
}
