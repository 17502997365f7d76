/*
 * Event that carries one NewsFmItem after the base type and extra. The Parcel holds the base
 * fields, then the item's class name, then the item. The constructor uses the class name to find a
 * class loader for readParcelable. If that class cannot be found, it logs the error and newsItem
 * stays null, so getNewsItem can return null.
 */
package com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.NewsFmItem;
import com.huawei.intelligent.component.library.base.util.LogUtil;

import unnamed.LogMessageBuilder;

public class NewsFmStartWithNewsDataEvent extends NewsFmBaseEvent {
    public static final Parcelable.Creator<NewsFmStartWithNewsDataEvent> CREATOR = new Parcelable.Creator<NewsFmStartWithNewsDataEvent>() {
        @Override // android.os.Parcelable.Creator
        public NewsFmStartWithNewsDataEvent createFromParcel(Parcel parcel) {
            return new NewsFmStartWithNewsDataEvent(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public NewsFmStartWithNewsDataEvent[] newArray(int size) {
            return new NewsFmStartWithNewsDataEvent[size];
        }
    };
    public NewsFmItem newsItem;

    @Override
    public int describeContents() {
        return 0;
    }

    public NewsFmItem getNewsItem() {
        return this.newsItem;
    }

    public NewsFmStartWithNewsDataEvent(int type, NewsFmItem newsFmItem) {
        super(type);
        this.newsItem = newsFmItem;
    }

    @Override // com.huawei.intelligent.component.contentservice.inner.modules.newsfm.model.event.NewsFmBaseEvent
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        // newsItem must be non-null here, because getClass on null throws a NullPointerException.
        parcel.writeString(this.newsItem.getClass().getName());
        parcel.writeParcelable(this.newsItem, flags);
    }

    public NewsFmStartWithNewsDataEvent(Parcel parcel) {
        super(parcel);
        String className = parcel.readString();
        try {
            // Class.forName loads the class named in the Parcel only to get its class loader,
            // which readParcelable needs to rebuild the item.
            this.newsItem = (NewsFmItem) parcel.readParcelable(Class.forName(className).getClassLoader());
        } catch (ClassNotFoundException e) {
            StringBuilder builder = LogMessageBuilder.newBuilder("ClassNotFoundException:");
            builder.append(e.getMessage());
            LogUtil.e("NewsFmStartWithNewsDataEvent", builder.toString());
        }
    }
}
