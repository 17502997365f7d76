/*
 * Stand-in for Honor's scene service client SDK (com.hihonor.sceneservice): a scene call's outcome (code,
 * message, extra), parcelled between the app and the scene service.
 */
package com.hihonor.sceneservice.client.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SceneResponse implements Parcelable {
    public static final Creator<SceneResponse> CREATOR = new Creator<SceneResponse>() {
        @Override
        public SceneResponse createFromParcel(Parcel in) {
            SceneResponse response = new SceneResponse();
            response.code = in.readInt();
            response.message = in.readString();
            response.extra = in.readString();
            return response;
        }

        @Override
        public SceneResponse[] newArray(int size) {
            return new SceneResponse[size];
        }
    };

    private int code;
    private String message;
    private String extra;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeString(message);
        dest.writeString(extra);
    }

    @Override
    public String toString() {
        return "SceneResponse{code=" + code + ", message=" + message + "}";
    }
}
