/*
 * Shows a flat list of filter options in which a row whose key equals its value acts as a section
 * title and every other row is a selectable chip. The adapter keeps its own copy of the selection
 * only to pick each chip's background. A chip click edits the filter view's selectedFilters
 * directly, reached by casting the listener to FilterClickHandler. It then copies that set back
 * through setSelectedItems and calls onFilterChanged. If the selection is over the category limit,
 * the click shows a toast and reports an event instead of changing anything.
 */
package com.hihonor.shortplay.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.R;
import com.hihonor.shortplay.common.listener.SafeOnclickListener;
import com.hihonor.shortplay.common.util.ArrayUtil;
import com.hihonor.shortplay.common.util.LogUtil;
import com.hihonor.shortplay.common.util.ToastUtil;
import com.hihonor.shortplay.common.util.UIUtils;
import com.hihonor.shortplay.data.CategoryFilter;
import com.hihonor.shortplay.view.ShortPlayFilterView;
import com.hihonor.uikit.hwtextview.widget.HwTextView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import unnamed.AnalyticsUtil;
import unnamed.FilterClickHandler;

@NBSInstrumented
public class ShortPlayFilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Must be a FilterClickHandler when a chip is clicked, because the click code casts it to
     * reach its filterView; while it is null, chip clicks change nothing.
     */
    public FilterClickListener listener;
    public List<CategoryFilter.Option> items = new ArrayList<>();
    /**
     * Copy of the selection used only to choose chip backgrounds; setSelectedItems refills it
     * rather than sharing the caller's set.
     */
    public HashSet<CategoryFilter.Option> selectedItems = new HashSet<>();

    /**
     * The context is not kept; resources come from UIUtils or from the handler's filter view.
     */
    public ShortPlayFilterAdapter(Context context) {

    }

    @Override
    public int getItemViewType(int position) {
        // A row whose key equals its value is a title (type 0), for example key "A" with value
        // "A"; any other row is a chip (type 1). The key must not be null for this comparison.
        String key = this.items.get(position).key;
        Object value = this.items.get(position).value;
        if(key.equals(value)){
            return 0;
        }
        return 1;
    }

    /**
     * Copies the given set, so later edits to the caller's set appear only after another call; the
     * full rebind recomputes every chip background.
     */
    public void setSelectedItems(HashSet<CategoryFilter.Option> selectedItems) {
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        notifyDataSetChanged();
    }

    public List<CategoryFilter.Option> getItems() {
        return items;
    }

    /**
     * Shows the given rows in place of the current ones.
     */
    public void updateApp(List<CategoryFilter.Option> options) {
        // Clears and refills the same list object, so a list obtained earlier from getItems sees
        // the new rows.
        items.clear();
        items.addAll(options);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return ArrayUtil.getSize(items);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).titleText.setText(this.items.get(position).key);
            // Only a title in the first row shows its divider.
            if (position == 0) {
                ((TitleViewHolder) holder).divider.setVisibility(View.VISIBLE);
            } else {
                ((TitleViewHolder) holder).divider.setVisibility(View.GONE);
            }
        } else if (holder instanceof ItemViewHolder) {
            // A null option returns before any text, background or click listener is bound to the
            // row.
            CategoryFilter.Option option = ArrayUtil.get(items, position);
            if (option == null) {
                return;
            }
            ((ItemViewHolder) holder).contentText.setText(String.valueOf(option.value));
            // Selection is looked up through containsFilterValue using the option's value rather
            // than the option object.
            boolean isSelected = ShortPlayFilterView.containsFilterValue(selectedItems, option.value);
            int bgResId;
            if (isSelected) {
                bgResId = R.drawable.short_play_filter_item_select_background;
            } else {
                bgResId = R.drawable.short_play_filter_item_background;
            }
            ((ItemViewHolder) holder).contentText.setBackground(UIUtils.getDrawable(bgResId));
            ((ItemViewHolder) holder).itemView.setOnClickListener(new SafeOnclickListener() {
                @Override
                public void onSafeClick(View view) {
                    // Click path: refuse when over the limit; otherwise toggle the option in the
                    // filter view's set, mirror that set into its adapter and notify the view.
                    if (listener != null) {
                        FilterClickHandler handler = (FilterClickHandler) listener;
                        if (option == null) {
                            LogUtil.e("ShortPlayFilterView", "item onclick, typeDataBean is null");
                        } else if (ShortPlayFilterView.isCategoryOverLimit(handler.filterView.selectedFilters, option)) {
                            // Over the limit the selected set is left as it was; the toast and the
                            // reported event use the same string resource.
                            Context context = handler.filterView.context;
                            Resources resources = context.getResources();
                            int messageId = R.string.short_play_filter_selected_more;
                            ToastUtil.showMessage(context, resources.getString(messageId));
                            AnalyticsUtil.reportEvent("0001", UIUtils.getString(messageId));
                        } else {
                            // Episode-type options take this branch, which keeps at most one of
                            // them in the set.
                            if (ShortPlayFilterView.isEpisodeTypeSelected(handler.filterView.selectedFilters, option)) {
                                // Only one episode option stays selected: drop the current one, add the new one if it differs
                                HashSet<CategoryFilter.Option> selectedFilters = handler.filterView.selectedFilters;
                                CategoryFilter.Option episodeOption = null;
                                if (!selectedFilters.isEmpty()) {
                                    // Scans the whole set for an option whose key equals the
                                    // escaped literal; if several match, the last one iterated is
                                    // taken.
                                    for (CategoryFilter.Option selected : selectedFilters) {
                                        if (selected != null && "\u96c6\u6570".equals(selected.key)) {
                                            episodeOption = selected;
                                        }
                                    }
                                }
                                if (episodeOption != null) {
                                    handler.filterView.selectedFilters.remove(episodeOption);
                                }
                                // Tapping the episode chip that is already selected therefore only
                                // removes it.
                                if (episodeOption != null && !episodeOption.value.equals(option.value)) {
                                    handler.filterView.selectedFilters.add(option);
                                }
                            } else if (ShortPlayFilterView.containsFilterValue(handler.filterView.selectedFilters, option.value)) {
                                // Removal is by option equality, while the check above was by
                                // value.
                                handler.filterView.selectedFilters.remove(option);
                            } else {
                                handler.filterView.selectedFilters.add(option);
                            }
                            // Pushes the updated set into the filter view's adapter, which copies
                            // it and rebinds all rows.
                            ShortPlayFilterView filterView = handler.filterView;
                            ShortPlayFilterAdapter filterAdapter = filterView.filterAdapter;
                            if (filterAdapter != null) {
                                filterAdapter.setSelectedItems(filterView.selectedFilters);
                            }
                            // Runs last, after both the set and the chip backgrounds reflect this
                            // click.
                            handler.filterView.onFilterChanged();
                        }
                    }

                }
            });
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 inflates a chip; every other type, including 0, inflates a title row.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_filter, parent, false);
            return new ItemViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_short_play_filter_title, parent, false);
            return new TitleViewHolder(itemView);

        }

    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final HwTextView contentText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {
        public final HwTextView titleText;
        public final View divider;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_tip);
            divider = itemView.findViewById(R.id.view_line);
        }
    }

    /**
     * Declares no methods; the click code casts it to FilterClickHandler to act.
     */
    public interface FilterClickListener {
    }
}
