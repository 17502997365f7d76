/*
 * Stand-in for HMS's task framework (com.huawei.hmf.tasks): the success callback of a task.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
