package com.huawei.intelligent.component.contentservice;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A list item that is told when it came into view (for its exposure report).
 */
public interface ExposureHolder {
    void onExposed(RecyclerView.ViewHolder holder);
}
