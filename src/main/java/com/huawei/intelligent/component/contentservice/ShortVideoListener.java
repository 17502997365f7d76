package com.huawei.intelligent.component.contentservice;

import android.view.View;
import android.view.Window;

/**
 * The short-video comment page as its presenter ({@link CommentPresenter}) sees it: its window and
 * views, the switch to and from full screen, the comment page's load results, and the system bars'
 * edges (through the two edge listeners).
 */
public interface ShortVideoListener extends CustomOnApplyWindowInsetsListener.EdgeChangeListener,
        CustomOnApplyWindowInsetsListener.RingEdgeListener {
    Window getCurWindow();

    <T extends View> T getViewById(int id);

    void enterFullScreen();

    void quitFullScreen();

    void onPageFinished();

    void onReceivedError();
}
