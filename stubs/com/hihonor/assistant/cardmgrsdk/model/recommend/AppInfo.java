/*
 * Stand-in for the YOYO card manager SDK (outside code): an app that a recommendation page lists,
 * by its package name.
 */
package com.hihonor.assistant.cardmgrsdk.model.recommend;

public class AppInfo {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
