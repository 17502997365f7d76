/*
 * Parcelable outcome of a screenshot request, carrying the task ID, a status code and the written
 * file path. Status is 0 on success, 1 to 14 for named failure causes and 99 for anything else.
 * writeToParcel and the Parcel constructor must keep the same field order: string, int, string.
 */
package com.huawei.wiseplayer.playerinterface.mediacodecrender;

import android.os.Parcel;
import android.os.Parcelable;

public class ScreenshotResult implements Parcelable{
    private String taskID;
    private int status;
    private String screenshotFilePath;

    /**
     * Values for the status field; only 0 means the file path is usable.
     */
    public static final int SSR_SUCCESS = 0;

    public static final int SSR_FAILED_FILEPATH_NOTEXISTS = 1;

    public static final int SSR_FAILED_WATERMARK_NOTEXISTS = 2;

    public static final int SSR_FAILED_FILE_WRITEFAILED = 3;

    public static final int SSR_FAILED_NO_MEMORY = 4;

    public static final int SSR_FAILED_NO_SPACE = 5;

    public static final int SSR_FAILED_NOT_SURFACEVIEW = 6;

    public static final int SSR_FAILED_NOT_MEDIACODEC = 7;

    public static final int SSR_FAILED_IS_HDARWAREDRM = 8;

    public static final int SSR_FAILED_NOT_OPENGLRENDERMODE = 9;

    public static final int SSR_FAILED_NO_FIRSTFRAME = 10;

    public static final int SSR_FAILED_SCREENSHOT_IS_RUNNING = 11;

    public static final int SSR_FAILED_GET_DISPLAYER_TIME_FAILED = 12;

    public static final int SSR_FAILED_CREATE_TASK_FAILED = 13;

    public static final int SSR_FAILED_SCREENSHOT_FROM_DECODER_FAILED = 14;

    public static final int SSR_FAILED_OTHER = 99;

    /**
     * Leaves both strings null and status 0, which reads as SSR_SUCCESS.
     */
    public ScreenshotResult(){

    }

    public ScreenshotResult(String taskID, int status,String screenshotFilePath) {
        this.taskID = taskID;
        this.status = status;
        this.screenshotFilePath = screenshotFilePath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor, which reads the fields back in this
        // sequence.
        dest.writeString(taskID);
        dest.writeInt(status);
        dest.writeString(screenshotFilePath);
    }

    /**
     * Required by Parcelable so the framework can rebuild results and arrays from a Parcel.
     */
    public static final Creator<ScreenshotResult> CREATOR = new Creator<ScreenshotResult>() {
        @Override
        public ScreenshotResult createFromParcel(Parcel source) {
            return new ScreenshotResult(source);
        }

        @Override
        public ScreenshotResult[] newArray(int size) {
            return new ScreenshotResult[size];
        }
    };

    public ScreenshotResult(Parcel in){
        taskID = in.readString();
        status = in.readInt();
        screenshotFilePath = in.readString();
    }


    public String getScreenshotFilePath() {
        return screenshotFilePath;
    }


    public int getStatus() {
        return status;
    }

    public String getTaskID() {
        return taskID;
    }
}
