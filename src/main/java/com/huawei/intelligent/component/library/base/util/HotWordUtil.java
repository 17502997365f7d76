/*
 * One flag drives both the hot word text colour and the bar's background selector, so the two
 * always switch together; either view may be null and is then left alone.
 */
package com.huawei.intelligent.component.library.base.util;

import com.huawei.intelligent.component.R;
import com.huawei.intelligent.component.contentservice.inner.common.utils.ResourceUtil;
import com.huawei.intelligent.component.library.base.ui.view.MarqueeHotWordsView;
import com.huawei.intelligent.component.library.base.ui.view.SearchBarLayout;

/**
 * The colours of a search bar's hot words: light words on the white (photo) header, dark ones on
 * a plain background.
 */
public final class HotWordUtil {
    private HotWordUtil() {
    }

    /**
     * With isWhite true the text takes the inverse secondary colour and the bar the plain
     * selector; with false, the secondary text colour and the dark selector.
     */
    public static void setNewsHotWordColors(MarqueeHotWordsView hotWordsView, SearchBarLayout searchBarLayout,
            boolean isWhite) {
        if (hotWordsView != null) {
            hotWordsView.setTextColor(isWhite
                    ? ResourceUtil.getColor(R.color.emui_text_secondary_inverse)
                    : ResourceUtil.getColor(R.color.hiboard_color_text_secondary));
        }
        if (searchBarLayout != null) {
            searchBarLayout.setBackgroundResource(isWhite
                    ? R.drawable.bg_searchview_selector
                    : R.drawable.bg_searchview_dark_selector);
        }
    }
}
