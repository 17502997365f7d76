package com.huawei.intelligent.component.contentservice;

import android.view.View;
import android.widget.PopupMenu;

/**
 * The news list's menu (its menu resource), shown under its anchor; a click hands on the item's
 * id.
 */
public class NewsPopupMenu {
    /**
     * Gets the id of the clicked item.
     */
    public interface OnItemClickListener {
        void onItemClick(int itemId);
    }

    private final PopupMenu popupMenu;

    private final int menuRes;

    private boolean isShowing;

    public NewsPopupMenu(View anchor, int menuRes) {
        this.menuRes = menuRes;
        popupMenu = new PopupMenu(anchor.getContext(), anchor);
        popupMenu.inflate(menuRes);
        popupMenu.setOnDismissListener(menu -> isShowing = false);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        popupMenu.setOnMenuItemClickListener(item -> {
            if (listener != null) {
                listener.onItemClick(item.getItemId());
            }
            return true;
        });
    }

    /**
     * Builds the items again from the menu resource (their texts in the current language).
     */
    public void updateMenu() {
        popupMenu.getMenu().clear();
        popupMenu.inflate(menuRes);
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void show() {
        popupMenu.show();
        isShowing = true;
    }

    public void dismiss() {
        popupMenu.dismiss();
        isShowing = false;
    }
}
