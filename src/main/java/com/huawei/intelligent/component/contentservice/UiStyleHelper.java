package com.huawei.intelligent.component.contentservice;

/**
 * The news page's UI style (its colours) as it changes: a menu that shows closes, and shows in
 * the new style when it opens again.
 */
public final class UiStyleHelper {
    private UiStyleHelper() {
    }

    public static void applyUiStyle(int style, NewsPopupMenu popupMenu) {
        if (popupMenu != null && popupMenu.isShowing()) {
            popupMenu.dismiss();
        }
    }
}
