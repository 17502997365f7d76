/*
 * What the news detail presenter needs from its page: the pager's position, the activity and its
 * context, and setters for the orientation, the more button and the more sheet.
 */
package com.huawei.intelligent.component.contentservice;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import androidx.fragment.app.FragmentManager;

/**
 * The news detail page as its presenter drives it.
 */
public interface NewsDetailView {
    /**
     * Read by notifyPageSelected to find the page selected after the pager moves.
     */
    int getViewPagerPos();

    void finishActivity();

    Activity getActivity();

    Context getViewContext();

    FragmentManager getSupportFragmentManager();

    Handler getMainHandler();

    void setMoreBtnStatus(boolean status);

    void setPresenter(NewsDetailPresenter presenter);

    void setOrientation(int orientation);

    void updateMargin();

    void setReadNewsBtnState(int state);

    void showMoreDialog(MoreDialog2 moreDialog, MoreDialogActionCallBack actionCallBack);
}
