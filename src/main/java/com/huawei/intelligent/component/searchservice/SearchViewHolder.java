package com.huawei.intelligent.component.searchservice;

import android.view.View;
import android.widget.ImageView;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.library.api.SearchClickListener;
import com.huawei.intelligent.component.library.base.bean.HotWord;
import com.huawei.intelligent.component.library.base.ui.view.MarqueeHotWordsView;
import com.huawei.intelligent.component.library.base.ui.view.SearchBarLayout;

/**
 * The search bar that the service hands to its host: the hot word marquee, which opens the
 * search, and the scanner button, which opens the scanner, both through the host's listener.
 */
public class SearchViewHolder implements SearchPresenter.HotWordsObserver {
    public final SearchBarLayout view;

    public final MarqueeHotWordsView hotWordsView;

    public final ImageView scannerImage;

    public boolean isScannerShown;

    public SearchViewHolder(SearchBarLayout view) {
        this.view = view;
        this.hotWordsView = view.findViewById(R.id.search_edit_text);
        this.scannerImage = view.findViewById(R.id.search_bar_scanner_image);
        view.setOnClickListener(v -> {
            SearchClickListener listener = SearchContextHolder.searchClickListener;
            if (listener != null) {
                listener.onClickSearch();
            }
        });
        if (scannerImage != null) {
            scannerImage.setOnClickListener(v -> {
                SearchClickListener listener = SearchContextHolder.searchClickListener;
                if (listener != null) {
                    listener.onClickScan();
                }
            });
        }
    }

    /**
     * While the scanner is in front, the scanner button is hidden.
     */
    public void setScannerShown(boolean isShown) {
        if (scannerImage != null) {
            scannerImage.setVisibility(isShown ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onHotWordUpdate(HotWord hotWord) {
        if (hotWordsView == null || hotWord == null || !hotWord.isValid()) {
            return;
        }
        view.post(() -> hotWordsView.setNextHotWord(hotWord, false));
    }
}
