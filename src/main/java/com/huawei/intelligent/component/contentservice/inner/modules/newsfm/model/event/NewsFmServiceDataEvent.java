/*
 * Service event that carries a payload of any type T next to the inherited type. toString prints
 * the payload through its own toString, and a null payload prints as "null".
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event;

import android.os.Parcel;

import unnamed.LogMessageBuilder;

public class NewsFmServiceDataEvent<T> extends NewsFmServiceBaseEvent {
    /**
     * Public and not final, so the payload can be replaced after construction; getData returns
     * whatever is there at that moment.
     */
    public T data;

    @Override // com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceBaseEvent
    public int describeContents() {
        return 0;
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceBaseEvent
    public void writeToParcel(Parcel parcel, int flags) {
    }

    public NewsFmServiceDataEvent(int type, T data) {
        super(type);
        this.data = data;
    }

    public T getData() {
        return this.data;
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmServiceBaseEvent
    public String toString() {
        StringBuilder builder = LogMessageBuilder.newBuilder("NewsFmServiceDataEvent{mType=");
        builder.append(this.type);
        builder.append(", mData=");
        builder.append(this.data);
        builder.append('}');
        return builder.toString();
    }
}
