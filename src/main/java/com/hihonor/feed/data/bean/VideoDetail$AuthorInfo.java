/*
 * Holds one author's id, name, avatar URL, home page URL and follow flag as a serializable bean
 * that @Keep preserves under shrinking, with plain getters and setters and a toString used for
 * readable output.
 */
package com.hihonor.feed.data.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoDetail$AuthorInfo implements Serializable {
    private String authorAvatarURL;

    private String authorId;

    private String authorName;

    /**
     * Read and written only through getFollowed and setFollowed, so the accessor names do not
     * match this field's name.
     */
    private boolean follow;

    private String homePageURL;

    public String getAuthorAvatarURL() {
        return authorAvatarURL;
    }

    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public boolean getFollowed() {
        return follow;
    }

    public String getHomePageURL() {
        return homePageURL;
    }

    public void setAuthorAvatarURL(String authorAvatarURL) {
        this.authorAvatarURL = authorAvatarURL;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setFollowed(boolean status) {
        follow = status;
    }

    public void setHomePageURL(String homePageURL) {
        this.homePageURL = homePageURL;
    }

    @Override
    public String toString() {
        // The follow flag is left out of this text, so two authors that differ only in follow
        // status print identically.
        return "AuthorInfo{authorId='" + authorId + "', authorName='" + authorName + "', homePageURL='" + homePageURL + "', authorAvatarURL='" + authorAvatarURL + "'}";
    }
}
