/*
 * Service event that reports a player status, an error code and the news item involved, under a
 * type chosen by the caller. errorCode has no getter and is read through the public field.
 * toString labels all three values plus the type, and the news model is printed through its own
 * toString.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event;

import com.huawei.intelligent.component.contentservice.inner.common.bean.NewsModel;

import unnamed.BuilderFieldAppender;
import unnamed.LogMessageBuilder;

public class NewsFmPlayerStatusEvent extends NewsFmServiceBaseEvent {
    public int errorCode;
    public NewsModel newsModel;
    public int status;

    public NewsFmPlayerStatusEvent(int type, int status, int errorCode, NewsModel newsModel) {
        super(type);
        this.status = status;
        this.errorCode = errorCode;
        this.newsModel = newsModel;
    }

    public NewsModel getNewsModel() {
        return this.newsModel;
    }

    public int getStatus() {
        return this.status;
    }

    @Override
    public String toString() {
        StringBuilder builder = LogMessageBuilder.newBuilder("NewsFmPlayerStatusEvent{mStatus=");
        builder.append(this.status);
        builder.append(", mErrorCode=");
        builder.append(this.errorCode);
        builder.append(", mNewsFmItem=");
        builder.append(this.newsModel);
        builder.append(", mType=");
        return BuilderFieldAppender.appendEnd(builder, this.type, '}');
    }
}
