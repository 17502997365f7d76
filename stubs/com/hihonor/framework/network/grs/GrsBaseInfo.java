/*
 * Stand-in for the Global Route Service SDK (com.hihonor.framework.network.grs): who asks for routes (app and
 * countries). Two equal infos ask the same.
 */
package com.hihonor.framework.network.grs;

import android.content.Context;
import java.util.Objects;

public class GrsBaseInfo {
    private String appName;
    private String serCountry;
    private String regCountry;
    private String issueCountry;

    public GrsBaseInfo() {
    }

    public GrsBaseInfo(Context context) {
        appName = context == null ? null : context.getPackageName();
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getSerCountry() {
        return serCountry;
    }

    public void setSerCountry(String serCountry) {
        this.serCountry = serCountry;
    }

    public String getRegCountry() {
        return regCountry;
    }

    public void setRegCountry(String regCountry) {
        this.regCountry = regCountry;
    }

    public String getIssueCountry() {
        return issueCountry;
    }

    public void setIssueCountry(String issueCountry) {
        this.issueCountry = issueCountry;
    }

    public int uniqueCode() {
        return hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof GrsBaseInfo)) {
            return false;
        }
        GrsBaseInfo other = (GrsBaseInfo) o;
        return Objects.equals(appName, other.appName) && Objects.equals(serCountry, other.serCountry)
                && Objects.equals(regCountry, other.regCountry) && Objects.equals(issueCountry, other.issueCountry);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appName, serCountry, regCountry, issueCountry);
    }
}
