package com.huawei.intelligent.component.contentservice;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;
import com.huawei.intelligent.component.contentservice.inner.common.constants.TargetManager;

/**
 * What the "more" dialog offers for one piece of content: which actions it lists, what a share
 * sends, whether a bookmark may be added, and the page it was opened from.
 */
public class MoreDialog2 {
    private TargetManager.Target target;

    private MoreDialogAction action = MoreDialogAction.ALL;

    private MoreDialogShareInfo shareInfo;

    private boolean isBookmarkEnabled;

    private boolean isCancelable = true;

    private NewsModel newsItem;

    public void setTarget(TargetManager.Target target) {
        this.target = target;
    }

    public TargetManager.Target getTarget() {
        return target;
    }

    public void setAction(MoreDialogAction action) {
        this.action = action;
    }

    public void setActions(MoreDialogAction action) {
        setAction(action);
    }

    public MoreDialogAction getAction() {
        return action;
    }

    public void setShareInfo(MoreDialogShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public MoreDialogShareInfo getShareInfo() {
        return shareInfo;
    }

    public void setBookmarkEnabled(boolean isBookmarkEnabled) {
        this.isBookmarkEnabled = isBookmarkEnabled;
    }

    public boolean isBookmarkEnabled() {
        return isBookmarkEnabled;
    }

    public void setCancelable(boolean isCancelable) {
        this.isCancelable = isCancelable;
    }

    /**
     * The news the dialog acts on.
     */
    public void setNewsItem(NewsModel newsItem) {
        this.newsItem = newsItem;
    }

    public NewsModel getNewsItem() {
        return newsItem;
    }

    public boolean isCancelable() {
        return isCancelable;
    }

    /**
     * SHARE lists sharing only, ALL lists sharing and the bookmark, OTHER (content without a
     * link) lists neither.
     */
    public enum MoreDialogAction {
        SHARE,
        ALL,
        OTHER
    }

    /**
     * What a share sends: title, image, summary and link, and the kind of content (0 news, 2 web
     * page).
     */
    public static class MoreDialogShareInfo {
        private final String title;

        private final String imageUrl;

        private final String digest;

        private final String url;

        private final int type;

        public MoreDialogShareInfo(String title, String imageUrl, String digest, String url, int type) {
            this.title = title;
            this.imageUrl = imageUrl;
            this.digest = digest;
            this.url = url;
            this.type = type;
        }

        public String getTitle() {
            return title;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getDigest() {
            return digest;
        }

        public String getUrl() {
            return url;
        }

        public int getType() {
            return type;
        }
    }
}
