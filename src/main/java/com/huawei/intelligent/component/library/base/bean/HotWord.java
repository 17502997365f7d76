package com.huawei.intelligent.component.library.base.bean;

import android.text.TextUtils;

/**
 * A search hot word as the search bar shows it: its text, and whether it stands in the main view.
 */
public class HotWord {
    private String name;

    private boolean isInMainView;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isInMainView() {
        return isInMainView;
    }

    public void setInMainView(boolean inMainView) {
        this.isInMainView = inMainView;
    }

    /**
     * A hot word with no text has nothing to scroll in.
     *
     * @return whether the word has text
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(name);
    }
}
