package com.huawei.intelligent.component.contentservice;

import android.content.Context;

/**
 * A news view that a presenter drives: it is handed its presenter and gives the context the
 * presenter registers its receivers with.
 */
public interface BaseNewsView {
    Context getViewContext();

    void setPresenter(BasePresenter presenter);
}
