/*
 * A relative layout that only holds a separator view in a public field and hands it out through
 * getItem.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.main.view.widget;

import android.view.View;
import android.widget.RelativeLayout;

/**
 * 分割线，分隔符
 */
public class HotSegregateView extends RelativeLayout {

    /**
     * 分割线view
     */
    public View item;

    protected HotSegregateView() {
        super(null);
    }

    /**
     * 获取分割线view
     *
     * @return 分割线view
     */
    public View getItem() {
        return item;
    }
}
