/*
 * Holds the options for one H5 page, namely URL, title, bar and button visibility, style numbers,
 * colour and icon resource IDs and four extra ints, and carries them between components as a
 * Parcelable. The setters return this so calls can be chained after the constructor, while fields
 * without setters are public and assigned directly. writeToParcel and the Parcel constructor
 * handle the same fields in the same order, and CREATOR is how Android rebuilds an instance from a
 * Parcel.
 */
package com.hihonor.hm.h5.container;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

public class H5Config implements Parcelable {
    // 页面配置
    public String url;          // H5 URL
    public String title;        // 页面标题
    public boolean fullScreen = false;    // 是否全屏显示

    // 头部按钮配置
    public boolean showBackButton = false;     // 是否显示返回按钮
    public boolean showCloseButton = false;    // 是否显示关闭按钮

    // 进度条配置
    public boolean showProgressBar = true;          // 是否显示进度条
    /**
     * These two have no setter here and are assigned directly on the public fields.
     */
    public boolean hideTitleBar = false;
    public boolean lightStatusBar = false;

    //webview 文字大小配置，是否跟随系统配置
    public boolean webTextZoomEnabled = false;

    // 样式配置
    public int progressBarStyle = 3;       // 进度条样式
    public int titleStyle = 3;  // 标题栏样式

    // 颜色配置
    @ColorRes
    public int progressBarColor = R.color.color_h5_page_progress_bar;    // 进度条颜色
    /**
     * Colours and icons hold resource IDs, not colour or drawable values; they are parcelled as
     * ints and only mean something once resolved against the app's resources.
     */
    @ColorRes
    public int buttonColor = R.color.color_h5_btn_color;         // 按钮背景颜色
    @ColorRes
    public int statusBarColor = R.color.color_h5_page_sys_ui;     // 状态栏颜色
    @ColorRes
    public int navBarColor = R.color.color_h5_page_sys_ui;  // 底部导航栏颜色
    @ColorRes
    public int titleBarColor = R.color.color_h5_page_sys_ui;    // 顶部标题栏背景颜色

    // 图标资源配置
    @DrawableRes
    public int backIcon = R.drawable.ic_back_selector;  // 返回按钮图标资源ID
    @DrawableRes
    public int closeIcon = R.drawable.ic_close_selector; // 关闭按钮图标资源ID
    /**
     * Despite their names, these four hold the title's text, background, dark-mode text and
     * dark-mode background colours that pushWebView sets and WebActivity.restoreState reads. They
     * stay 0 unless a setter is called, and are parcelled as plain ints.
     */
    public int menuWidth;
    public int menuHeight;
    public int menuMarginTop;
    public int menuMarginEnd;

    // 构造函数
    public H5Config(@NonNull String url) {
        // The annotation asks for a non-null URL, yet the Parcel constructor reads back whatever
        // string was written, null included.
        this.url = url;
    }

    // 构建器方法
    public H5Config setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * 设置全屏显示
     *
     * @return this object
     */
    public H5Config setFullScreen() {
        // No setter clears it again; only assigning the public field turns it off.
        this.fullScreen = true;
        return this;
    }

    public H5Config setMenuWidth(int menuWidth) {
        this.menuWidth = menuWidth;
        return this;
    }

    public H5Config setMenuHeight(int menuHeight) {
        this.menuHeight = menuHeight;
        return this;
    }

    public H5Config setMenuMarginTop(int menuMarginTop) {
        this.menuMarginTop = menuMarginTop;
        return this;
    }

    public H5Config setMenuMarginEnd(int menuMarginEnd) {
        this.menuMarginEnd = menuMarginEnd;
        return this;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the parcel layout: the Parcel constructor reads in exactly this
        // order, so adding or moving a field means changing both.
        dest.writeString(this.url);
        dest.writeString(this.title);
        // Booleans are written as one byte, 1 or 0.
        dest.writeByte((byte) (this.fullScreen ? 1 : 0));
        dest.writeByte((byte) (this.showBackButton ? 1 : 0));
        dest.writeByte((byte) (this.showCloseButton ? 1 : 0));
        dest.writeByte((byte) (this.showProgressBar ? 1 : 0));
        dest.writeByte((byte) (this.hideTitleBar ? 1 : 0));
        dest.writeByte((byte) (this.lightStatusBar ? 1 : 0));
        dest.writeByte((byte) (this.webTextZoomEnabled ? 1 : 0));
        dest.writeInt(this.progressBarStyle);
        dest.writeInt(this.titleStyle);
        dest.writeInt(this.progressBarColor);
        dest.writeInt(this.buttonColor);
        dest.writeInt(this.statusBarColor);
        dest.writeInt(this.navBarColor);
        dest.writeInt(this.titleBarColor);
        dest.writeInt(this.backIcon);
        dest.writeInt(this.closeIcon);
        dest.writeInt(this.menuWidth);
        dest.writeInt(this.menuHeight);
        dest.writeInt(this.menuMarginTop);
        dest.writeInt(this.menuMarginEnd);
    }

    public H5Config(Parcel in) {
        this.url = in.readString();
        this.title = in.readString();
        // Any non-zero byte reads back as true.
        this.fullScreen = in.readByte() != 0;
        this.showBackButton = in.readByte() != 0;
        this.showCloseButton = in.readByte() != 0;
        this.showProgressBar = in.readByte() != 0;
        this.hideTitleBar = in.readByte() != 0;
        this.lightStatusBar = in.readByte() != 0;
        this.webTextZoomEnabled = in.readByte() != 0;
        this.progressBarStyle = in.readInt();
        this.titleStyle = in.readInt();
        this.progressBarColor = in.readInt();
        this.buttonColor = in.readInt();
        this.statusBarColor = in.readInt();
        this.navBarColor = in.readInt();
        this.titleBarColor = in.readInt();
        this.backIcon = in.readInt();
        this.closeIcon = in.readInt();
        this.menuWidth = in.readInt();
        this.menuHeight = in.readInt();
        this.menuMarginTop = in.readInt();
        this.menuMarginEnd = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild an H5Config; newArray only
     * allocates an empty array of the given size.
     */
    public static final Creator<H5Config> CREATOR = new Creator<H5Config>() {
        @Override
        public H5Config createFromParcel(Parcel source) {
            return new H5Config(source);
        }

        @Override
        public H5Config[] newArray(int size) {
            return new H5Config[size];
        }
    };
}
