/*
 * Describes one screenshot outcome by task id, result code and file path, and carries it through a
 * Parcel in the order taskId, resultCode, filePath. Both constructors first apply the same
 * defaults (empty strings and -1), so an object that was never filled reports resultCode -1 and
 * never a null string. The Parcel constructor then overwrites those defaults with whatever the
 * sender wrote.
 */
package com.huawei.wiseplayer.peplayerinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class PEScreenShotRecord implements Parcelable {
    public static final Creator<PEScreenShotRecord> CREATOR = new Creator<PEScreenShotRecord>() {
        public PEScreenShotRecord createFromParcel(Parcel in) {
            return new PEScreenShotRecord(in);
        }

        public PEScreenShotRecord[] newArray(int size) {
            return new PEScreenShotRecord[size];
        }
    };
    private String filePath;
    private int resultCode;
    private String taskId;

    /**
     * Until set, the getters return an empty task id and file path and a result code of -1.
     */
    public PEScreenShotRecord() {
        this.taskId = "";
        this.resultCode = -1;
        this.filePath = "";
    }

    public PEScreenShotRecord(Parcel in) {
        this.taskId = "";
        this.resultCode = -1;
        this.filePath = "";
        // The order string, int, string must mirror writeToParcel; a null string written by the
        // sender comes back as null, replacing the empty default.
        this.taskId = in.readString();
        this.resultCode = in.readInt();
        this.filePath = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.resultCode);
        dest.writeString(this.filePath);
    }

    public String getTaskId() {
        return this.taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getResultCode() {
        return this.resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getFilePath() {
        return this.filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
