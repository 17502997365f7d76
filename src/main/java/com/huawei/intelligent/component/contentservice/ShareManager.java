package com.huawei.intelligent.component.contentservice;

import android.text.TextUtils;

import com.huawei.intelligent.component.library.base.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * What the open web page offers to share (title, digest, picture, link): the page sets it through
 * the JS bridge or the web screen from its extras, and the share menu reads it.
 */
public final class ShareManager {
    private static final String TAG = "ShareManager";

    private static final ShareManager INSTANCE = new ShareManager();

    private ShareContentBuilder shareContent;

    private String shareUrl;

    private ShareManager() {
    }

    public static ShareManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setShareContent(ShareContentBuilder content) {
        shareContent = content;
    }

    public void setContent(ShareContentBuilder content) {
        setShareContent(content);
    }

    public synchronized ShareContentBuilder getShareContent() {
        return shareContent;
    }

    public ShareContentBuilder getShareContentBuilder() {
        return getShareContent();
    }

    public synchronized void setShareUrl(String url) {
        shareUrl = url;
    }

    public synchronized String getShareUrl() {
        return shareUrl;
    }

    /**
     * One share: title, description (the digest), picture (the logo) and link.
     */
    public static final class ShareContentBuilder {
        private String title;

        private String description;

        private String imageUrl;

        private String url;

        public ShareContentBuilder() {
        }

        /**
         * The page's share JSON: {"title", "description", "imageUrl", "url"}; what is missing or
         * unreadable stays empty.
         */
        public ShareContentBuilder(String json) {
            if (TextUtils.isEmpty(json)) {
                return;
            }
            try {
                JSONObject object = new JSONObject(json);
                title = object.optString("title");
                description = object.optString("description");
                imageUrl = object.optString("imageUrl");
                url = object.optString("url");
            } catch (JSONException e) {
                LogUtil.w(TAG, "share content is not JSON");
            }
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDigest() {
            return description;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getLogo() {
            return imageUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
