/*
 * Parcelable request for uploadWatchFaceTask. It holds a list of FileRequest entries, two indexes,
 * a clearOld flag and an upload source, all written and read one field at a time in a fixed order.
 * The reading constructor and writeToParcel must stay in step: a new field has to go at the same
 * position in both.
 */
package com.hihonor.healthservice;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * 表盘上传请求
 */
public class UploadWatchFaceRequest implements Parcelable {
    public List<FileRequest> fileReqList;
    /**
     * Both indexes start at -1 and keep that value unless the caller sets them. A request read
     * from a parcel takes whatever the sender wrote.
     */
    public int positionIndex = -1;

    public int styleIndex = -1;

    public boolean clearOld;

    public int uploadSource;

    public static final Creator<UploadWatchFaceRequest> CREATOR = new Creator<UploadWatchFaceRequest>() {
        @Override
        public UploadWatchFaceRequest createFromParcel(Parcel in) {
            return new UploadWatchFaceRequest(in);
        }

        @Override
        public UploadWatchFaceRequest[] newArray(int size) {
            return new UploadWatchFaceRequest[size];
        }
    };

    public UploadWatchFaceRequest() {
    }

    public void setClearOld(boolean clearOld) {
        this.clearOld = clearOld;
    }

    public List<FileRequest> getFileReqList() {
        return fileReqList;
    }

    public void setFileReqList(List<FileRequest> fileReqList) {
        this.fileReqList = fileReqList;
    }

    public int getUploadSource() {
        return uploadSource;
    }

    public void setUploadSource(int uploadSource) {
        this.uploadSource = uploadSource;
    }

    public UploadWatchFaceRequest(Parcel in) {
        // The list is created before readList, which only appends. A null list written by the
        // sender arrives as an empty list, so a request read from a parcel never has a null list.
        fileReqList = new ArrayList<>();
        // The class loader lets readList find FileRequest's CREATOR for each element.
        in.readList(this.fileReqList, FileRequest.class.getClassLoader());
        this.positionIndex = in.readInt();
        this.styleIndex = in.readInt();
        // clearOld travels as one byte: true is written as 1, and any nonzero byte reads back as
        // true.
        this.clearOld = in.readByte() != 0;
        uploadSource = in.readInt();
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // writeList writes each element with a type tag, so each FileRequest goes through its own
        // writeToParcel.
        dest.writeList(fileReqList);
        dest.writeInt(positionIndex);
        dest.writeInt(styleIndex);
        dest.writeByte((byte) (clearOld ? 1 : 0));
        dest.writeInt(uploadSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isClearOld() {
        return clearOld;
    }

    @NonNull
    @Override
    public String toString() {
        return "UploadWatchFaceRequest{"
                + "fileReqList=" + fileReqList
                + ", positionIndex=" + positionIndex
                + ", styleIndex=" + styleIndex
                + ", clearOld=" + clearOld
                + ", uploadSource=" + uploadSource
                + '}';
    }
}
