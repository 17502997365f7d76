/*
 * Declares the search service contract on top of SdkShareInterface: setup through init, the search
 * view through getContentView, slide and release lifecycle hooks, the click listener, the hot-word
 * animation switch, and the key for the hot-words setting.
 */
package com.huawei.intelligent.component.searchservice.api;

import android.content.Context;
import android.view.View;

import androidx.annotation.Keep;

import com.huawei.intelligent.component.library.api.SdkShareInterface;
import com.huawei.intelligent.component.library.api.SearchClickListener;

@Keep
public interface SearchServiceInterface extends SdkShareInterface {
    /**
     * SearchServiceImpl.settingChange compares incoming setting ids to this key ignoring case.
     */
    String STATE_HOT_WORDS_SWITCH_OPEN = "hot_words_switch_open";

    void setHotWordsAnimSwitch(boolean isAnimSwitchOpen);

    boolean init(Context context);

    /**
     * Search View
     */
    View getContentView();

    void release();

    void initSearchListener(SearchClickListener clickListener);

    void onSlideIn();

    void onSlideOut();

    void updateConfig();
}
