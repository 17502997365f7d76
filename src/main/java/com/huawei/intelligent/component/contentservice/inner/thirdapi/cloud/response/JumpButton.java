/*
 * Describes a jump button with these fields: index, name, jump type, package name, jump url and
 * parameter, download url and ext. Getters and setters sit over public fields. toString builds a
 * log string through LogMessageBuilder and DebugLogger, naming the fields in
 * declaration-independent order: index, buttonName, jumpType, packageName, jumpUrl, jumpParam,
 * appDownloadUrl, ext.
 */
package com.huawei.intelligent.component.contentservice.inner.thirdapi.cloud.response;

import unnamed.LogMessageBuilder;
import unnamed.DebugLogger;

public class JumpButton {
    public String appDownloadUrl;
    public String buttonName;
    public String ext;
    public int index;
    public String jumpParam;
    public int jumpType;
    public String jumpUrl;
    public String packageName;

    /**
     * The int fields, index and jumpType, are appended directly. Each string field goes through
     * appendQuoted with a single-quote character.
     */
    @Override
    public String toString() {
        StringBuilder builder = LogMessageBuilder.start("JumpButton{index=");
        builder.append(this.index);
        builder.append(", buttonName='");
        // appendQuoted takes a field value, the quote character and, as its last argument, the
        // label of the following field. Reordering or adding a field therefore means moving labels
        // between neighbouring calls, not only adding a line.
        LogMessageBuilder.appendQuoted(builder, this.buttonName, '\'', ", jumpType=");
        builder.append(this.jumpType);
        builder.append(", packageName='");
        LogMessageBuilder.appendQuoted(builder, this.packageName, '\'', ", jumpUrl='");
        LogMessageBuilder.appendQuoted(builder, this.jumpUrl, '\'', ", jumpParam='");
        // appDownloadUrl is handed over together with the label for ext, the last field.
        LogMessageBuilder.appendQuoted(builder, this.jumpParam, '\'', ", appDownloadUrl='");
        LogMessageBuilder.appendQuoted(builder, this.appDownloadUrl, '\'', ", ext='");
        // The last field goes to finishQuoted, which gets the closing brace as its final argument
        // instead of a next label, and its return value is the finished string.
        return DebugLogger.finishQuoted(builder, this.ext, '\'', '}');
    }

    public String getAppDownloadUrl() {
        return this.appDownloadUrl;
    }

    public String getButtonName() {
        return this.buttonName;
    }

    public String getExt() {
        return this.ext;
    }

    public int getIndex() {
        return this.index;
    }

    public String getJumpParam() {
        return this.jumpParam;
    }

    public int getJumpType() {
        return this.jumpType;
    }

    public String getJumpUrl() {
        return this.jumpUrl;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setAppDownloadUrl(String appDownloadUrl) {
        this.appDownloadUrl = appDownloadUrl;
    }

    public void setButtonName(String buttonName) {
        this.buttonName = buttonName;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setJumpParam(String jumpParam) {
        this.jumpParam = jumpParam;
    }

    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
