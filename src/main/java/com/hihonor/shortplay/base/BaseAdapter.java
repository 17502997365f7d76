/*
 * Generic RecyclerView adapter that keeps its rows in a list of T, inflates a subclass-chosen
 * layout for each view type and hands each row to the subclass's bindItem. Every row gets a view
 * holder that caches child views by id. Rows are only appended: addItems extends the list and
 * notifies just the appended range, while getItemCount and onBindViewHolder read the same list.
 */
package com.hihonor.shortplay.base;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.hihonor.shortplay.common.util.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public abstract class BaseAdapter<T> extends RecyclerView.Adapter {
    /**
     * Backing rows; the list-taking constructor creates this as a new ArrayList and copies the
     * given rows into it.
     */
    public List<T> items;
    public LayoutInflater inflater;

    public BaseAdapter() {
    }

    public BaseAdapter(List<T> list) {
        items = new ArrayList<>();
        addItems(list);
    }

    /**
     * 动态加载列表
     *
     * @param list 数据列表
     */
    public void addItems(List<T> list) {
        // A null or empty list returns early, so no empty insert notification is sent.
        if (list == null || list.size() == 0) {
            return;
        }
        items.addAll(list);
        // The start index is the old size: adding 3 rows to 5 existing ones gives size 8, so the
        // inserted range starts at 5 with count 3.
        notifyItemRangeInserted(items.size() - list.size(), list.size());

        LogUtil.d("BaseAdapter", "add list size: " + list.size());
    }

    /**
     * 获取item布局
     *
     * @param viewType 布局类型
     * @return item布局
     */
    public abstract int getItemLayout(int viewType);

    /**
     * 布局与数据绑定
     *
     * @param holder   ViewHolder
     * @param data     数据源
     * @param position 位置
     */
    public abstract void bindItem(ViewHolder holder, T data, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        NBSActionInstrumentation.setRowTagForList(holder, position);
        bindItem((ViewHolder) holder, items.get(position), position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is created from the first parent's context and reused for every later
        // holder.
        if (inflater == null) {
            inflater = LayoutInflater.from(parent.getContext());
        }
        View convertView = inflater.inflate(getItemLayout(viewType), parent, false);
        return new ViewHolder(convertView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final SparseArray<View> views = new SparseArray<>();
        public final View rootView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            rootView = itemView;
        }

        /**
         * Looks each id up in the item view once and caches the result; a missing id is stored as
         * null and looked up again on the next call. The cast to E is unchecked, so a wrong type
         * fails at the caller.
         */
        public <E extends View> E findView(@IdRes int resId) {
            View view = views.get(resId);
            if (view == null) {
                view = rootView.findViewById(resId);
                views.put(resId, view);
            }
            return (E) view;
        }

    }

}
