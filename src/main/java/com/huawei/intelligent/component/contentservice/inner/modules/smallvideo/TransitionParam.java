package com.huawei.intelligent.component.contentservice.inner.modules.smallvideo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Where the tapped video's cover stands on the screen (its left and top on the screen, its width
 * and height in pixels), so that the player can grow out of it and shrink back into it.
 */
public class TransitionParam implements Parcelable {
    public static final Creator<TransitionParam> CREATOR = new Creator<TransitionParam>() {
        @Override
        public TransitionParam createFromParcel(Parcel source) {
            return new TransitionParam(source.readInt(), source.readInt(), source.readInt(), source.readInt());
        }

        @Override
        public TransitionParam[] newArray(int size) {
            return new TransitionParam[size];
        }
    };

    private final int left;

    private final int top;

    private final int width;

    private final int height;

    public TransitionParam(int left, int top, int width, int height) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
    }

    public int getLeft() {
        return left;
    }

    public int getTop() {
        return top;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(left);
        dest.writeInt(top);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
