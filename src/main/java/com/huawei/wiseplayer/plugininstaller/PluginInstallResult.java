/*
 * Holds one plugin install outcome and carries it between processes as a Parcelable. The Creator
 * rebuilds it through the Parcel constructor.
 */
package com.huawei.wiseplayer.plugininstaller;

import android.os.Parcel;
import android.os.Parcelable;

// 插件安装结果
public class PluginInstallResult implements Parcelable {
    public static final Creator<PluginInstallResult> CREATOR = new Creator() {
        public PluginInstallResult createFromParcel(Parcel source) {
            return new PluginInstallResult(source);
        }

        public PluginInstallResult[] newArray(int size) {
            return new PluginInstallResult[size];
        }
    };

    // 插件名称
    public String pluginName;

    // 插件路径
    public String pluginPath;

    // 结果码
    public int resultCode;

    // The plugin's version and, for a failed install, what failed (PowerPlayer's install result).
    public String version;

    public String detail;

    @Override
    public final int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    // 按顺序写入字段
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pluginName);
        dest.writeString(pluginPath);
        dest.writeInt(resultCode);
        dest.writeString(version);
        dest.writeString(detail);
    }

    /**
     * Leaves every string null and resultCode 0. Parcel writes and reads null strings, so such an
     * object still round-trips.
     */
    public PluginInstallResult() {

    }

    // 读取顺序必须和writeToParcel的写入顺序一致
    public PluginInstallResult(Parcel source) {
        // Reads strings and an int in the same order writeToParcel wrote them. Reordering either
        // side shifts every later field.
        pluginName = source.readString();
        pluginPath = source.readString();
        resultCode = source.readInt();
        version = source.readString();
        detail = source.readString();
    }
}
