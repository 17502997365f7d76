/*
 * Receives two events: whether a click succeeded, and a dialog closing.
 */
package com.huawei.intelligent.component.contentservice.inner.common.logic.ad.agdapp.model;

public interface AgdAppDownloadCallback {
    void onClickResult(boolean isSuccess);

    void onDialogDismiss();
}
