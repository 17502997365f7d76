/*
 * Describes one file for a binder call: a name, an open file descriptor and a free-form parameter
 * string. It is carried as a Parcelable so it can sit in UploadWatchFaceRequest's file list, and
 * writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.hihonor.healthservice;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

public class FileRequest implements Parcelable {
    public String fileName;

    public ParcelFileDescriptor fileDescriptor;

    public String fileParam;

    public static final Creator<FileRequest> CREATOR = new Creator<FileRequest>() {
        @Override
        public FileRequest createFromParcel(Parcel in) {
            return new FileRequest(in);
        }

        @Override
        public FileRequest[] newArray(int size) {
            return new FileRequest[size];
        }
    };

    public FileRequest() {

    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileParam(String fileParam) {
        this.fileParam = fileParam;
    }

    public void setFileDescriptor(ParcelFileDescriptor fileDescriptor) {
        this.fileDescriptor = fileDescriptor;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        // The descriptor is written as a Parcelable; a null descriptor comes back as null on the
        // reading side.
        dest.writeParcelable(fileDescriptor, flags);
        dest.writeString(fileParam);
    }

    public FileRequest(Parcel in) {
        fileName = in.readString();
        // Fields are read back in write order: name, descriptor, parameter. The class loader lets
        // readParcelable find ParcelFileDescriptor's CREATOR.
        fileDescriptor = in.readParcelable(ParcelFileDescriptor.class.getClassLoader());
        fileParam = in.readString();
    }

    @Override
    public String toString() {
        // Only fileParam is printed; the name and the descriptor are left out.
        return "FileRequest{" +
                "fileParam='" + fileParam + '\'' +
                '}';
    }
}
