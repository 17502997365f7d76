/*
 * Stand-in for HMS's task framework (com.huawei.hmf.tasks): the failure callback of a task.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception exception);
}
