/*
 * Holds eight display strings in three groups, top content, user description and tag, each as a
 * public field with a getter and setter. No value is parsed or checked here, so values such as the
 * colour fields are stored exactly as given, and unset fields stay null.
 */
package com.huawei.intelligent.component.contentservice.inner.common.bean;

public class UiStyleData {
    public String topContentLogo;

    public String topContentDesc;

    public String topContentColor;

    public String userDescText;

    public String userDescColor;

    public String userDescBgColor;

    public String tagDesc;

    public String tagColor;

    public String getTopContentLogo() {
        return topContentLogo;
    }

    public String getTopContentDesc() {
        return topContentDesc;
    }

    public String getTopContentColor() {
        return topContentColor;
    }

    public String getUserDescText() {
        return userDescText;
    }

    public String getUserDescColor() {
        return userDescColor;
    }

    public String getUserDescBgColor() {
        return userDescBgColor;
    }

    public String getTagDesc() {
        return tagDesc;
    }

    public String getTagColor() {
        return tagColor;
    }

    /**
     * The setters are independent of each other; setting a colour neither requires nor updates the
     * matching text field.
     */
    public void setTopContentLogo(String topContentLogo) {
        this.topContentLogo = topContentLogo;
    }

    public void setTopContentDesc(String topContentDesc) {
        this.topContentDesc = topContentDesc;
    }

    public void setTopContentColor(String topContentColor) {
        this.topContentColor = topContentColor;
    }

    public void setUserDescText(String userDescText) {
        this.userDescText = userDescText;
    }

    public void setUserDescColor(String userDescColor) {
        this.userDescColor = userDescColor;
    }

    public void setUserDescBgColor(String userDescBgColor) {
        this.userDescBgColor = userDescBgColor;
    }

    public void setTagDesc(String tagDesc) {
        this.tagDesc = tagDesc;
    }

    public void setTagColor(String tagColor) {
        this.tagColor = tagColor;
    }

    @Override
    public String toString() {
        // Every field is labelled and quoted, so an unset field prints as 'null' and an empty one
        // as ''; e.g. with only tagDesc set to hot, the output ends tagDesc='hot',
        // tagColor='null'}.
        return "UiStyleData{" + "topContentLogo='" + topContentLogo + '\'' + ", topContentDesc='" + topContentDesc
                + '\'' + ", topContentColor='" + topContentColor + '\'' + ", userDescText='" + userDescText + '\''
                + ", userDescColor='" + userDescColor + '\'' + ", userDescBgColor='" + userDescBgColor + '\''
                + ", tagDesc='" + tagDesc + '\'' + ", tagColor='" + tagColor + '\'' + '}';
    }
}
