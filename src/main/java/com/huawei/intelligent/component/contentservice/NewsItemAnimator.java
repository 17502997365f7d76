package com.huawei.intelligent.component.contentservice;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The news lists' item animations: rows come and go with the default animations, and a row whose
 * news changed is redrawn in place (no cross-fade).
 */
public class NewsItemAnimator extends DefaultItemAnimator {
    public NewsItemAnimator() {
        setSupportsChangeAnimations(false);
    }
}
