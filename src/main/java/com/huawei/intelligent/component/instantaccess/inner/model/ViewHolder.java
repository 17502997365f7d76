package com.huawei.intelligent.component.instantaccess.inner.model;

import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder性能优化用
 *
 */
public class ViewHolder {
    /**
     * 缓存View控件
     */
    public SparseArray<View> mViews;

    /**
     * View的根元素
     */
    public View mConvertView;

    /**
     * ViewHolder
     *
     * @param convertView 根元素
     */
    public ViewHolder(final View convertView) {
        mViews = new SparseArray<>();
        mConvertView = convertView;
    }

    /**
     * 获取控件
     *
     * @param viewId viewId
     * @param <T> 子view
     * @return T mView
     */
    public <T extends View> T getView(final int viewId) {
        // Each id is looked up in the root view once, then served from the cache.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            // A failed lookup stores null. Because get then returns null, the next call searches
            // the root view again.
            mViews.put(viewId, view);
        }
        // The cast is unchecked. A view id of the wrong type fails with ClassCastException at the
        // caller's assignment, not here.
        return (T) view;
    }

    /**
     * 设置图片
     *
     * @param viewId viewId
     * @param resId resId
     * @throws ClassNotFoundException 传参错误
     */
    public void setImageResource(final int viewId, final int resId) throws ClassNotFoundException {
        ImageView view = getView(viewId);
        if (view == null) {
            // A missing view is reported as ClassNotFoundException, so callers must catch that
            // checked exception.
            throw new ClassNotFoundException("viewId error");
        }
        view.setImageResource(resId);
    }

    /**
     * 设置文本
     *
     * @param viewId viewId
     * @param text 文本值
     * @throws ClassNotFoundException 传参错误
     */
    public void setText(final int viewId, final CharSequence text) throws ClassNotFoundException {
        TextView view = getView(viewId);
        if (view == null) {
            throw new ClassNotFoundException("viewId error");
        }
        view.setText(text);
    }
}
