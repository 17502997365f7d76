package com.hihonor.feed.data.bean;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class VideoDetail$AuthorInfo implements Serializable {
    private String authorAvatarURL;

    private String authorId;

    private String authorName;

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

    /**
     * The accessor pair is named "followed" but the field is "follow"; anything that maps by field
     * name sees "follow", not "followed".
     */
    public boolean getFollowed() {
        return follow;
    }

    public String getHomePageURL() {
        return homePageURL;
    }

    public void setAuthorAvatarURL(String str) {
        authorAvatarURL = str;
    }

    public void setAuthorId(String str) {
        authorId = str;
    }

    public void setAuthorName(String str) {
        authorName = str;
    }

    public void setFollowed(boolean status) {
        follow = status;
    }

    public void setHomePageURL(String str) {
        homePageURL = str;
    }

    @Override
    public String toString() {
        // The follow flag is left out of this text, so two authors that differ only in follow
        // state print the same.
        return "AuthorInfo{authorId='" + authorId + "', authorName='" + authorName + "', homePageURL='" + homePageURL + "', authorAvatarURL='" + authorAvatarURL + "'}";
    }
}
