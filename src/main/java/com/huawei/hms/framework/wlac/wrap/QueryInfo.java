/*
 * Immutable pair of a status flag and a duration. The Boolean argument is unboxed on assignment,
 * so passing null throws NullPointerException.
 */
package com.huawei.hms.framework.wlac.wrap;

public class QueryInfo {

    private boolean status;

    private long duration;

    public QueryInfo(Boolean status, long duration) {
        this.status = status;
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getStatus() {
        return status;
    }
}
